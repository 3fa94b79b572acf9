// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.fml.javafmlmod;

/** What the loader hands the mod it constructs: here the id of that mod. */
public class FMLJavaModLoadingContext {
    private final String modId;

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }
}
