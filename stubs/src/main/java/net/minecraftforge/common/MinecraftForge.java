// Stand-in for Minecraft.
package net.minecraftforge.common;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

public final class MinecraftForge {
    public static Function<Screen, Screen> configScreen;

    private MinecraftForge() {}

    public static void registerConfigScreen(Function<Screen, Screen> factory) {
        configScreen = factory;
    }
}
