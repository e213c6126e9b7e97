package cc.spea.skintotem.client;

/**
 * Texture id of a totem skin together with its 16x16 opacity mask.
 */
public final class TotemRenderData {
    public static final int SIZE = 16;

    private final Object textureId;
    private final boolean[] opaque;

    public TotemRenderData(Object textureId, boolean[] opaque) {
        this.textureId = textureId;
        this.opaque = opaque;
    }

    public Object textureId() {
        return textureId;
    }

    /**
     * The mask is stored row by row, so (3, 2) reads index 35. Coordinates outside 0 to 15 return
     * false instead of throwing.
     */
    public boolean isOpaque(int x, int y) {
        return x >= 0 && y >= 0 && x < SIZE && y < SIZE && opaque[y * SIZE + x];
    }
}
