// Stand-in for Minecraft's ClientWorld (class_638): keeps the particles added to it (nothing renders them).
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    public record Particle(class_2394 effect, double x, double y, double z) {}

    public final List<Particle> particles = new ArrayList<>();

    @Override
    public boolean method_8608() {
        return true;
    }

    public void method_8406(class_2394 effect, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        // Velocity is dropped here.
        particles.add(new Particle(effect, x, y, z));
    }
}
