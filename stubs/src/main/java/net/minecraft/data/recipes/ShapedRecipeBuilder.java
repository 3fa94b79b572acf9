// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/**
 * Collects a shaped recipe and hands it, serialised as JSON, to a RecipeOutput.
 */
public class ShapedRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final List<String> rows = new ArrayList<>();
    private final Map<Character, String> key = new LinkedHashMap<>();
    /**
     * Only the last unlocking criterion is kept, whereas the game's builder collects every name
     * and criterion it is given.
     */
    private String criterionName;
    private Criterion criterion;

    public ShapedRecipeBuilder(RecipeCategory category, ItemLike result, int count) {
        this.category = category;
        this.result = result.asItem();
        this.count = count;
    }

    public ShapedRecipeBuilder pattern(String row) {
        if (!rows.isEmpty() && rows.get(0).length() != row.length())
            throw new IllegalArgumentException("Pattern must be the same width on every line!");
        rows.add(row);
        return this;
    }

    public ShapedRecipeBuilder define(char symbol, TagKey<Item> tag) {
        return define(symbol, "#" + tag.location());
    }

    public ShapedRecipeBuilder define(char symbol, ItemLike item) {
        return define(symbol, item.asItem().getId().location().toString());
    }

    private ShapedRecipeBuilder define(char symbol, String ingredient) {
        // A space is accepted as a symbol here, while the game's builder refuses it as reserved.
        if (key.containsKey(symbol)) throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        key.put(symbol, ingredient);
        return this;
    }

    public ShapedRecipeBuilder unlockedBy(String name, Criterion criterion) {
        this.criterionName = name;
        this.criterion = criterion;
        return this;
    }

    public void save(RecipeOutput output) {
        Identifier id = result.getId().location();
        if (criterion == null) throw new IllegalStateException("No way of obtaining recipe " + id);
        // Only undefined symbols are caught; the game also rejects a key that defines symbols the
        // pattern never uses.
        for (String row : rows)
            for (char symbol : row.toCharArray())
                if (symbol != ' ' && !key.containsKey(symbol))
                    throw new IllegalStateException("Pattern in recipe " + id + " uses undefined symbol '" + symbol + "'");
        String json = "{\n  \"type\": \"minecraft:crafting_shaped\",\n  \"category\": \"" + category.getFolderName() + "\",\n"
                + "  \"key\": {\n" + key.entrySet().stream().map(e -> "    \"" + e.getKey() + "\": \"" + e.getValue() + "\"")
                .collect(Collectors.joining(",\n")) + "\n  },\n"
                + "  \"pattern\": [\n" + rows.stream().map(r -> "    \"" + r + "\"").collect(Collectors.joining(",\n")) + "\n  ],\n"
                + "  \"result\": {\n    \"count\": " + count + ",\n    \"id\": \"" + id + "\"\n  }\n}\n";
        Recipe<?> recipe = () -> json;
        Identifier advancementId = Identifier.fromNamespaceAndPath(id.getNamespace(), "recipes/" + category.getFolderName() + "/" + id.getPath());
        output.accept(ResourceKey.create(Registries.RECIPE, id), recipe, new Advancement(advancementId, criterionName, criterion));
    }
}
