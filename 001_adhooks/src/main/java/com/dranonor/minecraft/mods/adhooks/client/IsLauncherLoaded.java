package com.dranonor.minecraft.mods.adhooks.client;

import com.dranonor.minecraft.mods.adhooks.items.LauncherItem;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;
import com.mojang.serialization.MapCodec;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.item.properties.conditional.ConditionalItemModelProperty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public class IsLauncherLoaded implements ConditionalItemModelProperty {

    public static final MapCodec<IsLauncherLoaded> CODEC = MapCodec.unit(new IsLauncherLoaded());

    public boolean get(ItemStack stack, @Nullable ClientLevel level, @Nullable LivingEntity entity, int seed, ItemDisplayContext displayContext) {
        return !LauncherItem.isBroken(stack) && !Launcher.isShotAttached(stack);
    }

    @Override
    public MapCodec<? extends ConditionalItemModelProperty> type() {
        return CODEC;
    }
}
