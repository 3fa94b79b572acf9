package com.dranonor.minecraft.forge;

import java.util.logging.Logger;

/** The framework's own log. */
public final class ForgeDranonor {
    public static final Logger LOGGER = Logger.getLogger("dranonor");

    private ForgeDranonor() {
    }

    /** A message for developers, logged at the fine level only. */
    public static void developMsg(String message) {
        LOGGER.fine(message);
    }
}
