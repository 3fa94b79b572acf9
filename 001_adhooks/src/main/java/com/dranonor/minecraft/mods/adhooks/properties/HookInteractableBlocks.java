package com.dranonor.minecraft.mods.adhooks.properties;

import com.dranonor.minecraft.forge.configs.ConfigFile;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;
import com.dranonor.minecraft.forge.properties.synched.SynchedProperty;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

/** A hook's list of block ids ("minecraft:cobweb"), that a block is tested against. */
public class HookInteractableBlocks extends SynchedProperty<List<String>> {

    public HookInteractableBlocks(String key, String[] defaultBlocks, String description) {
        super(key, List.of(defaultBlocks), description);
    }

    @Override
    public void define(IConfigValueBuilder builder) {
        configValue = builder.defineList(key, defaultValue, description);
    }

    /** Reads the list as toText writes it: "[a, b]". */
    @Override
    protected List<String> parse(String text) {
        return ConfigFile.parseList(text);
    }

    public boolean test(BlockState state) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).map(id -> getValue().contains(id.toString())).orElse(false);
    }
}
