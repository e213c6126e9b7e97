/*
 * Maps a totem stack to the player username whose skin it should show and sends that name to the
 * skin service. A custom item name wins when present, otherwise the configured default is used,
 * and either must pass the username pattern or no name results. Anvil output previews go to a
 * cache-only lookup; everything else gets a normal request.
 */
package cc.spea.skintotem.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class TotemNameResolver {
    private TotemNameResolver() {}

    public static boolean isTotem(ItemStack stack) {
        return stack != null && !stack.isEmpty() && stack.is(Items.TOTEM_OF_UNDYING);
    }

    public static String usernameFor(ItemStack stack) {
        return usernameFor(stack, true);
    }

    public static String refreshUsernameFor(ItemStack stack) {
        return usernameFor(stack, false);
    }

    private static String usernameFor(ItemStack stack, boolean requireEnabled) {
        if (!isTotem(stack)) return null;
        SkinTotemConfig config = SkinTotemClient.config();
        // Only display lookups require the mod switch; refresh lookups pass false so names are
        // found while it is off.
        if (requireEnabled && !config.modEnabled) return null;
        if (hasCustomName(stack)) {
            String name = stack.getHoverName().getString().trim();
            // A renamed totem never falls back to the default: a name such as My Totem contains a
            // space, fails the pattern and yields null.
            return SkinTotemConfig.isValidUsername(name) ? name : null;
        }
        String name = config.defaultSkinUsername.trim();
        // An empty default fails the 3-character minimum, so unnamed totems then give null.
        return SkinTotemConfig.isValidUsername(name) ? name : null;
    }

    public static void observe(ItemStack stack) {
        String username = usernameFor(stack);
        if (username != null) {
            if (TotemAnvilGuard.isAnvilResultPreview(stack)) {
                SkinTotemClient.service().requestCachedOnly(username);
            } else {
                SkinTotemClient.service().request(username);
            }
        }
    }

    public static void observeDefault() {
        SkinTotemConfig config = SkinTotemClient.config();
        if (config.modEnabled && SkinTotemConfig.isValidUsername(config.defaultSkinUsername)) {
            SkinTotemClient.service().request(config.defaultSkinUsername);
        }
    }

    // Tries the custom-name lookups of different game versions by reflection.
    private static boolean hasCustomName(ItemStack stack) {
        try {
            Method getCustomName = ItemStack.class.getMethod("getCustomName");
            // A missing method throws NoSuchMethodException and a failure inside the call arrives
            // as InvocationTargetException; both fall through to the next lookup.
            return getCustomName.invoke(stack) != null;
        } catch (ReflectiveOperationException ignored) {
            try {
                Class<?> dataComponentsClass = Class.forName("net.minecraft.core.component.DataComponents");
                Class<?> dataComponentTypeClass = Class.forName("net.minecraft.core.component.DataComponentType");
                Field customName = dataComponentsClass.getField("CUSTOM_NAME");
                Object componentType = customName.get(null);
                Method has = ItemStack.class.getMethod("has", dataComponentTypeClass);
                return Boolean.TRUE.equals(has.invoke(stack, componentType));
            } catch (ReflectiveOperationException | RuntimeException ignoredAgain) {
                try {
                    Method hasCustomHoverName = ItemStack.class.getMethod("hasCustomHoverName");
                    return Boolean.TRUE.equals(hasCustomHoverName.invoke(stack));
                } catch (ReflectiveOperationException ignoredFinal) {
                    // With no lookup available the stack counts as unnamed, so the default
                    // username applies.
                    return false;
                }
            }
        }
    }
}
