/*
 * Checks the special totem renderer by drawing into a counting buffer. It must bind the given skin
 * texture and emit two face quads plus edge quads for the opaque texels of the mask, at four
 * vertices each. It must draw nothing when the texture id is a String rather than a
 * ResourceLocation.
 */
package cc.spea.skintotem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cc.spea.skintotem.client.TotemRenderData;
import cc.spea.skintotem.client.render.SkinTotemSpecialRenderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Main.CountingBuffer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

import org.junit.jupiter.api.Test;

class SpecialRendererTest {
    private static final ResourceLocation SKIN = ResourceLocation.fromNamespaceAndPath("skintotem", "totem/alice");

    private static CountingBuffer draw(Object textureId, int... opaqueTexels) {
        boolean[] mask = new boolean[TotemRenderData.SIZE * TotemRenderData.SIZE];
        for (int texel : opaqueTexels) mask[texel] = true;
        CountingBuffer buffer = new CountingBuffer();
        SkinTotemSpecialRenderer.INSTANCE.render(new TotemRenderData(textureId, mask), ItemDisplayContext.GUI, new PoseStack(), buffer, 0, 0, false);
        return buffer;
    }

    @Test
    void drawsBothFacesAndTheEdgesOfOpaqueTexels() {
        CountingBuffer one = draw(SKIN, 35);
        assertEquals(SKIN, one.texture);
        assertEquals((2 + 4) * 4, one.vertices);
        // Two opaque texels add only two edge quads over one texel, six in all, while the faces
        // stay at two.
        assertEquals((2 + 6) * 4, draw(SKIN, 35, 36).vertices);
        assertEquals(0, draw("skintotem:totem/alice", 35).vertices);
    }
}
