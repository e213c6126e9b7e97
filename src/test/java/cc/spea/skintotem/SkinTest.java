/*
 * End-to-end skin checks against the local API. They cover a totem being downloaded, cached,
 * rendered and reloaded after restart, the tooltip outcome for each kind of name, totems held by
 * others or lying in the world being requested, and refresh dropping skins in memory and on disk.
 * `SETTINGS` points at the server and makes `carol` the skin for unnamed totems.
 */
package cc.spea.skintotem;

import static cc.spea.skintotem.Play.cached;
import static cc.spea.skintotem.Play.hint;
import static cc.spea.skintotem.Play.totem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.spea.skintotem.client.TotemRenderBridge;
import cc.spea.skintotem.client.TotemRenderData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class SkinTest {
    private static final String SETTINGS = "{\"apiBaseUrl\": \"API\", \"defaultSkinUsername\": \"carol\"}";

    private static LocalPlayer player() {
        return Minecraft.getInstance().player;
    }

    private static void settle(ItemStack... stacks) throws Exception {
        // Each stack passed must already have a hint, or `endsWith` would throw on null.
        Play.tickUntil(() -> List.of(stacks).stream().noneMatch(stack -> hint(stack).endsWith("(loading)")));
    }

    @Test
    void skinIsDownloadedCachedShownInAnvilsAndAfterRestart() throws Exception {
        Play.start("neoforge", SETTINGS, "alice", "bob");
        ItemStack alice = totem("Alice");
        player().getInventory().setItem(0, alice);
        Play.play("anvil bob", "tick 20");
        assertEquals("Skin: Alice (loading)", hint(alice));
        settle(alice);
        assertEquals("Skin: Alice", hint(alice));
        // The anvil result renamed `bob` gets no entry, and `bob` is never downloaded.
        assertNull(hint(player().containerMenu.getSlot(2).getItem()));
        assertFalse(cached("bob"));
        TotemRenderData data = TotemRenderBridge.renderDataFor(alice);
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("skintotem", "totem/alice");
        // The id uses the lower-cased name even though the totem says `Alice`.
        assertEquals(id, data.textureId());
        assertNotNull(Minecraft.getInstance().getTextureManager().getTexture(id));
        int opaque = 0;
        for (int texel = 0; texel < 256; texel++) opaque += data.isOpaque(texel % 16, texel / 16) ? 1 : 0;
        // Of the 256 mask cells, 192 are expected opaque for the skin the server serves.
        assertEquals(192, opaque);
        assertTrue(cached("alice"));
        Play.play("anvil alice");
        assertNotNull(TotemRenderBridge.renderDataFor(player().containerMenu.getSlot(2).getItem()));

        // With the server stopped, after restart the skin can only come from the disk cache, and
        // one tick is enough to load it.
        Play.api.stop(0);
        Play.restart("neoforge");
        Play.play("tick");
        assertEquals("Skin: Alice", hint(alice));
    }

    @Test
    void eachNameGetsItsOwnOutcome() throws Exception {
        Play.start("neoforge", SETTINGS, "carol");
        // `nobody` is absent from the server, the name with spaces gets no entry, and the unnamed
        // totem falls back to `carol`.
        ItemStack unknown = totem("nobody");
        ItemStack invalid = totem("no such name");
        ItemStack unnamed = new ItemStack(Items.TOTEM_OF_UNDYING);
        player().getInventory().setItem(0, unknown);
        player().getInventory().setItem(1, invalid);
        player().getInventory().setItem(2, unnamed);
        Play.play("tick 20");
        settle(unknown, unnamed);
        assertEquals("Skin: nobody (no such player)", hint(unknown));
        assertEquals("Skin: carol", hint(unnamed));
        assertNull(hint(invalid));
        assertNull(TotemRenderBridge.renderDataFor(invalid));

        // Stopping the server makes the next download fail rather than return 404.
        Play.api.stop(0);
        ItemStack offline = totem("dave");
        player().getInventory().setItem(3, offline);
        Play.play("tick 20");
        settle(offline);
        assertEquals("Skin: dave (download failed)", hint(offline));

        // Button 1 and Done turn the mod off. Afterwards unnamed totems get no hint or render
        // data, and a fresh name gets no entry.
        Play.play("/skintotem", "click 1", "click 4");
        assertNull(hint(unnamed));
        assertNull(TotemRenderBridge.renderDataFor(unnamed));
        assertNull(hint(totem("erin")));
    }

    @Test
    void everyTotemInViewIsRequested() throws Exception {
        Play.start("neoforge", SETTINGS);
        ClientLevel level = Minecraft.getInstance().level;
        // A second player, a chest slot, the carried cursor stack, an item frame and a dropped
        // item each hold one totem.
        AbstractClientPlayer other = new AbstractClientPlayer() {};
        AbstractContainerMenu chest = new AbstractContainerMenu(1);
        List<ItemStack> totems = List.of(totem("held"), totem("chest"), totem("cursor"), totem("framed"), totem("dropped"));
        other.getInventory().setItem(0, totems.get(0));
        chest.getSlot(0).set(totems.get(1));
        chest.setCarried(totems.get(2));
        player().containerMenu = chest;
        level.entities.addAll(List.of(other, new ItemFrame(totems.get(3)), new ItemEntity(totems.get(4))));
        Play.play("tick 19");
        // Nothing is requested before the 20th tick, and after it every source has an entry.
        totems.forEach(stack -> assertNull(hint(stack)));
        Play.play("tick");
        totems.forEach(stack -> assertNotNull(hint(stack)));
    }

    @Test
    void refreshForgetsSkinsInMemoryAndOnDisk() throws Exception {
        Play.start("neoforge", SETTINGS, "alice", "bob");
        ItemStack alice = totem("alice");
        ItemStack bob = totem("bob");
        player().getInventory().setItem(0, alice);
        // `bob` is in a frame rather than the inventory, which lets the final inventory refresh
        // tell the two apart.
        Minecraft.getInstance().level.entities.add(new ItemFrame(bob));
        Play.play("tick 20");
        settle(alice, bob);

        Play.play("/skintotem refresh");
        // Refresh acts without a tick: entries, files and the registered texture are gone at once.
        assertNull(hint(alice));
        assertFalse(cached("alice") || cached("bob"));
        assertNull(Minecraft.getInstance().getTextureManager().getTexture(ResourceLocation.fromNamespaceAndPath("skintotem", "totem/alice")));
        Play.play("tick 20");
        settle(alice, bob);
        assertEquals("Skin: alice", hint(alice));
        assertTrue(cached("alice") && cached("bob"));

        // With the mod off, Refresh inventory still drops the inventory's skins, and only those.
        String printed = Play.play("/skintotem", "click 1", "click 3");
        assertTrue(printed.contains("[Chat] SkinTotem: the skins in your inventory will be downloaded again"));
        assertFalse(cached("alice"));
        assertTrue(cached("bob"));
    }
}
