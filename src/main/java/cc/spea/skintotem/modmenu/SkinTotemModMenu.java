/*
 * Gives Mod Menu a config-screen factory; the constructor reference receives the parent screen Mod
 * Menu passes in.
 */
package cc.spea.skintotem.modmenu;

import cc.spea.skintotem.client.SkinTotemConfigScreen;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * Exposes Skin Totem's config to Mod Menu.
 */
public final class SkinTotemModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return SkinTotemConfigScreen::new;
    }
}
