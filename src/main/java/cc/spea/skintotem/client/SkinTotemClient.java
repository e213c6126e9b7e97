/*
 * Acts as the lazily built hub of client state: one config, one on-disk skin cache, a skin service
 * built from both, and a contact scanner. Accessors build everything on first use, the tick hook
 * drains queued service work before scanning for totems, and the refresh and config-replacement
 * entry points route through the service.
 */
package cc.spea.skintotem.client;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SkinTotemClient {
    private static boolean initialized;
    private static SkinTotemConfig config;
    private static TotemSkinCache cache;
    private static TotemSkinService service;
    private static TotemContactScanner scanner;

    private SkinTotemClient() {}

    /**
     * Synchronized and guarded by the flag so repeated or concurrent calls build only once; the
     * order matters because the service needs the loaded config and cache, and the final
     * default-skin request reads both back through the accessors.
     */
    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        config = SkinTotemConfig.load();
        cache = new TotemSkinCache(SkinTotemConfig.cachePath());
        cache.load();
        service = new TotemSkinService(config, cache);
        scanner = new TotemContactScanner();
        service.preloadCachedTextures();
        TotemNameResolver.observeDefault();
    }

    public static SkinTotemConfig config() {
        if (config == null) init();
        return config;
    }

    public static TotemSkinCache cache() {
        if (cache == null) init();
        return cache;
    }

    public static TotemSkinService service() {
        if (service == null) init();
        return service;
    }

    public static void clientTick() {
        if (!initialized) init();
        service().drainClientTasks();
        scanner.tick();
    }

    public static void openConfigScreen(Screen parent) {
        Minecraft.getInstance().gui.setScreen(new SkinTotemConfigScreen(parent));
    }

    public static void refreshCache() {
        refreshAllTotems();
    }

    public static void refreshAllTotems() {
        service().clear();
        showClientMessage(Component.translatable("message.skintotem.refresh_all"));
    }

    public static void refreshInventoryTotems() {
        // Names come from refreshUsernameFor, so the player's totems are found even while the mod
        // is switched off.
        Set<String> usernames = TotemContactScanner.collectInventoryUsernames();
        service().invalidateUsernames(usernames);
        showClientMessage(Component.translatable("message.skintotem.refresh_inventory"));
    }

    /**
     * Saving normalizes the new config before the service sees it, and the default skin is
     * requested again in case the username changed.
     */
    static void replaceConfig(SkinTotemConfig next) {
        config = next;
        config.save();
        service().setConfig(config);
        TotemNameResolver.observeDefault();
    }

    private static void showClientMessage(Component message) {
        // Outside a world there is no player, so the refresh still happens but no message is
        // shown.
        if (Minecraft.getInstance().player == null) return;
        Minecraft.getInstance().player.sendSystemMessage(message);
    }
}
