/*
 * Wires the mod into the Fabric client: it sets up shared client state, runs the per-tick work at
 * the end of each client tick, and registers a client-side skintotem command whose bare form opens
 * the settings screen and whose refresh subcommand clears all cached skins.
 */
package cc.spea.skintotem;

import cc.spea.skintotem.client.SkinTotemClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;

public final class SkinTotemFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        SkinTotemClient.init();
        ClientTickEvents.END_CLIENT_TICK.register(client -> SkinTotemClient.clientTick());
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> dispatcher.register(ClientCommands.literal("skintotem")
                .executes(context -> {
                    // Both actions are queued onto the client thread with execute instead of
                    // running during command dispatch; the null parent means closing the screen
                    // returns straight to the game.
                    Minecraft.getInstance().execute(() -> SkinTotemClient.openConfigScreen(null));
                    return 1;
                })
                .then(ClientCommands.literal("refresh").executes(context -> {
                    Minecraft.getInstance().execute(SkinTotemClient::refreshCache);
                    return 1;
                }))));
    }
}
