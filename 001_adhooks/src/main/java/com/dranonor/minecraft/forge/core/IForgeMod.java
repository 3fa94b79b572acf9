package com.dranonor.minecraft.forge.core;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** A mod loaded by Forge, which constructs it with its loading context. */
public interface IForgeMod extends IGameMod {

    default void initialize(FMLJavaModLoadingContext context) {
        initializeCommon();
        if (isClientSide()) {
            TickEvent.ClientTickEvent.Post.BUS.addListener(event -> AbstractMod.clientTickInventory());
        }
    }
}
