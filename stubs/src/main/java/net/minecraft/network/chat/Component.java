// Stand-in for Minecraft.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IllegalFormatException;
import java.util.Map;
import java.util.Set;

public final class Component {
    private static final Map<String, String> LANGUAGE = new HashMap<>();
    private static final Set<String> NAMESPACES = new HashSet<>();
    private final String text;
    private final Object[] args;

    private Component(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public String getString() {
        if (args == null) return text;
        String format = translate(text);
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg)).toArray();
        try {
            return String.format(format, values);
        } catch (IllegalFormatException exception) {
            return format;
        }
    }

    /**
     * A key's language file is found by the namespaces that the key names, such as skintotem in
     * screen.skintotem.title; the game's own keys are in minecraft.
     */
    private static synchronized String translate(String key) {
        for (String namespace : ("minecraft." + key).split("\\.")) {
            if (!NAMESPACES.add(namespace)) continue;
            // Reads only en_us, whatever language the game is set to.
            try (InputStream in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
                if (in != null) LANGUAGE.putAll(new Gson().<Map<String, String>>fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return LANGUAGE.getOrDefault(key, key);
    }
}
