/*
 * Checks the server run end to end from config and marker files written before each session, and
 * tests ease and pathPoint directly. Speed 1 with linear easing and curve keeps the positions
 * exact. [pos] lines give x, y, z, yaw and pitch.
 */
package com.welrario.cinematicflow.server;

import static com.welrario.LauncherSession.config;
import static com.welrario.LauncherSession.lines;
import static com.welrario.LauncherSession.play;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CinematicControllerTest {
    // Speed 1 and 0.8 s a segment: 16 ticks a segment; Marker 1's own 1.6 s: 32 ticks
    private static final String SETTINGS = "{\"speed\":1.0,\"smoothing\":%s,\"defaultSegmentSeconds\":0.8,\"easing\":\"linear\",\"faceFocus\":%s,\"pathCurve\":\"linear\"}";
    /**
     * Only Marker 1 has its own duration; the others use the 0.8 s default.
     */
    private static final String THREE_MARKERS = "[{\"x\":0,\"y\":64,\"z\":0,\"durationSeconds\":1.6},{\"x\":10,\"y\":64,\"z\":0},{\"x\":10,\"y\":64,\"z\":10}]";

    @TempDir
    Path dir;

    @Test
    void startCarriesThePlayerThroughTheMarkersOverTheirTicks() throws Exception {
        config(dir, "config.json", String.format(SETTINGS, "0.5", "false"));
        config(dir, "markers.json", THREE_MARKERS);
        // Moving to (50, 70, 50) first shows that the run begins at Marker 1 wherever the player
        // is.
        String out = play(dir, "/cinema start", "tp 50 70 50", "use start", "entities", "tick 16", "tick 24", "tick 7", "tick 1", "entities");
        assertTrue(out.contains("[actionbar] Cinematic started."), out);
        // Starting hides all three markers and their names.
        assertEquals(3, lines(out, "[entity]").stream().filter(l -> l.endsWith("invisible=true nameVisible=false")).count());
        // Halfway along segment 1 facing Marker 2; halfway along segment 2, the look eased toward Marker 3 by the smoothing
        assertEquals(List.of("[pos] 5.00 64.00 0.00 -90.00 0.00", "[pos] 10.00 64.00 5.00 -0.18 0.00", "[pos] 10.00 64.00 9.38 -0.00 0.00",
                "[pos] 10.00 64.00 10.00 -0.00 0.00"), lines(out, "[pos]"));
        // Segment 1 ends at tick 32, and 8 more ticks reach the middle of segment 2, after 9
        // halvings of the yaw: -90 / 2⁹ ≈ -0.18. Seven further ticks reach 15/16, z = 9.375, so
        // that position comes before the finish, and the next tick ends the run.
        assertTrue(out.indexOf("[pos] 10.00 64.00 9.38") < out.indexOf("[actionbar] Cinematic finished."), out);
        assertEquals(3, lines(out, "[entity]").stream().filter(l -> l.endsWith("invisible=false nameVisible=true")).count());
    }

    @Test
    void faceFocusLooksAtTheFocusStand() throws Exception {
        // Smoothing 0 takes the full look on each tick, so the pitch from (5, 64, 0) to the focus
        // at (5, 70, 10) is exactly -atan2(6, 10) ≈ -30.96°.
        config(dir, "config.json", String.format(SETTINGS, "0.0", "true"));
        config(dir, "markers.json", THREE_MARKERS);
        String out = play(dir, "/cinema start", "tp 5 70 10", "use focus_marker", "use start", "tick 16",
                "use stop", "tp 5 70 10 nether", "use focus_marker", "use start", "tick 16");
        // In the nether too
        assertEquals(List.of("[pos] 5.00 64.00 0.00 0.00 -30.96", "[pos] 5.00 64.00 0.00 0.00 -30.96"), lines(out, "[pos]"));
    }

    @Test
    void stopHaltsTheRunAndStartNeedsTwoMarkers() throws Exception {
        // The first start fails with a single marker, and the first stop has no run to stop.
        String out = play(dir, "/cinema start", "use set_marker", "use start", "use stop", "tick 5", "tp 10 64 0", "use set_marker",
                "use start", "tick 4", "use stop", "tick 10", "entities");
        assertTrue(out.contains("[actionbar] Place at least 2 markers first."), out);
        assertTrue(out.contains("[actionbar] No cinematic running."), out);
        assertTrue(out.contains("[actionbar] Cinematic stopped."), out);
        // Started back at Marker 1, moved on for 4 ticks, then held where it stopped
        assertEquals(List.of("[pos] 0.00 64.00 0.00 0.00 0.00", "[pos] 0.01 64.00 0.00 -90.00 0.00", "[pos] 0.01 64.00 0.00 -90.00 0.00"),
                lines(out, "[pos]"));
        // Stopping shows both markers again.
        assertEquals(2, lines(out, "[entity]").stream().filter(l -> l.endsWith("invisible=false nameVisible=true")).count());
    }

    @Test
    void hudStartAndStopButtonsDriveTheRun() throws Exception {
        config(dir, "markers.json", THREE_MARKERS);
        String out = play(dir, "/cinema start", "press Start", "tick 2", "press Stop");
        assertEquals(List.of("[actionbar] Cinematic started.", "[actionbar] Cinematic stopped."), lines(out, "[actionbar]"));
    }

    @Test
    void easingsMapProgressAtStartMiddleAndEnd() {
        // Each easing maps 0 to 0 and 1 to 1, and "unknown" falls back to linear.
        Map<String, Double> middles = Map.of("linear", 0.5, "ease_in", 0.25, "ease_out", 0.75, "ease_in_out", 0.5,
                "smoothstep", 0.5, "smootherstep", 0.5, "unknown", 0.5);
        middles.forEach((easing, middle) -> {
            assertEquals(0.0, CinematicController.ease(easing, 0.0), 1e-12, easing);
            assertEquals(middle, CinematicController.ease(easing, 0.5), 1e-12, easing);
            assertEquals(1.0, CinematicController.ease(easing, 1.0), 1e-12, easing);
        });
        assertEquals(0.125, CinematicController.ease("ease_in_out", 0.25), 1e-12);
        assertEquals(0.15625, CinematicController.ease("smoothstep", 0.25), 1e-12);
        // For smootherstep at 0.25: 0.25³ × (0.25 × (1.5 - 15) + 10) = 0.015625 × 6.625 =
        // 0.103515625.
        assertEquals(0.103515625, CinematicController.ease("smootherstep", 0.25), 1e-12);
    }

    @Test
    void catmullRomPassesThroughEveryMarkerAndBendsBetween() {
        List<MarkerManager.Marker> markers = List.of(marker(0, 64, 0), marker(10, 64, 0), marker(10, 70, 10), marker(0, 64, 20));
        for (int i = 0; i < markers.size() - 1; i++) {
            MarkerManager.Marker from = markers.get(i), to = markers.get(i + 1);
            assertArrayEquals(new double[]{from.x, from.y, from.z}, CinematicController.pathPoint(markers, i, 0.0, "catmull_rom"), 1e-9);
            // Each segment starts and ends exactly on its markers, the end segments included,
            // where the end marker is repeated.
            assertArrayEquals(new double[]{to.x, to.y, to.z}, CinematicController.pathPoint(markers, i, 1.0, "catmull_rom"), 1e-9);
        }
        // Segment 1 (with neighbours on both sides) leaves the straight line at its middle; linear stays on it
        assertArrayEquals(new double[]{11.25, 67.375, 4.375}, CinematicController.pathPoint(markers, 1, 0.5, "catmull_rom"), 1e-9);
        assertArrayEquals(new double[]{10.0, 67.0, 5.0}, CinematicController.pathPoint(markers, 1, 0.5, "linear"), 1e-9);
    }

    private static MarkerManager.Marker marker(double x, double y, double z) {
        // Builds the marker straight from the constructor with a random UUID, without any session.
        return new MarkerManager.Marker(x, y, z, UUID.randomUUID());
    }
}
