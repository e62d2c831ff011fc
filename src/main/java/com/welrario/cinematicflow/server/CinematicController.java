/*
 * Runs server-side cinematics that carry each player along the path through the markers held by
 * MarkerManager, one segment at a time. start checks for at least two markers, puts the player at
 * the first one, records a Run keyed by the player's UUID and hides the markers. tick advances
 * every run from the current config and places the player on the eased curve point, looking toward
 * the focus entity or the next marker. A run finishes at the last marker, and stop ends it early;
 * either way the markers are shown again. ease and pathPoint are static, so the client path
 * preview shares them.
 */
package com.welrario.cinematicflow.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3532;
import net.minecraft.server.MinecraftServer;

public class CinematicController {
    /**
     * There is one controller per server, made on the first get; the weak keys let the entry go
     * once the server is no longer referenced elsewhere.
     */
    private static final Map<MinecraftServer, CinematicController> INSTANCES = new WeakHashMap<>();

    private final MinecraftServer server;
    private final Map<UUID, Run> runs = new HashMap<>();

    // One player's run: on segment i (marker i to marker i+1) at progress 0..1
    private static class Run {
        final class_3222 player;
        int segment = 0;
        double progress = 0.0;
        /**
         * The first tick of a run takes the computed look as it is, without smoothing from the
         * player's old yaw and pitch.
         */
        boolean firstTick = true;

        Run(class_3222 player) {
            this.player = player;
        }
    }

    private CinematicController(MinecraftServer server) {
        this.server = server;
    }

    public static CinematicController get(MinecraftServer server) {
        return INSTANCES.computeIfAbsent(server, CinematicController::new);
    }

    public void start(class_3222 player) {
        List<MarkerManager.Marker> markers = MarkerManager.get(server).getMarkers();
        if (markers.size() < 2) {
            player.method_7353(class_2561.method_43470("Place at least 2 markers first."), true);
            return;
        }
        MarkerManager.Marker first = markers.get(0);
        // The run always begins at the first marker, wherever the player stood, keeping the
        // player's current yaw and pitch.
        player.method_48105(player.method_51469(), first.x, first.y, first.z, Set.of(), player.method_36454(), player.method_36455(), false);
        // put replaces any earlier run of the same player, so starting again restarts from segment
        // 0.
        runs.put(player.method_5667(), new Run(player));
        setMarkersShown(false);
        player.method_7353(class_2561.method_43470("Cinematic started."), true);
    }

    public void stop(class_3222 player) {
        if (runs.remove(player.method_5667()) == null) {
            player.method_7353(class_2561.method_43470("No cinematic running."), true);
            return;
        }
        setMarkersShown(true);
        player.method_7353(class_2561.method_43470("Cinematic stopped."), true);
    }

    public void tick() {
        if (runs.isEmpty()) return;
        ConfigManager.Settings settings = ConfigManager.get(server).getSettings();
        MarkerManager markerManager = MarkerManager.get(server);
        // Markers are read afresh on each tick, so edits made during a run change the path at
        // once. If the list shrinks to the run's segment or below, the run ends.
        List<MarkerManager.Marker> markers = markerManager.getMarkers();
        UUID focusUuid = markerManager.getFocusMarkerUuid();
        class_1297 focus = settings.faceFocus && focusUuid != null ? markerManager.findEntity(focusUuid) : null;

        for (Iterator<Run> it = runs.values().iterator(); it.hasNext(); ) {
            Run run = it.next();
            class_3222 player = run.player;
            int last = markers.size() - 1;
            if (run.segment < last) {
                MarkerManager.Marker from = markers.get(run.segment);
                // A marker's own positive duration wins over the default. Progress per tick is
                // speed / (seconds × 20): speed 1 and 0.8 s give 1/16, so the segment takes 16
                // ticks.
                double seconds = from.durationSeconds > 0 ? from.durationSeconds : settings.defaultSegmentSeconds;
                run.progress += settings.speed / (seconds * 20.0);
            }
            // Overshoot carries into the next segment instead of being dropped, and a very short
            // segment can be passed within a single tick.
            while (run.progress >= 1.0 && run.segment < last) {
                run.progress -= 1.0;
                run.segment++;
            }
            if (run.segment >= last) {
                // Past the last segment: end at the last marker
                if (last >= 0) {
                    MarkerManager.Marker end = markers.get(last);
                    player.method_48105(player.method_51469(), end.x, end.y, end.z, Set.of(), player.method_36454(), player.method_36455(), false);
                }
                it.remove();
                setMarkersShown(true);
                player.method_7353(class_2561.method_43470("Cinematic finished."), true);
                continue;
            }

            // Easing bends only the position within the segment; progress itself stays linear, so
            // the timing is unchanged.
            double[] pos = pathPoint(markers, run.segment, ease(settings.easing, run.progress), settings.pathCurve);
            MarkerManager.Marker next = markers.get(run.segment + 1);
            double dx = (focus != null ? focus.method_23317() : next.x) - pos[0];
            double dy = (focus != null ? focus.method_23318() : next.y) - pos[1];
            double dz = (focus != null ? focus.method_23321() : next.z) - pos[2];
            // Example: from (5, 64, 0) looking at (10, 64, 0), dx = 5 and dz = 0, so yaw =
            // atan2(-5, 0) = -90°. A target 6 up and 10 away gives pitch -atan2(6, 10) ≈ -30.96°.
            float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
            float pitch = (float) Math.toDegrees(-Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
            if (!run.firstTick) {
                // Smoothing: move only (1 - smoothing) of the way toward the look each tick
                float step = (float) (1.0 - settings.smoothing);
                // With smoothing 0.5 the step is 0.5: turning from yaw -90 toward 0, the yaw reads
                // -45 after one tick and about -0.18 after nine.
                yaw = player.method_36454() + step * class_3532.method_15393(yaw - player.method_36454());
                pitch = player.method_36455() + step * class_3532.method_15393(pitch - player.method_36455());
            }
            run.firstTick = false;
            player.method_48105(player.method_51469(), pos[0], pos[1], pos[2], Set.of(), yaw, pitch, false);
        }
    }

    private void setMarkersShown(boolean shown) {
        MarkerManager markerManager = MarkerManager.get(server);
        markerManager.setAllInvisible(!shown);
        markerManager.setAllNamesVisible(shown);
    }

    // Turns linear progress p (0..1) into eased progress
    public static double ease(String easing, double p) {
        // String.valueOf turns null into "null", which falls to the linear default. Example:
        // ease_in_out at 0.75 gives 1 - 0.5² / 2 = 0.875.
        switch (String.valueOf(easing)) {
            case "ease_in": return p * p;
            case "ease_out": return 1 - (1 - p) * (1 - p);
            case "ease_in_out": return p < 0.5 ? 2 * p * p : 1 - Math.pow(-2 * p + 2, 2) / 2;
            case "smoothstep": return p * p * (3 - 2 * p);
            case "smootherstep": return p * p * p * (p * (6 * p - 15) + 10);
            case "linear":
            default: return p;
        }
    }

    // The point at t (0..1) on segment i of the path: Catmull-Rom through the markers, or the straight line
    public static double[] pathPoint(List<MarkerManager.Marker> markers, int segment, double t, String pathCurve) {
        MarkerManager.Marker p1 = markers.get(segment);
        MarkerManager.Marker p2 = markers.get(segment + 1);
        // Any curve name other than "catmull_rom", null included, gives the straight line. segment
        // + 1 must be a valid index, or List.get throws.
        if (!"catmull_rom".equals(pathCurve)) {
            return new double[]{p1.x + (p2.x - p1.x) * t, p1.y + (p2.y - p1.y) * t, p1.z + (p2.z - p1.z) * t};
        }
        // Before the first and after the last marker, the end marker stands in
        MarkerManager.Marker p0 = markers.get(Math.max(segment - 1, 0));
        MarkerManager.Marker p3 = markers.get(Math.min(segment + 2, markers.size() - 1));
        return new double[]{
                catmullRom(p0.x, p1.x, p2.x, p3.x, t),
                catmullRom(p0.y, p1.y, p2.y, p3.y, t),
                catmullRom(p0.z, p1.z, p2.z, p3.z, t)
        };
    }

    private static double catmullRom(double p0, double p1, double p2, double p3, double t) {
        // Uniform Catmull-Rom: t = 0 gives p1 and t = 1 gives p2, so the path passes through each
        // marker. On x with 0, 10, 10, 0 at t = 0.5: 0.5 × (20 + 5 - 2.5 + 0) = 11.25.
        return 0.5 * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t * t + (3 * p1 - p0 - 3 * p2 + p3) * t * t * t);
    }
}
