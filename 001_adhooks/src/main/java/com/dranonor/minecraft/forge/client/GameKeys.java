package com.dranonor.minecraft.forge.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;

/** The client's keys: the options' key mappings and the modifier keys held now. */
public final class GameKeys {
    private GameKeys() {
    }

    public static Options getGameSettings() {
        return Minecraft.getInstance().options;
    }

    public static boolean isShiftDown() {
        return InputConstants.isKeyDown(InputConstants.KEY_LSHIFT) || InputConstants.isKeyDown(InputConstants.KEY_RSHIFT);
    }

    public static boolean isControlDown() {
        return InputConstants.isKeyDown(InputConstants.KEY_LCONTROL) || InputConstants.isKeyDown(InputConstants.KEY_RCONTROL);
    }

    /** True while keys move the player: a player is in game and no screen takes the keys. */
    public static boolean affectPlayer() {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.player != null && client.screen == null;
    }
}
