// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

/**
 * Text: a literal or a translation key with its arguments, and its formats.
 */
public class Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) {
        return new Component(text, false, new Object[0]);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, true, args);
    }

    public Component withStyle(ChatFormatting... styles) {
        formats.addAll(Arrays.asList(styles));
        return this;
    }

    public List<ChatFormatting> getFormats() {
        return formats;
    }

    /** A translatable text shows its language text filled with its arguments, or else its key and arguments. */
    public String getString() {
        if (!translatable) return text;
        Object[] texts = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : String.valueOf(arg)).toArray();
        String pattern = Language.getInstance().getOrNull(text);
        if (pattern != null) return String.format(pattern, texts);
        StringBuilder out = new StringBuilder(text);
        for (Object arg : texts) out.append(' ').append(arg);
        return out.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
