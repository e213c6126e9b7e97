/*
 * Drives the config screen the way a player would. Done writes `skintotem.json`, Escape leaves the
 * file untouched, and the two refresh buttons act straight away with a chat message.
 */
package cc.spea.skintotem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    private static JsonObject saved() throws Exception {
        // Reads the file on each call, so every assertion sees what the last action saved.
        return JsonParser.parseString(Files.readString(Play.game.resolve("config/skintotem.json"))).getAsJsonObject();
    }

    @Test
    void doneSavesClosingDiscardsAndRefreshActsAtOnce() throws Exception {
        Play.start("fabric", "{\"apiBaseUrl\": \"API\"}", "alice");
        Path file = Play.game.resolve("config/skintotem.json");
        ItemStack unnamed = new ItemStack(Items.TOTEM_OF_UNDYING);

        assertTrue(Play.play("/skintotem", "screen").endsWith("[Done]\n  SkinTotem\n"));
        // The name is typed with surrounding spaces. Done saves it trimmed and switches the
        // default skin on.
        Play.play("type   Alice  ", "click 4");
        assertEquals("Alice", saved().get("defaultSkinUsername").getAsString());
        assertTrue(saved().get("defaultSkinEnabled").getAsBoolean());
        // The new default applies at once: an unnamed totem already has a `LOADING` entry for
        // `Alice`.
        assertEquals("Skin: Alice (loading)", Play.hint(unnamed));

        String before = Files.readString(file);
        // Escape closes without saving, so the file stays identical.
        Play.play("/skintotem", "click 1", "type bob", "esc");
        assertEquals(before, Files.readString(file));

        // Opened from the mod list this time, so Done returns to the `Mods` screen. `click 1`
        // turns the mod off, and a blank name empties the default and disables it.
        Play.play("config", "click 1", "type  ", "click 4");
        assertEquals("Mods", Minecraft.getInstance().gui.screen.getTitle().getString());
        assertEquals(false, saved().get("modEnabled").getAsBoolean());
        assertEquals("", saved().get("defaultSkinUsername").getAsString());
        assertEquals(false, saved().get("defaultSkinEnabled").getAsBoolean());

        // Button 2 refreshes every skin and button 3 only the inventory's, each reporting in chat
        // without pressing Done.
        assertTrue(Play.play("/skintotem", "click 2").contains("[Chat] SkinTotem: every skin will be downloaded again"));
        assertTrue(Play.play("click 3").contains("[Chat] SkinTotem: the skins in your inventory will be downloaded again"));
    }
}
