// Stand-in for Minecraft.
package net.minecraft.world.inventory;

public class AnvilMenu extends AbstractContainerMenu {
    public AnvilMenu() {
        // Only three slots, while Minecraft's anvil also holds the player's inventory slots.
        super(3);
    }
}
