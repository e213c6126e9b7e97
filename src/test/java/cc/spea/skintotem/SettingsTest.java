/*
 * Checks that a missing settings file is written with defaults and that odd values are read
 * leniently. `renamedTotemsEnabled` false turns `modEnabled` off, a non-HTTP base URL falls back
 * to `SkinTotem.API_BASE_URL`, and an upper-case scheme and trailing slashes are normalized.
 */
package cc.spea.skintotem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.spea.skintotem.client.SkinTotemClient;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class SettingsTest {
    @Test
    void settingsFileIsWrittenWithDefaultsAndReadLeniently() throws Exception {
        // No settings file exists before this start.
        Play.start("fabric", null);
        Path file = Play.game.resolve("config/skintotem.json");
        assertTrue(Files.readString(file).contains("\"modEnabled\": true"));

        Files.writeString(file, "{\"renamedTotemsEnabled\": false, \"apiBaseUrl\": \"ftp://skins.invalid\"}");
        Play.restart("fabric");
        assertFalse(SkinTotemClient.config().modEnabled);
        assertEquals(SkinTotem.API_BASE_URL, SkinTotemClient.config().apiBaseUrl);

        Files.writeString(file, "{\"apiBaseUrl\": \"HTTP://skins.invalid/api//\"}");
        Play.restart("fabric");
        assertEquals("http://skins.invalid/api", SkinTotemClient.config().apiBaseUrl);
    }
}
