// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * The English texts: each namespace that has registered items may ship "assets/<namespace>/lang/en_us.json"
 * on the class path. The game's own texts are not rebuilt.
 */
public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> texts = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /** The text of the key, or null when no language file has it. */
    public synchronized String getOrNull(String key) {
        for (Identifier id : BuiltInRegistries.ITEM.keySet()) {
            if (loaded.add(id.getNamespace())) load(id.getNamespace());
        }
        return texts.get(key);
    }

    private void load(String namespace) {
        try (InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) texts.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), new TypeToken<Map<String, String>>() {}.getType()));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
