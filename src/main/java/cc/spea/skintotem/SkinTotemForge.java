/*
 * Sets up the mod on the client only: it initializes the client code, registers a config screen,
 * and adds a client command whose bare form opens that screen and whose refresh form refreshes the
 * cache. Each client post-tick is forwarded to the client's tick handler. Both command actions are
 * queued onto the game thread.
 */
package cc.spea.skintotem;

import cc.spea.skintotem.client.SkinTotemClient;
import cc.spea.skintotem.client.SkinTotemConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod(value = "skintotem")
public final class SkinTotemForge {

    public SkinTotemForge() {
        // On a dedicated server the constructor stops here, so no client initialization or
        // listeners happen.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }

        // Initialization runs before the listeners are added, so the first forwarded tick finds
        // the client already set up.
        SkinTotemClient.init();

        RegisterClientCommandsEvent.BUS.addListener(SkinTotemForge::onRegisterClientCommands);
        TickEvent.ClientTickEvent.Post.BUS.addListener(SkinTotemForge::onClientTick);

        MinecraftForge.registerConfigScreen(parent -> new SkinTotemConfigScreen(parent));
    }

    private static void onRegisterClientCommands(final RegisterClientCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("skintotem")
                        .executes((ctx) -> {
                            Minecraft.getInstance().execute(() -> SkinTotemClient.openConfigScreen(null));
                            // Returning 1 reports success to the command dispatcher.
                            return 1;
                        })
                        .then(Commands.literal("refresh")
                                .executes((ctx) -> {
                                    Minecraft.getInstance().execute(SkinTotemClient::refreshCache);
                                    return 1;
                                }))
        );
    }

    private static void onClientTick(final TickEvent.ClientTickEvent.Post event) {
        SkinTotemClient.clientTick();
    }
}
