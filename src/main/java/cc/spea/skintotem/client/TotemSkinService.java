package cc.spea.skintotem.client;

import cc.spea.skintotem.SkinTotem;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.logging.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;

/**
 * Downloads, caches and registers totem skins. Usernames are compared without case, and each has
 * one entry. Textures are only touched on the client thread, in the tasks drainClientTasks runs.
 */
public final class TotemSkinService {
    /**
     * Turns a totem's username into render data by keeping at most one `Entry` per lower-cased
     * name, moving it from `LOADING` to `READY`, `MISSING` or `FAILED`. `request` first tries the
     * disk cache. Otherwise it puts a `LOADING` entry and hands the HTTP fetch to the single
     * daemon thread. A 200 body is written to `TotemSkinCache` and a `load` task is queued. Queued
     * tasks run only inside `drainClientTasks`, where `load` builds the texture and the opacity
     * mask. Any late download or load is dropped by comparing the map's current entry with the
     * `LOADING` instance it was started for.
     */
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Used as both the connect timeout and the per-request timeout.
     */
    private static final Duration TIMEOUT = Duration.ofSeconds(10);

    /**
     * The lower-cased state name selects the tooltip key. For example, `MISSING` gives
     * `tooltip.skintotem.missing`.
     */
    private enum State { LOADING, READY, MISSING, FAILED }

    /**
     * Entries are compared by identity, so a download or load that finishes after its entry was
     * forgotten or replaced changes nothing.
     */
    private static final class Entry {
        private final State state;
        /**
         * Non-null only for `READY` entries. `LOADING`, `MISSING` and `FAILED` entries carry null.
         */
        private final TotemRenderData data;

        private Entry(State state, TotemRenderData data) {
            this.state = state;
            this.data = data;
        }
    }

    private final TotemSkinCache cache;
    /**
     * Keyed by `TotemSkinCache.key`. While a name has any entry, including `FAILED` or `MISSING`,
     * `request` won't start another download until `forget` removes it.
     */
    private final Map<String, Entry> entries = new ConcurrentHashMap<>();
    /**
     * Filled from any thread, emptied only by `drainClientTasks`.
     */
    private final Queue<Runnable> clientTasks = new ConcurrentLinkedQueue<>();
    private final HttpClient http = HttpClient.newBuilder().connectTimeout(TIMEOUT).build();
    // One background thread, as a daemon so it never keeps the game from exiting.
    private final ExecutorService downloads = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "SkinTotem download");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Read afresh by each `request`, so a new config only affects downloads started after
     * `setConfig`.
     */
    private volatile SkinTotemConfig config;

    public TotemSkinService(SkinTotemConfig config, TotemSkinCache cache) {
        this.config = config;
        this.cache = cache;
    }

    public void setConfig(SkinTotemConfig config) {
        this.config = config;
    }

    public void request(String username) {
        // A skin already on disk wins: this creates the entry, and the check below then returns
        // without downloading.
        requestCachedOnly(username);
        String key = TotemSkinCache.key(username);
        if (entries.containsKey(key)) return;
        Entry loading = new Entry(State.LOADING, null);
        // The entry is put before the task is queued, so `download`'s identity checks can find
        // this exact instance.
        entries.put(key, loading);
        // The username keeps the case it was given, while the map key is lower-cased. With base
        // `B` and `Alice`, this asks for `B/totem/Alice.png`.
        String url = config.apiBaseUrl + "/totem/" + username + ".png";
        downloads.execute(() -> download(url, key, loading));
    }

    /**
     * Loads a stored skin for a name that has no entry yet; never downloads.
     */
    public void requestCachedOnly(String username) {
        String key = TotemSkinCache.key(username);
        // No entry is made when the disk has no file, so a following `request` can still start a
        // download.
        if (entries.containsKey(key) || !cache.contains(key)) return;
        Entry loading = new Entry(State.LOADING, null);
        entries.put(key, loading);
        clientTasks.add(() -> load(key, loading));
    }

    public void preloadCachedTextures() {
        cache.usernames().forEach(this::requestCachedOnly);
    }

    public void drainClientTasks() {
        // Keeps polling until the queue is empty, so tasks added while draining also run in this
        // call.
        for (Runnable task; (task = clientTasks.poll()) != null; ) task.run();
    }

    public TotemRenderData renderDataFor(ItemStack stack) {
        String username = TotemNameResolver.usernameFor(stack);
        if (username == null) return null;
        TotemNameResolver.observe(stack);
        Entry entry = entries.get(TotemSkinCache.key(username));
        // Null both when the name has no entry and when its entry is not `READY`.
        return entry == null ? null : entry.data;
    }

    public Component tooltipHintFor(ItemStack stack) {
        String username = TotemNameResolver.usernameFor(stack);
        Entry entry = username == null ? null : entries.get(TotemSkinCache.key(username));
        if (entry == null) return null;
        // Every state, including `READY`, gives a hint. The username shown keeps the case it has
        // on the stack.
        return Component.translatable("tooltip.skintotem." + entry.state.name().toLowerCase(Locale.ROOT), username);
    }

    public void clear() {
        // Removing keys while iterating is allowed by `ConcurrentHashMap`. `cache.clear`
        // afterwards deletes stored skins that never had an entry.
        entries.keySet().forEach(this::forget);
        cache.clear();
    }

    public void invalidateUsernames(Set<String> usernames) {
        usernames.forEach(this::forget);
    }

    private void forget(String username) {
        String key = TotemSkinCache.key(username);
        Entry entry = entries.remove(key);
        if (entry != null && entry.data != null) {
            // Cast to `ResourceLocation`, the type `load` registers the texture under.
            Minecraft.getInstance().getTextureManager().release((ResourceLocation) entry.data.textureId());
        }
        // Deleting the file too means the next `request` downloads afresh instead of reloading the
        // old skin.
        cache.remove(key);
    }

    private void download(String url, String key, Entry loading) {
        // Starts as `FAILED`, so statuses other than 200 and 404, exceptions and interruption all
        // end in `FAILED`.
        State outcome = State.FAILED;
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .header("User-Agent", SkinTotem.MOD_NAME + "/" + SkinTotem.MOD_VERSION)
                    .timeout(TIMEOUT)
                    .GET()
                    .build();
            HttpResponse<byte[]> response = http.send(request, HttpResponse.BodyHandlers.ofByteArray());
            if (response.statusCode() == 200) {
                // If the name was forgotten or re-requested while the request ran, the body is
                // neither stored nor loaded.
                if (entries.get(key) != loading) return;
                cache.store(key, response.body());
                // The entry stays `LOADING` until this task runs on the client thread.
                clientTasks.add(() -> load(key, loading));
                return;
            }
            if (response.statusCode() == 404) {
                outcome = State.MISSING;
            } else {
                LOGGER.warn("SkinTotem skin API answered {} for '{}'", response.statusCode(), url);
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Failed to download SkinTotem skin '{}'", url, exception);
        } catch (InterruptedException exception) {
            // Restores the interrupt flag. The entry still becomes `FAILED` below.
            Thread.currentThread().interrupt();
        }
        // Replaces only if the map still holds this `LOADING` instance, so a forgotten or newer
        // entry is left untouched.
        entries.replace(key, loading, new Entry(outcome, null));
    }

    /**
     * Runs on the client thread: reads the stored PNG, builds its 16x16 opacity mask row by row
     * and registers it as a texture. An image that can't be read is dropped from the cache.
     */
    private void load(String key, Entry loading) {
        // Checked again because the name may have been forgotten between queueing and running.
        if (entries.get(key) != loading) return;
        try {
            NativeImage image = NativeImage.read(new ByteArrayInputStream(cache.read(key)));
            int size = TotemRenderData.SIZE;
            boolean[] opaque = new boolean[size * size];
            // Only the top-left 16x16 is sampled. A 64x64 skin has its other texels ignored, and a
            // smaller image leaves the uncovered cells false.
            for (int y = 0; y < Math.min(size, image.getHeight()); y++) {
                for (int x = 0; x < Math.min(size, image.getWidth()); x++) {
                    // The top byte holds alpha, so any non-zero alpha counts as opaque.
                    opaque[y * size + x] = (image.getPixel(x, y) >>> 24) != 0;
                }
            }
            // The path uses the lower-cased key, so the key `alice` registers as `totem/alice` in
            // the mod's namespace.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(SkinTotem.MOD_ID, "totem/" + key);
            // The texture owns the image from here on.
            Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(image));
            entries.put(key, new Entry(State.READY, new TotemRenderData(id, opaque)));
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Failed to load SkinTotem skin '{}'", key, exception);
            // The unreadable file is deleted so a later `request` after `forget` downloads again.
            // The `FAILED` entry stops retries until then.
            cache.remove(key);
            entries.put(key, new Entry(State.FAILED, null));
        }
    }
}
