// Stand-in for Minecraft's Item (class_1792) and Item.Settings (class_1793): an item knows its registry key.
package net.minecraft;

public class class_1792 implements class_1935 {
    private final class_5321<class_1792> key;

    public class_1792(class_1793 settings) {
        if (settings.key == null) throw new NullPointerException("Item id not set");
        this.key = settings.key;
    }

    public class_2960 id() {
        return key.value();
    }

    public static class class_1793 {
        private class_5321<class_1792> key;
        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        /**
         * The max stack size is ignored here; Minecraft's item keeps it.
         */
        public class_1793 method_7889(int maxCount) {
            // The stand-in's stacks hold one item each
            return this;
        }
    }
}
