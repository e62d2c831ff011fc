// Stand-in for Minecraft's Registries (class_7923).
package net.minecraft;

public final class class_7923 {
    /**
     * Unlike Minecraft's registries, these start empty, without the vanilla items.
     */
    public static final class_7922<class_1792> field_41178 = new class_7922<>(class_2960.method_60655("minecraft", "item"));
    public static final class_2378<class_1761> field_44687 = new class_2378<>(class_2960.method_60655("minecraft", "item_group"));
}
