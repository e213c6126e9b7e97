/*
 * Replaces the item model only for stacks that the bridge returns render data for, and leaves
 * every other stack as vanilla resolved it. The update hooks query the bridge for a texture at the
 * start of each living or non-living update. The layer hook then runs when appendItemLayers
 * returns. It picks a layer through skinTotemLayer and rebuilds it around the special renderer.
 * The two accessor interfaces supply the layer array, the active count and the old transform.
 */
package cc.spea.skintotem.mixins;

import cc.spea.skintotem.client.TotemRenderBridge;
import cc.spea.skintotem.client.TotemRenderData;
import cc.spea.skintotem.client.render.SkinTotemSpecialRenderer;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.resources.model.cuboid.ItemTransform;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ItemOwner;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hooks vanilla's model resolution after the item's layers have been appended.
 * When {@link TotemRenderBridge#renderDataFor} returns render data for the
 * stack, the first render layer (or a new one, if none exists) is replaced
 * with Skin Totem's special renderer layer, keeping its item transform.
 *
 * @see TotemRenderBridge
 * @see SkinTotemSpecialRenderer
 */
@Mixin(ItemModelResolver.class)
public abstract class ItemModelResolverMixin {

    /** Runs after vanilla appends an item's model into the render state. */
    @Inject(method = "appendItemLayers", at = @At("RETURN"))
    private void skintotem$replaceLayers(ItemStackRenderState renderState, ItemStack stack,
                                         ItemDisplayContext displayContext, Level level,
                                         ItemOwner owner, int seed, CallbackInfo ci) {
        // A null result means this stack gets no special rendering, so the layers vanilla appended
        // are kept unchanged.
        TotemRenderData data = TotemRenderBridge.renderDataFor(stack);
        if (data == null) {
            return;
        }
        ItemStackRenderState.LayerRenderState layer = skinTotemLayer(renderState);
        // The transform is read before clear() and set again right after it, so the rebuilt layer
        // keeps vanilla's placement for this display context.
        ItemTransform transform = ((LayerRenderStateAccessor) layer).skintotem$transform();
        layer.clear();
        layer.setItemTransform(transform);
        layer.setExtents(SkinTotemSpecialRenderer::extents);
        layer.setupSpecialModel(SkinTotemSpecialRenderer.INSTANCE, data);
        // Foil follows the stack itself, so an enchanted totem still shows its glint through the
        // special renderer.
        layer.setFoilType(stack.hasFoil() ? ItemStackRenderState.FoilType.STANDARD : ItemStackRenderState.FoilType.NONE);
        layer.setUsesBlockLight(false);
        // Appending the texture id makes render states for different skins differ in identity, not
        // just in their special-model data.
        renderState.appendModelIdentityElement(data.textureId());
    }

    /**
     * Only layer 0 is reused; any further active layers stay as vanilla left them. A layer is
     * created only when the count is zero.
     */
    private static ItemStackRenderState.LayerRenderState skinTotemLayer(ItemStackRenderState renderState) {
        ItemStackRenderStateAccessor accessor = (ItemStackRenderStateAccessor) renderState;
        if (accessor.skintotem$activeLayerCount() > 0) {
            return accessor.skintotem$layers()[0];
        }
        return renderState.newLayer();
    }

    /**
     * The returned texture is discarded, so the call is made only for its effect inside the
     * bridge, at the head of each update.
     */
    @Inject(method = "updateForLiving", at = @At("HEAD"))
    private void skintotem$observeLiving(ItemStackRenderState renderState, ItemStack stack,
                                         ItemDisplayContext displayContext, LivingEntity entity, CallbackInfo ci) {
        TotemRenderBridge.textureFor(stack);
    }

    @Inject(method = "updateForNonLiving", at = @At("HEAD"))
    private void skintotem$observeNonLiving(ItemStackRenderState renderState, ItemStack stack,
                                            ItemDisplayContext displayContext, Entity entity, CallbackInfo ci) {
        TotemRenderBridge.textureFor(stack);
    }
}
