/*
 * Exposes the render state's private layer array and active count, so the resolver mixin can reuse
 * its first layer.
 */
package cc.spea.skintotem.mixins;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ItemStackRenderState.class)
public interface ItemStackRenderStateAccessor {
    /**
     * The resolver reads index 0 only when this count is above zero.
     */
    @Accessor("activeLayerCount")
    int skintotem$activeLayerCount();

    @Accessor("layers")
    ItemStackRenderState.LayerRenderState[] skintotem$layers();
}
