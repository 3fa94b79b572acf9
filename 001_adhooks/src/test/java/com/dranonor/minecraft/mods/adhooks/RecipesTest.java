/*
 * Runs NeoForge data generation for the mod into a temporary directory and checks the written
 * recipe files: their count, the Pudge hook's shape and keys, and the web launcher's ingredients.
 */
package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.data.event.GatherDataEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RecipesTest {

    @Test
    void dataRunWritesEveryRecipeAsTheCodeBuildsIt(@TempDir Path output) throws Exception {
        var modBus = BusBuilder.builder().build();
        new AdHooksNeo(modBus, new ModContainer(AdHooks.ID));
        // Posting GatherDataEvent on the mod's own bus lets its providers write under output.
        modBus.post(new GatherDataEvent(new DataGenerator(output)));

        // three hooks, the prototype launcher and a launcher per other type
        Path recipes = output.resolve("data/adhooks/recipe");
        try (var files = Files.list(recipes)) {
            // Three hooks, one prototype launcher and three typed launchers make seven files.
            assertEquals(7, files.count());
        }
        String hook = Files.readString(recipes.resolve("pudge_hook.json"));
        // The rows " NN", "N N", "T  " as the generator's JSON lays them out, with N the
        // iron-ingot tag and T the tripwire hook.
        assertTrue(hook.contains("\" NN\",\n    \"N N\",\n    \"T  \""), hook);
        assertTrue(hook.contains("\"N\": \"#c:ingots/iron\"") && hook.contains("\"T\": \"minecraft:tripwire_hook\""), hook);
        String launcher = Files.readString(recipes.resolve("web_launcher.json"));
        // A typed launcher is made from the prototype launcher and its type's hook, coloured with
        // the blue and white dye tags.
        assertTrue(launcher.contains("\"L\": \"adhooks:prototype_launcher\"") && launcher.contains("\"H\": \"adhooks:web_hook\""), launcher);
        assertTrue(launcher.contains("\"c\": \"#c:dyes/blue\"") && launcher.contains("\"s\": \"#c:dyes/white\""), launcher);
    }
}
