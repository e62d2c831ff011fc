// Stand-in for Minecraft's World (class_1937): keeps the entities spawned in it and counts its ticks.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_1937 {
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private long time;

    public boolean method_8649(class_1297 entity) {
        // An entity with a UUID already present replaces the earlier one, while Minecraft's server
        // world rejects it and returns false.
        entities.put(entity.method_5667(), entity);
        return true;
    }

    public class_1297 method_66347(UUID uuid) {
        return entities.get(uuid);
    }

    void remove(class_1297 entity) {
        entities.remove(entity.method_5667());
    }

    public boolean method_8608() {
        return false;
    }

    public long method_8510() {
        return time;
    }

    public void tick() {
        time++;
    }

    public Collection<class_1297> entities() {
        return entities.values();
    }
}
