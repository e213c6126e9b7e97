// Stand-in for Minecraft.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Screen screen;

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Always 427 by 240, where the game passes the window's scaled size.
        if (screen != null) screen.init(Minecraft.getInstance().font, 427, 240);
    }
}
