// Stand-in for Minecraft.
package net.minecraft.world.item;

public final class Items {
    public static final Item TOTEM_OF_UNDYING = new Item("totem_of_undying");
    public static final Item STICK = new Item("stick");

    private Items() {}
}
