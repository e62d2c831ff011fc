// Stand-in for Minecraft's ArmorStandEntity (class_1531).
package net.minecraft;

public class class_1531 extends class_1297 {
    public class_1531(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public void method_35054(boolean noDrag) {
        // The stand-in has no physics: nothing drifts
    }
}
