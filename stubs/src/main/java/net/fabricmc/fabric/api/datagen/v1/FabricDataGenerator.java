// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.datagen.v1;

import java.nio.file.Path;

import net.minecraft.data.DataGenerator;

/** The game's data run, as Fabric hands it to a mod's data generation entry point. */
public class FabricDataGenerator extends DataGenerator {
    public FabricDataGenerator(Path outputFolder) {
        super(outputFolder);
    }
}
