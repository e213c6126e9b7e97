/*
 * Shared test harness whose static `api` and `game` fields are set by `start`, which must run
 * before `play`, `hint` or `cached`. `start` writes one 64x64 RGB PNG per player into a temp
 * folder for the API server to serve. It also writes the settings with `API` swapped for that
 * server's address. `play` captures `System.out` while feeding actions to the game, and
 * `tickUntil` ticks until a condition holds.
 */
package cc.spea.skintotem;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.spea.skintotem.client.SkinTotemClient;
import cc.spea.skintotem.client.TotemRenderBridge;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import skinapi.SkinApiServer;

/**
 * Starts the stand-in game in a new folder, with the skin API stand-in serving opaque skins that
 * it draws, and plays actions as a player would.
 */
final class Play {
    static HttpServer api;
    static Path game;

    private Play() {}

    static void start(String loader, String settings, String... players) throws Exception {
        Path skins = Files.createTempDirectory("skins");
        for (String player : players) {
            // `TYPE_INT_RGB` has no alpha channel.
            ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", skins.resolve(player + ".png").toFile());
        }
        // Port 0 lets the system choose a free port, read back from `getAddress` below.
        api = SkinApiServer.start(0, skins);
        game = Files.createTempDirectory("game");
        Files.createDirectories(game.resolve("config"));
        if (settings != null) {
            // Only the literal `API` is replaced. Null settings leave no file, so the game starts
            // from its defaults.
            Files.writeString(game.resolve("config/skintotem.json"), settings.replace("API", "http://127.0.0.1:" + api.getAddress().getPort()));
        }
        restart(loader);
    }

    /** Starts the game again over the same folder. */
    static void restart(String loader) throws Exception {
        // Resets `SkinTotemClient`'s static `initialized` flag so `Main.start` initializes the mod
        // again within the same JVM.
        Field initialized = SkinTotemClient.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.setBoolean(null, false);
        Main.start(loader, game.toFile());
    }

    /** Plays the actions and returns what the game printed. */
    static String play(String... actions) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            for (String action : actions) Main.act(action);
        } finally {
            // Restored in `finally` so a failing action doesn't leave the game's output captured.
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    static void tickUntil(BooleanSupplier done) throws Exception {
        // Checks before each tick, at most 100 ticks, then asserts once more so a condition never
        // met fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) play("tick");
        assertTrue(done.getAsBoolean());
    }

    static ItemStack totem(String name) {
        return new ItemStack(Items.TOTEM_OF_UNDYING).setHoverName(Component.literal(name));
    }

    static String hint(ItemStack stack) {
        Component hint = TotemRenderBridge.tooltipHintFor(stack);
        return hint == null ? null : hint.getString();
    }

    static boolean cached(String username) {
        // Matches the file name exactly, so callers pass the lower-cased name the cache uses.
        return Files.exists(game.resolve("config/skintotem/cache/" + username + ".png"));
    }
}
