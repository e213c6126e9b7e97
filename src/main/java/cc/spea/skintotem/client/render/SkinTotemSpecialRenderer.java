/*
 * Draws a textured totem as a thin slab centred on the origin. The slab spans -0.5 to 0.5 in x and
 * y and -DEPTH to DEPTH in z, and extents reports the same box. render draws everything into one
 * buffer in a fixed order: a front face at +DEPTH, a mirrored back face at -DEPTH, then side quads
 * for each opaque texel next to a transparent one. Each side quad takes the UV square of its own
 * texel, so the slab's rim shows that texel's colour.
 */
package cc.spea.skintotem.client.render;

import cc.spea.skintotem.client.TotemRenderData;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

import org.joml.Vector3f;

/**
 * Draws a skinned totem as a 3D model: the skin on the front and back, and edge quads where an
 * opaque texel meets a transparent one. The layer keeps the item's transform, so hand, GUI and
 * ground placement match the normal model.
 */
public final class SkinTotemSpecialRenderer implements SpecialModelRenderer<TotemRenderData> {
    public static final SkinTotemSpecialRenderer INSTANCE = new SkinTotemSpecialRenderer();

    /**
     * This is half a texel in a 16-texel unit square, so the slab is one texel thick: 0.03125 on
     * each side of z = 0.
     */
    private static final float DEPTH = 0.5F / 16.0F;

    private SkinTotemSpecialRenderer() {}

    /**
     * The eight corners of the box that the quads span.
     */
    public static Vector3f[] extents() {
        Vector3f[] corners = new Vector3f[8];
        for (int i = 0; i < corners.length; i++) {
            // Bit 0 picks x, bit 1 picks y and bit 2 picks z. For example, i = 5 (binary 101)
            // gives (0.5, -0.5, DEPTH).
            corners[i] = new Vector3f((i & 1) == 0 ? -0.5F : 0.5F, (i & 2) == 0 ? -0.5F : 0.5F, (i & 4) == 0 ? -DEPTH : DEPTH);
        }
        return corners;
    }

    @Override
    public void render(
            TotemRenderData data,
            ItemDisplayContext displayContext,
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            int light,
            int overlay,
            boolean hasFoil
    ) {
        // A non-ResourceLocation texture draws nothing.
        if (data == null || !(data.textureId() instanceof ResourceLocation texture)) {
            return;
        }

        poseStack.pushPose();

        // This render type does no face culling, so both faces and every side quad show whichever
        // way they are wound.
        RenderType renderType = RenderType.entityCutoutNoCull(texture);
        // When hasFoil is true, the buffer also draws the enchantment glint over the same
        // geometry.
        VertexConsumer builder = ItemRenderer.getFoilBufferDirect(bufferSource, renderType, true, hasFoil);
        PoseStack.Pose pose = poseStack.last();
        // The front face has U running 0 to 1 and normal +Z. The back face flips U to run 1 to 0
        // and has normal -Z, so the image is mirrored and reads the right way round when seen from
        // behind.
        drawFace(builder, pose, light, overlay, DEPTH, 0f, 1f);
        drawFace(builder, pose, light, overlay, -DEPTH, 1f, -1f);
        drawSides(data, builder, pose, light, overlay);

        poseStack.popPose();
    }

    private static void drawFace(
            VertexConsumer builder,
            PoseStack.Pose pose,
            int light,
            int overlay,
            float depth,
            float uStart,
            float normalZ
    ) {
        float u0 = uStart;
        float u1 = 1f - uStart;
        // The bottom corners use v = 1 and the top corners v = 0, because texture V grows downward
        // while model y grows upward.
        vertex(builder, pose, -0.5F, -0.5F, depth, u0, 1f, light, overlay, 0f, 0f, normalZ);
        vertex(builder, pose, 0.5F, -0.5F, depth, u1, 1f, light, overlay, 0f, 0f, normalZ);
        vertex(builder, pose, 0.5F, 0.5F, depth, u1, 0f, light, overlay, 0f, 0f, normalZ);
        vertex(builder, pose, -0.5F, 0.5F, depth, u0, 0f, light, overlay, 0f, 0f, normalZ);
    }

    // Adds edge quads wherever an opaque pixel borders a transparent one.
    private static void drawSides(
            TotemRenderData data,
            VertexConsumer builder,
            PoseStack.Pose pose,
            int light,
            int overlay
    ) {
        // The texel loop uses 1/16 for the texel size, which ties this geometry to a 16-texel-wide
        // grid.
        float pixel = 1.0F / 16.0F;
        for (int py = 0; py < TotemRenderData.SIZE; py++) {
            for (int px = 0; px < TotemRenderData.SIZE; px++) {
                if (!data.isOpaque(px, py)) continue;

                // Rows count down from the top. For px = 0, py = 0, x runs from -0.5 to -0.4375, y
                // from 0.4375 to 0.5, and UV covers 0 to 0.0625 in both axes.
                float x0 = -0.5F + px * pixel;
                float x1 = x0 + pixel;
                float y1 = 0.5F - py * pixel;
                float y0 = y1 - pixel;
                float u0 = px * pixel;
                float u1 = u0 + pixel;
                float v0 = py * pixel;
                float v1 = v0 + pixel;

                // At the grid border, the neighbour index becomes -1 or SIZE, so isOpaque receives
                // coordinates outside the grid.
                if (!data.isOpaque(px - 1, py)) {
                    vertex(builder, pose, x0, y0, -DEPTH, u0, v1, light, overlay, -1f, 0f, 0f);
                    vertex(builder, pose, x0, y0, DEPTH, u1, v1, light, overlay, -1f, 0f, 0f);
                    vertex(builder, pose, x0, y1, DEPTH, u1, v0, light, overlay, -1f, 0f, 0f);
                    vertex(builder, pose, x0, y1, -DEPTH, u0, v0, light, overlay, -1f, 0f, 0f);
                }

                if (!data.isOpaque(px + 1, py)) {
                    vertex(builder, pose, x1, y0, DEPTH, u0, v1, light, overlay, 1f, 0f, 0f);
                    vertex(builder, pose, x1, y0, -DEPTH, u1, v1, light, overlay, 1f, 0f, 0f);
                    vertex(builder, pose, x1, y1, -DEPTH, u1, v0, light, overlay, 1f, 0f, 0f);
                    vertex(builder, pose, x1, y1, DEPTH, u0, v0, light, overlay, 1f, 0f, 0f);
                }

                // py - 1 is the row above, with higher y, so this edge sits at y1 and faces +Y.
                if (!data.isOpaque(px, py - 1)) {
                    vertex(builder, pose, x0, y1, DEPTH, u0, v1, light, overlay, 0f, 1f, 0f);
                    vertex(builder, pose, x1, y1, DEPTH, u1, v1, light, overlay, 0f, 1f, 0f);
                    vertex(builder, pose, x1, y1, -DEPTH, u1, v0, light, overlay, 0f, 1f, 0f);
                    vertex(builder, pose, x0, y1, -DEPTH, u0, v0, light, overlay, 0f, 1f, 0f);
                }

                // py + 1 is the row below, so this edge sits at y0 and faces -Y.
                if (!data.isOpaque(px, py + 1)) {
                    vertex(builder, pose, x0, y0, -DEPTH, u0, v1, light, overlay, 0f, -1f, 0f);
                    vertex(builder, pose, x1, y0, -DEPTH, u1, v1, light, overlay, 0f, -1f, 0f);
                    vertex(builder, pose, x1, y0, DEPTH, u1, v0, light, overlay, 0f, -1f, 0f);
                    vertex(builder, pose, x0, y0, DEPTH, u0, v0, light, overlay, 0f, -1f, 0f);
                }
            }
        }
    }

    private static void vertex(
            VertexConsumer builder,
            PoseStack.Pose pose,
            float x,
            float y,
            float z,
            float u,
            float v,
            int light,
            int overlay,
            float normalX,
            float normalY,
            float normalZ
    ) {
        // The colour is opaque white, so the texture's colours and alpha pass through unchanged.
        builder.addVertex(pose, x, y, z)
                .setColor(255, 255, 255, 255)
                .setUv(u, v)
                .setOverlay(overlay)
                .setLight(light)
                .setNormal(pose, normalX, normalY, normalZ);
    }
}
