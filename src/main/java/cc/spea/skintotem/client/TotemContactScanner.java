/*
 * Finds totem stacks around the player and hands them to the name resolver, which requests their
 * skins. A per-instance counter limits the full scan to every twentieth tick and covers the
 * player's inventory, the open menu and its cursor stack, every loaded player's hands, and item
 * frames and dropped items among rendered entities. A separate static pass gathers the usernames
 * of the local player's totems for a targeted refresh.
 */
package cc.spea.skintotem.client;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public final class TotemContactScanner {
    private int ticks;

    public void tick() {
        // Every 20 ticks, observe the totems the player can see so their skins
        // get requested.
        ticks++;
        if (ticks % 20 != 0) return;
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        ClientLevel level = minecraft.level;
        if (player == null || level == null) return;

        scanInventory(player.getInventory());
        if (player.containerMenu != null) {
            for (Slot slot : player.containerMenu.slots) {
                scan(slot.getItem());
            }
            // The stack held on the cursor belongs to no slot, so it is scanned on its own.
            scan(player.containerMenu.getCarried());
        }
        for (AbstractClientPlayer other : level.players()) {
            scan(other.getMainHandItem());
            scan(other.getOffhandItem());
        }
        for (Entity entity : level.entitiesForRendering()) {
            if (entity instanceof ItemFrame frame) {
                scan(frame.getItem());
            } else if (entity instanceof ItemEntity itemEntity) {
                scan(itemEntity.getItem());
            }
        }
    }

    private static void scanInventory(Inventory inventory) {
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            scan(inventory.getItem(slot));
        }
    }

    /**
     * Uses refreshUsernameFor, so names are collected even when the mod is disabled; the
     * insertion-ordered set drops duplicates, and an empty set comes back when there is no player.
     */
    public static Set<String> collectInventoryUsernames() {
        LinkedHashSet<String> usernames = new LinkedHashSet<>();
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        if (player == null) return usernames;
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            collect(usernames, inventory.getItem(slot));
        }
        collect(usernames, player.getMainHandItem());
        collect(usernames, player.getOffhandItem());
        return usernames;
    }

    private static void scan(ItemStack stack) {
        TotemNameResolver.observe(stack);
    }

    private static void collect(Set<String> usernames, ItemStack stack) {
        String username = TotemNameResolver.refreshUsernameFor(stack);
        // Stacks that are not totems or carry no valid name give null and are skipped.
        if (username != null) usernames.add(username);
    }
}
