// Stand-in for Minecraft.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
    /**
     * Prints to standard output, where Minecraft adds the message to the chat.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[Chat] " + message.getString());
    }
}
