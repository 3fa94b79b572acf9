// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.data;

import java.nio.file.Path;

/** The folder a data run writes to. */
public class PackOutput {
    private final Path outputFolder;

    public PackOutput(Path outputFolder) {
        this.outputFolder = outputFolder;
    }

    public Path getOutputFolder() {
        return outputFolder;
    }
}
