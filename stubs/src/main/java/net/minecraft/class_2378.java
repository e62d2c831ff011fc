// Stand-in for Minecraft's Registry (class_2378): ids to values, each id registered once.
package net.minecraft;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private static final class_2960 ROOT = class_2960.method_60655("minecraft", "root");
    private final class_2960 id;
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public class_2378(class_2960 id) {
        this.id = id;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        // There is no freezing here, so registering works at any time, while Minecraft throws once
        // a registry is frozen.
        if (registry.entries.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration: " + id);
        return value;
    }

    public class_5321<? extends class_2378<T>> method_46765() {
        return new class_5321<>(ROOT, id);
    }

    public Map<class_2960, T> entries() {
        return Collections.unmodifiableMap(entries);
    }
}
