// Stand-in for Minecraft's PlayerInventory (class_1661): 36 slots, one of them in the main hand.
package net.minecraft;

public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public int selectedSlot;

    public boolean method_7394(class_1799 stack) {
        for (int slot = 0; slot < main.length; slot++) {
            if (main[slot] == null) {
                main[slot] = stack;
                return true;
            }
        }
        return false;
    }

    public class_1799 getStack(int slot) {
        // Empty slots are null here; Minecraft gives ItemStack.EMPTY.
        return main[slot];
    }

    public int size() {
        return main.length;
    }
}
