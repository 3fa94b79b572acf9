// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.datagen.v1;

/** The entry point that Fabric calls on a data generation run. */
public interface DataGeneratorEntrypoint {
    void onInitializeDataGenerator(FabricDataGenerator generator);
}
