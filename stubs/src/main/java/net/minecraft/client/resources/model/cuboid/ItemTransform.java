// Stand-in for Minecraft.
package net.minecraft.client.resources.model.cuboid;

public class ItemTransform {}
