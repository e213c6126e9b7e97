/*
 * Holds the mod's fixed identity values and the default API base address that the config falls
 * back to; it cannot be instantiated.
 */
package cc.spea.skintotem;

public final class SkinTotem {
    public static final String MOD_ID = "skintotem";
    public static final String MOD_NAME = "SkinTotem";
    public static final String API_BASE_URL = "https://skins.example";
    public static final String MOD_VERSION = "1.0.1";

    private SkinTotem() {}
}
