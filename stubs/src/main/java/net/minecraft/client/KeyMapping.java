// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * A named binding to a key; the key and its pressed state are set by whoever plays the input.
 */
public class KeyMapping {
    public record Category(Identifier id) {
        public static final Category MOVEMENT = new Category(Identifier.withDefaultNamespace("movement"));
        public static final Category GAMEPLAY = new Category(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }

    private final String name;
    private final Category category;
    /** The loader's conflict context, when a loader made this mapping with one. */
    public final Enum<?> keyConflictContext;
    public InputConstants.Key key;
    private boolean isDown;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this(name, null, type, keyCode, category);
    }

    public KeyMapping(String name, net.minecraftforge.client.settings.KeyConflictContext context, InputConstants.Type type, int keyCode, Category category, int order) {
        this(name, (Enum<?>) context, type, keyCode, category);
    }

    public KeyMapping(String name, net.neoforged.neoforge.client.settings.KeyConflictContext context, InputConstants.Type type, int keyCode, Category category) {
        this(name, (Enum<?>) context, type, keyCode, category);
    }

    private KeyMapping(String name, Enum<?> context, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyConflictContext = context;
        this.key = type.getOrCreate(keyCode);
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isDown() {
        return isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    public Component getTranslatedKeyMessage() {
        return Component.translatable(key.getName());
    }
}
