package cc.spea.skintotem.mixins;

import cc.spea.skintotem.client.TotemRenderBridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Adds a Skin Totem status line to item tooltips, when
 * {@link TotemRenderBridge#tooltipHintFor} provides one for the stack.
 *
 * @see TotemRenderBridge#tooltipHintFor
 */
@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    /**
     * Appends the Skin Totem status line to the end of the tooltip.
     */
    @Inject(method = "getTooltipLines", at = @At("RETURN"), cancellable = true)
    private void skintotem$addStatusTooltip(Item.TooltipContext tooltipContext, Player player,
                                            TooltipFlag tooltipFlag,
                                            CallbackInfoReturnable<List<Component>> cir) {
        Component hint = TotemRenderBridge.tooltipHintFor((ItemStack) (Object) this);
        // Without a hint, the tooltip vanilla built is returned untouched.
        if (hint == null) {
            return;
        }

        // The line goes on a copy, never the list vanilla returned, and the copy replaces the
        // result.
        List<Component> lines = new ArrayList<>(cir.getReturnValue());
        lines.add(hint);
        cir.setReturnValue(lines);
    }
}
