// Stand-in for the game's launcher: starts a client with no window under a stand-in loader (fabric, forge or
// neoforge), loads the mod as that loader does, then plays one player action a line from standard input.
package net.minecraft.client.main;

import cc.spea.skintotem.client.TotemRenderBridge;
import cc.spea.skintotem.client.TotemRenderData;
import cc.spea.skintotem.client.render.SkinTotemSpecialRenderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

public final class Main {
    private static CommandDispatcher<?> dispatcher;
    private static Runnable clientTick;
    private static Function<Screen, Screen> configButton;

    private Main() {}

    public static void main(String[] args) throws Exception {
        String loader = "fabric";
        File gameDir = new File("run");
        // Options are read in pairs, so a last option with no value is ignored.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--loader")) loader = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = new File(args[i + 1]);
        }
        start(loader, gameDir);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.strip().equals("quit"); ) {
            try {
                act(line);
            } catch (Exception exception) {
                System.out.println("Error: " + exception);
            }
        }
    }

    public static void start(String loader, File gameDir) throws Exception {
        Minecraft minecraft = new Minecraft(gameDir);
        minecraft.player = new LocalPlayer();
        minecraft.level = new ClientLevel();
        minecraft.level.entities.add(minecraft.player);
        switch (loader) {
            case "fabric" -> startFabric(minecraft);
            case "forge" -> startForge();
            case "neoforge" -> startNeoForge();
            default -> throw new IllegalArgumentException("Unknown loader: " + loader);
        }
        System.out.println("Started the " + loader + " client in " + gameDir);
    }

    private static void startFabric(Minecraft minecraft) throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each client entrypoint listed in fabric.mod.json is built with its no-argument
        // constructor and initialised in list order, before the command event fires below, so
        // commands it registers reach the dispatcher.
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        ModMenuApi modMenu = (ModMenuApi) Class.forName(entrypoints.getAsJsonArray("modmenu").get(0).getAsString()).getConstructor().newInstance();
        CommandDispatcher<FabricClientCommandSource> commands = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(commands, new CommandBuildContext());
        dispatcher = commands;
        clientTick = () -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
        configButton = parent -> modMenu.getModConfigScreenFactory().create(parent);
    }

    private static void startForge() throws Exception {
        FMLEnvironment.dist = net.minecraftforge.api.distmarker.Dist.CLIENT;
        modClass("META-INF/mods.toml", net.minecraftforge.fml.common.Mod.class).getConstructor().newInstance();
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        net.minecraftforge.client.event.RegisterClientCommandsEvent.BUS.post(new net.minecraftforge.client.event.RegisterClientCommandsEvent(commands));
        dispatcher = commands;
        clientTick = () -> TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
        configButton = parent -> MinecraftForge.configScreen.apply(parent);
    }

    private static void startNeoForge() throws Exception {
        Class<?> mod = modClass("META-INF/neoforge.mods.toml", net.neoforged.fml.common.Mod.class);
        ModContainer container = new ModContainer();
        mod.getConstructor(ModContainer.class).newInstance(container);
        IEventBus bus = BusBuilder.builder().build();
        for (Class<?> nested : mod.getClasses()) {
            EventBusSubscriber subscriber = nested.getAnnotation(EventBusSubscriber.class);
            // Only nested classes subscribed for the client side are put on the bus.
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) bus.register(nested);
        }
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        bus.post(new RegisterClientCommandsEvent(commands));
        dispatcher = commands;
        clientTick = () -> bus.post(new ClientTickEvent.Post());
        configButton = parent -> container.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(container, parent);
    }

    private static Class<?> modClass(String metadata, Class<? extends Annotation> annotation) throws Exception {
        // Walks every class file under the folder two levels above the metadata file, loading each
        // without initialising it, and returns the first that carries the loader's Mod annotation.
        Path root = Path.of(Main.class.getClassLoader().getResource(metadata).toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Iterator<Path> it = files.filter(file -> file.toString().endsWith(".class")).iterator(); it.hasNext(); ) {
                String name = root.relativize(it.next()).toString().replace(File.separatorChar, '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()), false, Main.class.getClassLoader());
                if (type.isAnnotationPresent(annotation)) return type;
            }
        }
        throw new IllegalStateException("No mod class beside " + metadata);
    }

    // The tasks that an action hands to the client thread run at once, as the game's next frame would run them.
    public static void act(String line) throws Exception {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        String[] words = line.strip().split(" ", 2);
        // Everything after the first space of the raw line, null for a one-word line; for "give
        // Bob" it is " Bob", with the leading space kept.
        String argument = words.length > 1 ? line.substring(line.indexOf(' ') + 1) : null;
        // A leading slash sends the rest to the dispatcher with a null source; an unknown or
        // incomplete command is printed, not thrown.
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), null);
            } catch (CommandSyntaxException exception) {
                System.out.println(exception.getMessage());
            }
        } else {
            switch (words[0]) {
                case "" -> { }
                case "give" -> {
                    Inventory inventory = player.getInventory();
                    int slot = 0;
                    while (!inventory.getItem(slot).isEmpty()) slot++;
                    inventory.setItem(slot, totem(argument));
                    System.out.println("Totem in slot " + slot);
                }
                case "frame" -> minecraft.level.entities.add(new ItemFrame(totem(argument)));
                case "drop" -> minecraft.level.entities.add(new ItemEntity(totem(argument)));
                case "anvil" -> {
                    AnvilMenu anvil = new AnvilMenu();
                    anvil.getSlot(2).set(totem(argument));
                    player.containerMenu = anvil;
                }
                case "tick" -> {
                    // Each round runs the queued tasks, then the loader's end-of-tick hook, then
                    // sleeps 50 ms; "tick 3" does three rounds.
                    for (int i = 0; i < (argument == null ? 1 : Integer.parseInt(argument.strip())); i++) {
                        minecraft.runAllTasks();
                        clientTick.run();
                        Thread.sleep(50);
                    }
                }
                case "show" -> show(player);
                case "config" -> minecraft.gui.setScreen(configButton.apply(new Screen(Component.literal("Mods")) {}));
                case "screen" -> printScreen(minecraft.gui.screen);
                case "click" -> widget(Button.class, Integer.parseInt(argument.strip())).onPress();
                case "type" -> widget(EditBox.class, 1).setValue(argument == null ? "" : argument);
                case "esc" -> minecraft.gui.screen.onClose();
                default -> System.out.println("Unknown action: " + line);
            }
        }
        minecraft.runAllTasks();
    }

    private static ItemStack totem(String name) {
        ItemStack totem = new ItemStack(Items.TOTEM_OF_UNDYING);
        return name == null ? totem : totem.setHoverName(Component.literal(name));
    }

    private static void show(LocalPlayer player) {
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.is(Items.TOTEM_OF_UNDYING)) continue;
            List<Component> lines = new ArrayList<>(stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL));
            Component hint = TotemRenderBridge.tooltipHintFor(stack);
            if (hint != null) lines.add(hint);
            System.out.println("Slot " + slot + ": " + lines.stream().map(Component::getString).collect(Collectors.joining(" | ")));
            TotemRenderData data = TotemRenderBridge.renderDataFor(stack);
            if (data == null) {
                System.out.println("  drawn: vanilla model");
                continue;
            }
            CountingBuffer buffer = new CountingBuffer();
            SkinTotemSpecialRenderer.INSTANCE.render(data, ItemDisplayContext.GUI, new PoseStack(), buffer, 0xF000F0, 0, stack.hasFoil());
            // Four vertices make a quad, so 24 counted vertices print as 6 quads.
            System.out.println("  drawn: " + buffer.texture + ", " + buffer.vertices / 4 + " quads");
        }
    }

    private static void printScreen(Screen screen) {
        if (screen == null) {
            System.out.println("No screen open");
            return;
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        System.out.println("Screen: " + screen.getTitle().getString());
        graphics.texts.forEach(text -> System.out.println("  " + text));
    }

    private static <T> T widget(Class<T> type, int number) {
        // Numbers count from 1 among widgets of that type in the order added: "click 2" presses
        // the second Button, and too few widgets throws NoSuchElementException.
        return Minecraft.getInstance().gui.screen.children().stream().filter(type::isInstance).map(type::cast).skip(number - 1).findFirst().orElseThrow();
    }

    /**
     * Counts vertices and keeps the texture of the last render type requested, ignoring every
     * other vertex attribute.
     */
    public static final class CountingBuffer implements MultiBufferSource, VertexConsumer {
        public ResourceLocation texture;
        public int vertices;

        public VertexConsumer getBuffer(RenderType renderType) {
            texture = renderType.texture();
            return this;
        }

        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            vertices++;
            return this;
        }

        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            return this;
        }

        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        public VertexConsumer setOverlay(int overlay) {
            return this;
        }

        public VertexConsumer setLight(int light) {
            return this;
        }

        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            return this;
        }
    }
}
