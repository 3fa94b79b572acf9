/*
 * Collects generated data: addRecipes runs a provider with two sinks, one writing each recipe as
 * JSON and recording the file, the other keeping each advancement in memory.
 */
package com.dranonor.minecraft.forge.data;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.advancements.Advancement;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.crafting.Recipe;

/**
 * What a data run generates: each recipe is written to data/<namespace>/recipe/<path>.json under
 * the output folder, and each recipe's unlock advancement is kept.
 */
public class DataCollector {
    private final Path output;
    private final List<Path> written = new ArrayList<>();
    private final List<Advancement> advancements = new ArrayList<>();

    public DataCollector(Path output) {
        this.output = output;
    }

    public void addRecipes(BiFunction<BootstrapContext<Recipe<?>>, BootstrapContext<Advancement>, ? extends DataProviders.RecipeProvider> provider) {
        // The provider is built and run at once; buildRecipes fills both sinks through the
        // provider's output.
        provider.apply((key, recipe) -> write(key.location(), recipe.toJson()), (key, advancement) -> advancements.add(advancement))
            .buildRecipes();
    }

    private void write(Identifier id, String json) {
        // The id "ns:tools/pick" becomes data/ns/recipe/tools/pick.json; the directories are
        // created, and an existing file is overwritten.
        Path file = output.resolve("data").resolve(id.getNamespace()).resolve("recipe").resolve(id.getPath() + ".json");
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, json);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        // Recorded only after a successful write; a failed write throws and leaves the list
        // unchanged.
        written.add(file);
    }

    public List<Path> getWritten() {
        // Returns the list itself, not a copy.
        return written;
    }

    public List<Advancement> getAdvancements() {
        return advancements;
    }
}
