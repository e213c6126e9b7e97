// Stand-in for Minecraft.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    public final List<String> texts = new ArrayList<>();

    public void fill(int x0, int y0, int x1, int y1, int color) {}

    public void nextStratum() {}

    // Colours are ARGB: text with zero alpha is not drawn.
    public void centeredText(Font font, Component text, int x, int y, int color) {
        if (color >>> 24 != 0) texts.add(text.getString());
    }
}
