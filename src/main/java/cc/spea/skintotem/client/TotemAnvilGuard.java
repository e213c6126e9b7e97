/*
 * Detects a totem being shown in the open anvil's output slot, by object identity or by matching
 * count and displayed name.
 */
package cc.spea.skintotem.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;

// Anvil result previews only show a possible rename, so they are served from
// the cache and never trigger a fetch.
public final class TotemAnvilGuard {
    /**
     * Index of the anvil output slot; the two input slots come before it.
     */
    private static final int ANVIL_RESULT_SLOT = 2;

    private TotemAnvilGuard() {}

    public static boolean isAnvilResultPreview(ItemStack stack) {
        if (!TotemNameResolver.isTotem(stack)) return false;
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Without a player, with another menu open, or with too few slots there is no output slot
        // to compare, so the stack is not a preview.
        if (player == null || !(player.containerMenu instanceof AnvilMenu menu) || menu.slots.size() <= ANVIL_RESULT_SLOT) {
            return false;
        }
        ItemStack result = menu.getSlot(ANVIL_RESULT_SLOT).getItem();
        // Identity catches the slot's own stack; the fallback accepts a different object that
        // looks the same, comparing only count and displayed name text.
        return result == stack || sameVisibleTotem(result, stack);
    }

    private static boolean sameVisibleTotem(ItemStack first, ItemStack second) {
        return TotemNameResolver.isTotem(first)
                && TotemNameResolver.isTotem(second)
                && first.getCount() == second.getCount()
                && first.getHoverName().getString().equals(second.getHoverName().getString());
    }
}
