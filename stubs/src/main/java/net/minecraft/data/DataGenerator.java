// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.data;

import java.nio.file.Path;

/** The game's data run, writing under one output folder. */
public class DataGenerator {
    private final PackOutput packOutput;

    public DataGenerator(Path outputFolder) {
        this.packOutput = new PackOutput(outputFolder);
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }
}
