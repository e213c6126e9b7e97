// Stand-in for Minecraft.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    /**
     * Null until set by hand; Forge fills it from its loader.
     */
    public static Dist dist;

    private FMLEnvironment() {}
}
