// Stand-in for Minecraft.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final String id;

    public Item(String id) {
        this.id = id;
    }

    public Component getName() {
        return Component.translatable("item.minecraft." + id);
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }
}
