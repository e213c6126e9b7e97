/*
 * Runs the same startup check on all three loaders. The `/skintotem` command and the mod list both
 * open the config screen, Escape returns to where each came from, refresh answers in chat, and the
 * client tick starts requesting inventory totems.
 */
package cc.spea.skintotem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.spea.skintotem.client.SkinTotemConfigScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class LoaderStartTest {
    @ParameterizedTest
    @ValueSource(strings = {"fabric", "forge", "neoforge"})
    void eachLoaderRegistersTickCommandsAndConfigScreen(String loader) throws Exception {
        Play.start(loader, "{\"apiBaseUrl\": \"API\"}", "alice");
        Gui gui = Minecraft.getInstance().gui;

        Play.play("/skintotem");
        assertInstanceOf(SkinTotemConfigScreen.class, gui.screen);
        Play.play("esc");
        assertNull(gui.screen);
        assertTrue(Play.play("/skintotem refresh").contains("[Chat] SkinTotem: every skin will be downloaded again"));

        Play.play("config");
        assertInstanceOf(SkinTotemConfigScreen.class, gui.screen);
        Play.play("esc");
        // A screen opened from the mod list returns to that list, not to no screen.
        assertEquals("Mods", gui.screen.getTitle().getString());

        // The client tick scans the inventory on its 20th run.
        ItemStack totem = Play.totem("alice");
        Minecraft.getInstance().player.getInventory().setItem(0, totem);
        Play.play("tick 19");
        // After 19 ticks no name has an entry yet, so the hint is null.
        assertNull(Play.hint(totem));
        Play.play("tick");
        assertEquals("Skin: alice (loading)", Play.hint(totem));
    }
}
