/*
 * Registers the skintotem mod with NeoForge. The constructor gives the mod container a factory
 * that builds the config screen, and a nested handler class, loaded only on the client, forwards
 * every post-tick event to SkinTotemClient and registers a client command. The bare command opens
 * the config screen with a null parent, and its refresh subcommand refreshes the cache; both run
 * their work later through Minecraft.execute rather than during command dispatch.
 */
package cc.spea.skintotem;

import cc.spea.skintotem.client.SkinTotemClient;
import cc.spea.skintotem.client.SkinTotemConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod("skintotem")
public final class SkinTotemNeoForge {
    public SkinTotemNeoForge(ModContainer container) {
        // The factory ignores the mod container it is given and uses the parent screen, so closing
        // the config screen can return to that parent.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (modContainer, parent) -> new SkinTotemConfigScreen(parent)
        );
    }

    /**
     * Dist.CLIENT keeps these handlers off dedicated servers, where client classes such as
     * Minecraft do not exist.
     */
    @EventBusSubscriber(modid = "skintotem", value = Dist.CLIENT)
    public static final class ClientEvents {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            SkinTotemClient.clientTick();
        }

        @SubscribeEvent
        public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
            event.getDispatcher().register(Commands.literal("skintotem")
                    .executes(context -> {
                        Minecraft.getInstance().execute(() -> SkinTotemClient.openConfigScreen(null));
                        // Brigadier reads a positive return as success.
                        return 1;
                    })
                    .then(Commands.literal("refresh")
                            .executes(context -> {
                                Minecraft.getInstance().execute(SkinTotemClient::refreshCache);
                                return 1;
                            })));
        }
    }
}
