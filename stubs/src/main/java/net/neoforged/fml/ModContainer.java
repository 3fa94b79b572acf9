// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.neoforged.fml;

/** The loader's record of one loaded mod. */
public class ModContainer {
    private final String modId;

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
