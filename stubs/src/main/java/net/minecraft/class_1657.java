// Stand-in for Minecraft's PlayerEntity (class_1657): an inventory, the stack in hand and messages.
package net.minecraft;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1937 world, double x, double y, double z) {
        super(world, x, y, z);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_5998(class_1268 hand) {
        return inventory.getStack(inventory.selectedSlot);
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        // Drops it motionless at the feet, while the game throws it from below eye level.
        class_1542 item = new class_1542(world(), method_23317(), method_23318(), method_23321(), stack);
        world().method_8649(item);
        return item;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + message.getString());
    }
}
