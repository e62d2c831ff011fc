// Stand-in for Minecraft's server: its run directory, its worlds (the overworld and the nether) and its task queue.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_1255;
import net.minecraft.class_3218;

public class MinecraftServer extends class_1255 {
    private final Path runDirectory;
    private final class_3218 overworld = new class_3218();
    private final class_3218 nether = new class_3218();

    public MinecraftServer(Path runDirectory) {
        this.runDirectory = runDirectory;
    }

    public Path method_3831() {
        return runDirectory;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3218 nether() {
        return nether;
    }

    public Iterable<class_3218> method_3738() {
        return List.of(overworld, nether);
    }
}
