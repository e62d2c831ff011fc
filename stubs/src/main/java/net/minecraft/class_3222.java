// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the player on the server, with a permission level.
// It stands in for the client's player too (there is one player object for both sides).
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final MinecraftServer server;
    public int permissionLevel;

    public class_3222(MinecraftServer server, double x, double y, double z) {
        super(server.method_30002(), x, y, z);
        this.server = server;
    }

    public boolean method_64475(int level) {
        return permissionLevel >= level;
    }

    public class_3218 method_51469() {
        return (class_3218) world();
    }

    public void method_5783(class_3414 sound, float volume, float pitch) {
        // Prints the id; volume and pitch are ignored, unlike Minecraft.
        System.out.println("[sound] " + sound.id());
    }
}
