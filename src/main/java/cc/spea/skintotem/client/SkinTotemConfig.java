/*
 * Holds the user's settings as a Gson-mapped JSON file under the game's config folder, plus the
 * folder used for the skin cache. Loading falls back to defaults, writing them out, when the file
 * is missing, empty or unreadable. Every load, save and copy passes through normalization, so the
 * version is always current, the default username trimmed and the API base reduced to a lowercase
 * http or https scheme, authority and path.
 */
package cc.spea.skintotem.client;

import cc.spea.skintotem.SkinTotem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;

import org.slf4j.Logger;

public final class SkinTotemConfig {
    public static final int CURRENT_VERSION = 2;
    /**
     * Accepts 3 to 16 letters, digits or underscores; for example Steve_1 passes while ab, or any
     * name with a space, fails.
     */
    public static final Pattern USERNAME_PATTERN = Pattern.compile("^[A-Za-z0-9_]{3,16}$");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Logger LOGGER = LogUtils.getLogger();

    public int version = CURRENT_VERSION;
    /**
     * Files written under the older key renamedTotemsEnabled are still read into this field.
     */
    @SerializedName(value = "modEnabled", alternate = "renamedTotemsEnabled")
    public boolean modEnabled = true;
    /**
     * Derived rather than user-set: normalization makes it true exactly when the trimmed default
     * username is non-empty.
     */
    public boolean defaultSkinEnabled = false;
    public String defaultSkinUsername = "";
    public String apiBaseUrl = SkinTotem.API_BASE_URL;

    public static Path configPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("skintotem.json");
    }

    public static Path cachePath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config").resolve("skintotem").resolve("cache");
    }

    public static boolean isValidUsername(String value) {
        return USERNAME_PATTERN.matcher(value.trim()).matches();
    }

    public static SkinTotemConfig load() {
        Path path = configPath();
        if (!Files.exists(path)) {
            SkinTotemConfig config = new SkinTotemConfig();
            config.save();
            return config;
        }
        try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            SkinTotemConfig config = GSON.fromJson(reader, SkinTotemConfig.class);
            // Gson gives null for an empty file, which is then treated like a missing one.
            if (config == null) config = new SkinTotemConfig();
            config.normalize();
            return config;
        } catch (Exception exception) {
            // Any read or parse failure rewrites the file with defaults, so the next launch reads
            // the defaults too.
            LOGGER.warn("Failed to load SkinTotem config '{}'; resetting to defaults", path, exception);
            SkinTotemConfig config = new SkinTotemConfig();
            config.save();
            return config;
        }
    }

    public void save() {
        // Normalizing first keeps the written file in the same shape load would produce.
        normalize();
        Path path = configPath();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException exception) {
            LOGGER.warn("Failed to save SkinTotem config '{}'", path, exception);
        }
    }

    public SkinTotemConfig copy() {
        SkinTotemConfig copy = new SkinTotemConfig();
        copy.version = version;
        copy.modEnabled = modEnabled;
        copy.defaultSkinUsername = defaultSkinUsername;
        copy.apiBaseUrl = apiBaseUrl;
        // defaultSkinEnabled is not copied because normalize recomputes it from the copied
        // username.
        copy.normalize();
        return copy;
    }

    private void normalize() {
        version = CURRENT_VERSION;
        defaultSkinUsername = defaultSkinUsername == null ? "" : defaultSkinUsername.trim();
        defaultSkinEnabled = !defaultSkinUsername.isEmpty();
        apiBaseUrl = normalizeApiBaseUrl(apiBaseUrl);
        // Trailing slashes are stripped after rebuilding, so a path of /api/ becomes /api and a
        // lone / after the host disappears.
        while (apiBaseUrl.endsWith("/")) {
            apiBaseUrl = apiBaseUrl.substring(0, apiBaseUrl.length() - 1);
        }
    }

    private static String normalizeApiBaseUrl(String candidate) {
        // Null or blank input takes the default; text that does not parse, lacks an authority or
        // uses a scheme other than http or https reaches the default through the catch.
        String value = candidate == null || candidate.isBlank() ? SkinTotem.API_BASE_URL : candidate.trim();
        try {
            URI uri = URI.create(value);
            String scheme = uri.getScheme();
            String authority = uri.getRawAuthority();
            if (scheme == null || authority == null || authority.isBlank()
                    || (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https"))) {
                throw new IllegalArgumentException("unsupported URI");
            }
            // Only scheme, authority and path survive, so any query and fragment are dropped; an
            // HTTPS address with path /api/ and a query yields lowercase https, the same host and
            // /api/ before slash trimming.
            return new URI(scheme.toLowerCase(Locale.ROOT), authority, uri.getRawPath(), null, null).toString();
        } catch (Exception exception) {
            LOGGER.warn("Ignoring invalid SkinTotem apiBaseUrl '{}'; using default '{}'", value, SkinTotem.API_BASE_URL);
            return SkinTotem.API_BASE_URL;
        }
    }
}
