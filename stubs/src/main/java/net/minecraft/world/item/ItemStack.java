// Stand-in for Minecraft.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    private final Item item;
    private Component customName;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() {
        return item == null;
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    /**
     * At most one, because these stacks store no count.
     */
    public int getCount() {
        return isEmpty() ? 0 : 1;
    }

    public Component getHoverName() {
        return customName != null ? customName : item.getName();
    }

    public Component getCustomName() {
        return customName;
    }

    public ItemStack setHoverName(Component name) {
        customName = name;
        return this;
    }

    /**
     * Always false, while Minecraft gives true for enchanted stacks.
     */
    public boolean hasFoil() {
        return false;
    }

    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        return List.of(getHoverName());
    }
}
