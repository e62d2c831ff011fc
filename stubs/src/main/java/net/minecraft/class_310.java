// Stand-in for Minecraft's client (class_310): its world, open screen, crosshair target and task queue.
package net.minecraft;

public class class_310 extends class_1255 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_437 field_1755;
    public class_239 field_1765;
    public final class_327 textRenderer = new class_327();
    private final class_3300 resourceManager = new class_3300();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    // A screen opens at a fixed size: 1280x720 at GUI scale 3
    public void method_1507(class_437 screen) {
        // The old screen gets no removed() call here, unlike Minecraft.
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }
}
