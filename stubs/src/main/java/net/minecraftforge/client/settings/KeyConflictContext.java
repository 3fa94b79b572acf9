// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.client.settings;

/** Where a key mapping is active, so that mappings only conflict within the same place. */
public enum KeyConflictContext {
    UNIVERSAL,
    GUI,
    IN_GAME
}
