// Stand-in for Minecraft's Entity (class_1297): a UUID, a position, a rotation, a custom name and flags, in its world.
package net.minecraft;

import java.util.Set;
import java.util.UUID;

public abstract class class_1297 {
    private UUID uuid = UUID.randomUUID();
    private class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private class_2561 customName;
    private boolean customNameVisible;
    private boolean invisible;

    protected class_1297(class_1937 world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1937 world() {
        return world;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /**
     * The flags and resetCamera are ignored and the move always succeeds, whereas in the game the
     * flags make the given coordinates and angles relative.
     */
    public boolean method_48105(class_3218 world, double x, double y, double z, Set<class_2709> flags, float yaw, float pitch, boolean resetCamera) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
        return true;
    }

    public class_2561 customName() {
        return customName;
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public void method_5875(boolean noGravity) {
        // The stand-in has no physics: nothing falls
    }

    public void method_31472() {
        world.remove(this);
    }
}
