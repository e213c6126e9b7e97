/*
 * Lets the user edit settings on a private copy of the live config: the on/off toggle and the
 * default-username box change only the copy, which is saved and applied when Done is pressed,
 * while the two refresh buttons act on the skin service at once. Closing any other way returns to
 * the parent screen and drops the copy.
 */
package cc.spea.skintotem.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SkinTotemConfigScreen extends Screen {
    private static final String TITLE_KEY = "screen.skintotem.title";
    private static final String MOD_TOGGLE_KEY = "button.skintotem.mod_enabled";
    private static final String DEFAULT_INPUT_KEY = "label.skintotem.default_text_input";
    private static final String REFRESH_ALL_KEY = "button.skintotem.refresh_all";
    private static final String REFRESH_INVENTORY_KEY = "button.skintotem.refresh_inventory";

    private final Screen parent;
    private SkinTotemConfig working;
    private EditBox usernameBox;
    private Button modToggle;

    public SkinTotemConfigScreen(Screen parent) {
        super(Component.translatable(TITLE_KEY));
        this.parent = parent;
    }

    @Override
    protected void init() {
        working = SkinTotemClient.config().copy();
        int center = this.width / 2;
        // All widgets sit in one 300-pixel column centred on the screen, starting a quarter of the
        // way down; the refresh buttons split it into 145-pixel halves with a 10-pixel gap.
        int left = center - 150;
        int y = this.height / 4;

        modToggle = addRenderableWidget(Button.builder(modLabel(), button -> {
            working.modEnabled = !working.modEnabled;
            modToggle.setMessage(modLabel());
        }).bounds(left, y, 300, 20).build());

        usernameBox = addRenderableWidget(new EditBox(font, left, y + 28, 300, 20, Component.translatable(DEFAULT_INPUT_KEY)));
        // Sixteen characters matches the longest name the username pattern accepts.
        usernameBox.setMaxLength(16);
        usernameBox.setValue(working.defaultSkinUsername);
        usernameBox.setHint(Component.translatable(DEFAULT_INPUT_KEY));

        addRenderableWidget(Button.builder(Component.translatable(REFRESH_ALL_KEY), button -> SkinTotemClient.refreshAllTotems())
                .bounds(left, y + 62, 145, 20).build());
        addRenderableWidget(Button.builder(Component.translatable(REFRESH_INVENTORY_KEY), button -> SkinTotemClient.refreshInventoryTotems())
                .bounds(left + 155, y + 62, 145, 20).build());

        addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> saveAndClose())
                .bounds(left, y + 96, 300, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Dims whatever is behind with a mostly opaque dark fill before the widgets are drawn.
        graphics.fill(0, 0, width, height, 0xC0101010);
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // The title goes into a later stratum so it is drawn above the backdrop and widgets.
        graphics.nextStratum();
        graphics.centeredText(font, title, width / 2, 28, 0xFFFFFFFF);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().gui.setScreen(parent);
    }

    private void saveAndClose() {
        // The box text is stored untrimmed here; the save inside replaceConfig trims it and sets
        // defaultSkinEnabled.
        working.defaultSkinUsername = usernameBox.getValue();
        SkinTotemClient.replaceConfig(working);
        onClose();
    }

    private Component modLabel() {
        return Component.translatable(MOD_TOGGLE_KEY, Component.translatable(working.modEnabled ? "options.on" : "options.off"));
    }
}
