// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.bus.BusGroup;

/** What the loader hands the mod it constructs: the id of that mod and the buses of its events. */
public class FMLJavaModLoadingContext {
    private final String modId;
    private final BusGroup modBusGroup = new BusGroup();

    public FMLJavaModLoadingContext(String modId) {
        this.modId = modId;
    }

    public String getModId() {
        return modId;
    }

    public BusGroup getModBusGroup() {
        return modBusGroup;
    }
}
