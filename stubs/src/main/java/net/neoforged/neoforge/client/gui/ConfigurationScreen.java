// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.neoforged.neoforge.client.gui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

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

    /** The sections the screen lists: those of the mod's config files, "config/<mod id>-<type>.toml". */
    public List<String> getSections() {
        try (Stream<Path> files = Files.list(Path.of("config"))) {
            return files.filter(file -> file.getFileName().toString().startsWith(modId + "-")).sorted().flatMap(file -> {
                try {
                    return Files.readAllLines(file).stream().map(String::strip).filter(line -> line.startsWith("["));
                } catch (IOException exception) {
                    throw new UncheckedIOException(exception);
                }
            }).toList();
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
