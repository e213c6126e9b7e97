// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu();

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Always slot 0, while Minecraft uses the selected hotbar slot.
     */
    public ItemStack getMainHandItem() {
        return inventory.getItem(0);
    }

    public ItemStack getOffhandItem() {
        return ItemStack.EMPTY;
    }
}
