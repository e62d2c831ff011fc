// Stand-in for Minecraft's SliderWidget (class_357): a value from 0 to 1.
package net.minecraft;

public abstract class class_357 extends class_339 {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 text, double value) {
        super(text);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();

    // Setting the value applies it, then updates the label
    public void method_25347(double value) {
        this.field_22753 = Math.max(0.0, Math.min(1.0, value));
        // Applied even when unchanged; Minecraft applies only on change.
        method_25344();
        method_25346();
    }
}
