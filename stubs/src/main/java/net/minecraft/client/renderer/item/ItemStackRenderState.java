// Stand-in for Minecraft. A layer keeps only its transform, which the mod reads back; nothing draws layers here.
package net.minecraft.client.renderer.item;

import java.util.Arrays;
import java.util.function.Supplier;

import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.resources.model.cuboid.ItemTransform;

import org.joml.Vector3f;

public class ItemStackRenderState {
    private int activeLayerCount;
    private LayerRenderState[] layers = new LayerRenderState[0];

    /**
     * Each call keeps every earlier layer and adds a new one, because nothing here resets the
     * count.
     */
    public LayerRenderState newLayer() {
        layers = Arrays.copyOf(layers, activeLayerCount + 1);
        layers[activeLayerCount] = new LayerRenderState();
        return layers[activeLayerCount++];
    }

    public void appendModelIdentityElement(Object element) {}

    public enum FoilType {
        NONE,
        STANDARD
    }

    public static class LayerRenderState {
        private ItemTransform itemTransform = new ItemTransform();

        public void clear() {
            itemTransform = new ItemTransform();
        }

        public void setItemTransform(ItemTransform itemTransform) {
            this.itemTransform = itemTransform;
        }

        public void setExtents(Supplier<Vector3f[]> extents) {}

        public <T> void setupSpecialModel(SpecialModelRenderer<T> renderer, T argument) {}

        public void setFoilType(FoilType foilType) {}

        public void setUsesBlockLight(boolean usesBlockLight) {}
    }
}
