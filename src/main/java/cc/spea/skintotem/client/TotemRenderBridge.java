/*
 * Returns null for any non-totem before the skin service is consulted, so the service only sees
 * totems; textureFor unwraps just the texture id from the render data.
 */
package cc.spea.skintotem.client;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Entry points for render code to look up the skin data of a totem stack.
 */
public final class TotemRenderBridge {
    private TotemRenderBridge() {}

    public static Object textureFor(ItemStack stack) {
        TotemRenderData data = renderDataFor(stack);
        return data == null ? null : data.textureId();
    }

    public static TotemRenderData renderDataFor(ItemStack stack) {
        if (!TotemNameResolver.isTotem(stack)) return null;
        return SkinTotemClient.service().renderDataFor(stack);
    }

    public static Component tooltipHintFor(ItemStack stack) {
        if (!TotemNameResolver.isTotem(stack)) return null;
        return SkinTotemClient.service().tooltipHintFor(stack);
    }
}
