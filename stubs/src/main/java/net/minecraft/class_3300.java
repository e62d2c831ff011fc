// Stand-in for Minecraft's ResourceManager (class_3300): serves assets/<namespace>/<path> from the classpath.
package net.minecraft;

import java.util.Optional;

public class class_3300 {
    public Optional<class_3298> method_14486(class_2960 id) {
        return Optional.ofNullable(class_3300.class.getClassLoader().getResource("assets/" + id.namespace() + "/" + id.path()))
                .map(class_3298::new);
    }
}
