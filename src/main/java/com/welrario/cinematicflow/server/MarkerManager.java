/*
 * Tracks, per server, an ordered list of markers, each tied by UUID to a class_1531 stand entity,
 * plus one separate focus stand known only by its UUID. Most player actions are queued with
 * server.execute; placing and removing change the list under this instance's monitor, then
 * renumberAndApplyNames refreshes default names and save writes markers.json and focus.json under
 * config/cinematicflow. load reads both files and spawns a fresh stand for every saved marker, and
 * syncTo sends the list as JSON that ClientNetwork decodes into CLIENT_MARKERS. Instances are
 * cached in a WeakHashMap keyed by server.
 */
package com.welrario.cinematicflow.server;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.welrario.CinematicFlow;
import com.welrario.cinematicflow.shared.payload.SyncMarkersPayload;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1531;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_6880;
import net.minecraft.server.MinecraftServer;

public class MarkerManager {

    /**
     * Checked only by placeMarker; load adds every saved marker without this limit.
     */
    private static final int MAX_MARKERS = 1000;
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    // Random version-4 UUID built from SecureRandom bytes
    private static UUID generateSecureUUID() {
        byte[] uuidBytes = new byte[16];
        SECURE_RANDOM.nextBytes(uuidBytes);
        
        // Set version (4) and variant bits according to RFC 4122
        uuidBytes[6] &= 0x0F;  // Clear version
        uuidBytes[6] |= 0x40;  // Set version to 4 (random)
        uuidBytes[8] &= 0x3F;  // Clear variant
        uuidBytes[8] |= 0x80;  // Set variant to RFC 4122
        
        long mostSigBits = 0;
        long leastSigBits = 0;
        for (int i = 0; i < 8; i++) {
            mostSigBits = (mostSigBits << 8) | (uuidBytes[i] & 0xFF);
        }
        for (int i = 8; i < 16; i++) {
            leastSigBits = (leastSigBits << 8) | (uuidBytes[i] & 0xFF);
        }
        
        return new UUID(mostSigBits, leastSigBits);
    }
    private static final Gson GSON = new Gson();
    /**
     * TypeToken keeps the List<Marker> element type so Gson builds Marker objects when reading
     * markers.json.
     */
    private static final Type LIST_TYPE = new TypeToken<List<Marker>>() {}.getType();
    private static final Map<MinecraftServer, MarkerManager> INSTANCES = new WeakHashMap<>();

    private final MinecraftServer server;
    private final List<Marker> markers = new ArrayList<>();
    /**
     * Kept apart from markers, so the focus stand is never renumbered or counted against
     * MAX_MARKERS; save writes it to focus.json, as JSON null when unset.
     */
    private UUID focusMarkerUuid = null;
    /**
     * Last accepted placement tick per player UUID, shared by placeMarker and placeFocusMarker so
     * one cooldown covers both kinds.
     */
    private final Map<UUID, Long> lastPlaceTick = new HashMap<>();

    private MarkerManager(MinecraftServer server) {
        this.server = server;
    }

    public static MarkerManager get(MinecraftServer server) {
        return INSTANCES.computeIfAbsent(server, MarkerManager::new);
    }

    public void placeMarker(class_3222 player) {
        server.execute(() -> {
            var tick = server.method_30002().method_8510();
            var last = lastPlaceTick.getOrDefault(player.method_5667(), -100L);
            // With last at 100, tick 104 gives 4 and is ignored without any message, while tick
            // 105 is accepted; the default of -100 lets a player's first placement through.
            if (tick - last < 5) return; // cooldown ~250ms

            // Recorded before the try, so a capped or failed attempt still starts the cooldown.
            lastPlaceTick.put(player.method_5667(), tick);
            try {
                class_1937 world = player.method_51469();
                class_1531 stand = new class_1531(world, player.method_23317(), player.method_23318(), player.method_23321());
                stand.method_5875(true);
                stand.method_5648(false);
                stand.method_35054(true);
                world.method_8649(stand);

                synchronized (this) {
                    // The stand is already spawned at this point; when the list is full it is
                    // passed to method_31472, the same call used elsewhere to remove stands, and
                    // no marker is recorded.
                    if (markers.size() >= MAX_MARKERS) {
                        player.method_7353(class_2561.method_43470("Maximum markers (" + MAX_MARKERS + ") reached!"), true);
                        stand.method_31472();
                        return;
                    }
                    // Marker.of copies the stand's position and UUID; renumbering then names it
                    // Marker N by list position, and save persists the new list while the lock is
                    // still held.
                    markers.add(Marker.of(stand));
                    renumberAndApplyNames();
                    save();
                }
                player.method_7353(class_2561.method_43470("Placed marker " + markers.size() + "/" + MAX_MARKERS), true);
                play(player, class_3417.field_28030, 0.8f, 1.1f);
            } catch (Exception e) {
                // Log error and provide user feedback
                CinematicFlow.LOGGER.error("Error placing marker: {}", e.getMessage());
                player.method_7353(class_2561.method_43470("Failed to place marker!"), true);
            }
        });
    }

    public void removeNearestMarker(class_3222 player) {
        server.execute(() -> {
            // The stand is removed before the list entry, and the focus UUID is cleared only if it
            // equals the removed marker's UUID.
            Marker nearest = getNearest(player.method_24515());
            if (nearest != null) {
                try {
                    var entity = findEntity(nearest.uuid);
                    // A stand that cannot be found is skipped, so the list entry is still removed.
                    if (entity != null) entity.method_31472();
                    synchronized (this) {
                        markers.remove(nearest);
                        renumberAndApplyNames();
                        save();
                    }
                    if (Objects.equals(focusMarkerUuid, nearest.uuid)) focusMarkerUuid = null;
                    player.method_7353(class_2561.method_43470("Removed nearest marker. Remaining: " + markers.size()), true);
                    play(player, class_3417.field_28028, 0.8f, 0.9f);
                } catch (Exception e) {
                    // Log error and provide user feedback
                    CinematicFlow.LOGGER.error("Error removing marker: {}", e.getMessage());
                    player.method_7353(class_2561.method_43470("Failed to remove marker!"), true);
                }
            } else {
                player.method_7353(class_2561.method_43470("No marker nearby to remove."), true);
            }
        });
    }

    public void placeFocusMarker(class_3222 player) {
        server.execute(() -> {
            // Shares the cooldown and lastPlaceTick with placeMarker; any earlier focus stand
            // found by UUID is removed first, so only the newest one is tracked.
            var tick = server.method_30002().method_8510();
            var last = lastPlaceTick.getOrDefault(player.method_5667(), -100L);
            if (tick - last < 5) return;
            lastPlaceTick.put(player.method_5667(), tick);
            try {
                class_1937 world = player.method_51469();
                // Remove existing focus marker if any
                if (focusMarkerUuid != null) {
                    var e = findEntity(focusMarkerUuid);
                    if (e != null) e.method_31472();
                    focusMarkerUuid = null;
                }
                class_1531 stand = new class_1531(world, player.method_23317(), player.method_23318(), player.method_23321());
                stand.method_5875(true);
                stand.method_5648(false);
                stand.method_35054(true);
                world.method_8649(stand);
                // Set name to FOCUS
                stand.method_5665(class_2561.method_43470("FOCUS"));
                stand.method_5880(true);
                // The focus stand is not added to markers, so this UUID is its only link to the
                // manager and is what save persists.
                focusMarkerUuid = stand.method_5667();
                synchronized (this) {
                    save();
                }
                player.method_7353(class_2561.method_43470("Placed focus marker."), true);
                play(player, class_3417.field_14891, 0.6f, 1.2f);
            } catch (Exception e) {
                CinematicFlow.LOGGER.error("Error placing focus marker: {}", e.getMessage());
                player.method_7353(class_2561.method_43470("Failed to place focus marker!"), true);
            }
        });
    }

    public void setAllInvisible(boolean invisible) {
        server.execute(() -> {
            // Markers whose stand cannot be found, or is not a class_1531, are skipped; the focus
            // stand is handled separately after the list.
            try {
                synchronized (this) {
                    for (Marker m : markers) {
                        var e = findEntity(m.uuid);
                        if (e instanceof class_1531 a) a.method_5648(invisible);
                    }
                }
                if (focusMarkerUuid != null) {
                    var e = findEntity(focusMarkerUuid);
                    if (e instanceof class_1531 a) a.method_5648(invisible);
                }
            } catch (Exception ignored) {}
        });
    }

    public void setAllNamesVisible(boolean visible) {
        server.execute(() -> {
            // Same walk as setAllInvisible, applying method_5880 to each marker stand and then the
            // focus stand.
            try {
                synchronized (this) {
                    for (Marker m : markers) {
                        var e = findEntity(m.uuid);
                        if (e instanceof class_1531 a) a.method_5880(visible);
                    }
                }
                if (focusMarkerUuid != null) {
                    var e = findEntity(focusMarkerUuid);
                    if (e instanceof class_1531 a) a.method_5880(visible);
                }
            } catch (Exception ignored) {}
        });
    }

    public List<Marker> getMarkers() {
        synchronized (this) {
            // Returns an unmodifiable copy of the list, but the Marker objects are shared, so
            // changing their fields changes stored markers.
            return List.copyOf(markers);
        }
    }

    public UUID getFocusMarkerUuid() {
        return focusMarkerUuid;
    }

    public void syncTo(class_3222 player) {
        String json;
        synchronized (this) {
            // Serialized under the lock, then sent outside it, in the same Gson form that save
            // writes to markers.json.
            json = GSON.toJson(markers);
        }
        ServerPlayNetworking.send(player, new SyncMarkersPayload(json));
    }

    /**
     * Linear scan using method_40081 from the block position; strict less-than keeps the earliest
     * marker on ties, and an empty list returns null.
     */
    private Marker getNearest(class_2338 pos) {
        Marker best = null;
        double bestDist = Double.MAX_VALUE;
        synchronized (this) {
            for (Marker m : markers) {
                double d = pos.method_40081(m.x, m.y, m.z);
                if (d < bestDist) {
                    bestDist = d;
                    best = m;
                }
            }
        }
        return best;
    }

    /**
     * Returns the stored Marker itself, not a copy, so edits to it change the tracked marker.
     */
    public Marker getNearestForEdit(class_3222 player) {
        return getNearest(player.method_24515());
    }

    // The entity with that UUID in any of the server's worlds (stands are placed in the player's), or null
    class_1297 findEntity(UUID uuid) {
        for (class_3218 world : server.method_3738()) {
            var e = world.method_66347(uuid);
            if (e != null) return e;
        }
        return null;
    }

    /**
     * Only the first marker with a matching UUID is returned; null when none matches.
     */
    public Marker getById(UUID id) {
        synchronized (this) {
            for (Marker m : markers) {
                if (m.uuid.equals(id)) return m;
            }
            return null;
        }
    }

    /**
     * Both files are read and parsed on the calling thread; only entity spawning and list
     * replacement are queued on the server.
     */
    public void load() {
        Path path = server.method_3831().resolve("config/cinematicflow/markers.json");
        try {
            Path focusPath = path.resolveSibling("focus.json");
            // Only the UUID is restored and no focus stand is spawned here; a parse failure in
            // this file ends the try before markers.json is read.
            if (Files.exists(focusPath)) focusMarkerUuid = GSON.fromJson(Files.readString(focusPath), UUID.class);
            if (Files.exists(path)) {
                String json = Files.readString(path);
                List<Marker> list = GSON.fromJson(json, LIST_TYPE);
                server.execute(() -> {
                    synchronized (this) {
                        // Cleared only inside the queued task, so a missing or unparsable
                        // markers.json leaves the current list as it was.
                        markers.clear();
                        if (list != null) {
                            for (Marker m : list) {
                                try {
                                    // Every stand is spawned in server.method_30002(), whatever
                                    // world the marker was first placed in.
                                    class_1531 stand = new class_1531(server.method_30002(), m.x, m.y, m.z);
                                    // The new stand takes the saved UUID, so a stand that the world saved under it is not left untracked
                                    if (m.uuid != null) stand.method_5826(m.uuid);
                                    stand.method_5875(true);
                                    stand.method_5648(false);
                                    stand.method_35054(true);
                                    server.method_30002().method_8649(stand);
                                    // Takes the stand's UUID after the set, so a marker saved
                                    // without one gets the stand's own UUID; duration and name
                                    // carry over unchanged.
                                    markers.add(new Marker(m.x, m.y, m.z, stand.method_5667(), m.durationSeconds, m.name));
                                } catch (Exception e) {
                                    // A failing marker is logged and skipped; the rest still load.
                                    CinematicFlow.LOGGER.warn("Failed to load marker at {},{},{}: {}", m.x, m.y, m.z, e.getMessage());
                                }
                            }
                            // Renumbering after the loop names markers by final position, so
                            // skipped markers leave no gap in the Marker N sequence.
                            renumberAndApplyNames();
                        }
                    }
                });
            }
        } catch (IOException | JsonParseException ignored) {}
    }

    /**
     * Both files are written while holding the monitor, so the marker list cannot change
     * mid-write; IO errors are dropped.
     */
    public void save() {
        Path dir = server.method_3831().resolve("config/cinematicflow");
        Path path = dir.resolve("markers.json");
        try {
            Files.createDirectories(dir);
            synchronized (this) {
                Files.writeString(path, GSON.toJson(markers));
                Files.writeString(dir.resolve("focus.json"), GSON.toJson(focusMarkerUuid));
            }
        } catch (IOException ignored) {}
    }

    /**
     * Plain Gson data class; durationSeconds starts at 0.0 and is clamped to 0.1..60 only by the
     * update methods, and name stays null until renumberAndApplyNames assigns one.
     */
    public static class Marker {
        public double x, y, z;
        public UUID uuid;
        public double durationSeconds;
        public String name; // custom name (nickname)
        public Marker(double x, double y, double z, UUID uuid) {
            this(x, y, z, uuid, 0.0, null);
        }
        public Marker(double x, double y, double z, UUID uuid, double durationSeconds) {
            this(x, y, z, uuid, durationSeconds, null);
        }
        public Marker(double x, double y, double z, UUID uuid, double durationSeconds, String name) {
            this.x = x; this.y = y; this.z = z; this.uuid = uuid; this.durationSeconds = durationSeconds; this.name = name;
        }
        /**
         * Takes the stand's position and UUID at the moment of the call.
         */
        static Marker of(class_1531 e) {
            return new Marker(e.method_23317(), e.method_23318(), e.method_23321(), e.method_5667(), 0.0, null);
        }
    }

    public void clearAll(class_3222 actor) {
        server.execute(() -> {
            synchronized (this) {
                try {
                    // Remove all stands by UUID
                    List<UUID> toRemove = new ArrayList<>();
                    // UUIDs are collected first, and each stand removal has its own try, so one
                    // failure does not stop the others.
                    for (Marker m : new ArrayList<>(markers)) {
                        toRemove.add(m.uuid);
                    }
                    for (UUID uuid : toRemove) {
                        try {
                            var e = findEntity(uuid);
                            if (e != null) e.method_31472();
                        } catch (Exception ignored) {}
                    }
                    markers.clear();
                } catch (Exception e) {
                    CinematicFlow.LOGGER.warn("Error during clearAll: {}", e.getMessage());
                }
            }
            // Remove focus marker too
            if (focusMarkerUuid != null) {
                try {
                    var e = findEntity(focusMarkerUuid);
                    if (e != null) e.method_31472();
                } catch (Exception ignored) {}
                focusMarkerUuid = null;
            }
            // save then writes an empty list and a JSON null focus.
            save();
            // actor may be null, in which case the clear gives no message or sound.
            if (actor != null) actor.method_7353(class_2561.method_43470("All markers removed."), true);
            if (actor != null) play(actor, class_3417.field_15152, 0.3f, 1.3f);
        });
    }

    public boolean updateNearestDuration(class_3222 player, double seconds) {
        Marker nearest = getNearest(player.method_24515());
        if (nearest == null) return false;
        // Clamped to 0.1..60: 0 becomes 0.1, 75 becomes 60, 2.5 stays; this runs on the caller's
        // thread rather than through server.execute.
        nearest.durationSeconds = Math.max(0.1, Math.min(60.0, seconds));
        save();
        return true;
    }

    /**
     * Applies the same 0.1..60 clamp; only the first matching marker changes, and false is
     * returned when no UUID matches.
     */
    public boolean updateMarkerDurationById(UUID id, double seconds) {
        synchronized (this) {
            for (Marker m : markers) {
                if (m.uuid.equals(id)) {
                    m.durationSeconds = Math.max(0.1, Math.min(60.0, seconds));
                    save();
                    return true;
                }
            }
            return false;
        }
    }

    public boolean updateMarkerNameById(UUID id, String name) {
        synchronized (this) {
            for (Marker m : markers) {
                if (m.uuid.equals(id)) {
                    // A name that is null, blank or starts with "Marker " is replaced by
                    // renumbering, so setting Marker 9 on the second marker yields Marker 2.
                    m.name = name;
                    renumberAndApplyNames();
                    save();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * idx counts every marker, not only default-named ones: for names [Intro, null, Marker 7] the
     * second becomes Marker 2 and the third Marker 3. Every caller holds the monitor while the
     * list is walked.
     */
    private void renumberAndApplyNames() {
        // Assign "Marker N" to markers with null, blank or default names and apply to armor stands
        int idx = 1;
        for (Marker m : markers) {
            if (m.name == null || m.name.isBlank() || m.name.startsWith("Marker ")) {
                m.name = "Marker " + idx;
            }
            // Apply name to entity if it exists
            String finalName = m.name;
            UUID finalUuid = m.uuid;
            // Queued through server.execute with the name and UUID captured now, so a later change
            // to m does not alter this update.
            server.execute(() -> {
                try {
                    var e = findEntity(finalUuid);
                    if (e instanceof class_1531 a) {
                        a.method_5665(class_2561.method_43470(finalName));
                        a.method_5880(true);
                    }
                } catch (Exception ignored) {}
            });
            idx++;
        }
    }

    /**
     * The first overload unwraps its class_6880 argument with comp_349; both then call method_5783
     * on the player.
     */
    private static void play(class_3222 player, class_6880<class_3414> sound, float vol, float pitch) {
        player.method_5783(sound.comp_349(), vol, pitch);
    }

    private static void play(class_3222 player, class_3414 sound, float vol, float pitch) {
        player.method_5783(sound, vol, pitch);
    }
}
