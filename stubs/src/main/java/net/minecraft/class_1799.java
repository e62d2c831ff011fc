// Stand-in for Minecraft's ItemStack (class_1799).
package net.minecraft;

public class class_1799 {
    private final class_1792 item;
    private final int count;

    public class_1799(class_1935 item) {
        // Unlike Minecraft, a convertible that is not class_1792 throws here.
        this.item = (class_1792) item;
        this.count = 1;
    }

    public class_1792 method_7909() {
        return item;
    }

    public int count() {
        return count;
    }
}
