/*
 * Keeps an in-memory set of the usernames whose skins are stored as PNG files in one directory, so
 * `contains` never has to touch the disk. `load` rebuilds the set from a directory listing.
 * `store`, `remove` and `clear` change the file and the set together. Callers' usernames pass
 * through `key`, which lower-cases with the root locale, so `Alice` and `alice` share one file and
 * one entry.
 */
package cc.spea.skintotem.client;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import org.slf4j.Logger;

/**
 * The skins on disk: one PNG a player, named by the lower-cased username.
 */
public final class TotemSkinCache {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String SUFFIX = ".png";

    private final Path directory;
    /**
     * A concurrent set, because `TotemSkinService` calls `store` on its download thread while
     * `contains` and `usernames` are called from other code.
     */
    private final Set<String> usernames = ConcurrentHashMap.newKeySet();

    public TotemSkinCache(Path directory) {
        this.directory = directory;
    }

    /**
     * Reads which skins are stored, creating the folder when it is missing.
     */
    public void load() {
        // Cleared first so names whose files are gone don't linger. If listing fails part way, the
        // set is left empty or partial and the failure is only logged.
        usernames.clear();
        try (Stream<Path> files = Files.list(Files.createDirectories(directory))) {
            // Only names ending exactly in `.png` count, and the stem is kept as found on disk.
            // For example, `alice.png` gives `alice`.
            files.map(file -> file.getFileName().toString())
                    .filter(name -> name.endsWith(SUFFIX))
                    .forEach(name -> usernames.add(name.substring(0, name.length() - SUFFIX.length())));
        } catch (IOException exception) {
            LOGGER.warn("Failed to read SkinTotem cache '{}'", directory, exception);
        }
    }

    public Set<String> usernames() {
        // Returns a snapshot, so a caller such as `clear` can remove names while iterating it.
        return Set.copyOf(usernames);
    }

    public boolean contains(String username) {
        return usernames.contains(key(username));
    }

    public byte[] read(String username) throws IOException {
        return Files.readAllBytes(file(username));
    }

    public void store(String username, byte[] png) throws IOException {
        // Created again in case the folder vanished after `load`. The name is added to the set
        // only after the write succeeds.
        Files.createDirectories(directory);
        Files.write(file(username), png);
        usernames.add(key(username));
    }

    public void remove(String username) {
        // The name leaves the set even when the file delete then fails, since that failure is only
        // logged.
        usernames.remove(key(username));
        try {
            Files.deleteIfExists(file(username));
        } catch (IOException exception) {
            LOGGER.warn("Failed to delete cached SkinTotem skin '{}'", username, exception);
        }
    }

    public void clear() {
        usernames().forEach(this::remove);
    }

    private Path file(String username) {
        return directory.resolve(key(username) + SUFFIX);
    }

    static String key(String username) {
        return username.toLowerCase(Locale.ROOT);
    }
}
