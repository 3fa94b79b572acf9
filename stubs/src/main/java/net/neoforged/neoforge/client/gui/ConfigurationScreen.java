// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The screen that edits a mod's config; closing it goes back to the parent screen. */
public class ConfigurationScreen extends Screen {
    private final String modId;
    private final Screen parent;

    public ConfigurationScreen(String modId, Screen parent) {
        super(Component.translatable(modId + ".configuration.title"));
        this.modId = modId;
        this.parent = parent;
    }

    public String getModId() {
        return modId;
    }

    public Screen getParent() {
        return parent;
    }
}
