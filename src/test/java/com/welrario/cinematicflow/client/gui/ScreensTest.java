/*
 * Drives the client screens through scripted sessions: the HUD opened by /cinema start, the marker
 * edit screen and the settings screen. Screen assertions index the printed [screen] lines in
 * order, so adding or removing a step in a session shifts every later index.
 */
package com.welrario.cinematicflow.client.gui;

import static com.welrario.LauncherSession.lines;
import static com.welrario.LauncherSession.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreensTest {
    /**
     * Tests compare against this line to show that a screen closed back to the HUD.
     */
    private static final String HUD = "[screen] CinematicFlow | Start | Stop | Place Marker | Remove Marker | Focus Marker | Settings";

    @TempDir
    Path dir;

    @Test
    void editOpensForTheTargetedOrNearestMarkerAndApplies() throws Exception {
        // tick 5 between placements waits out the placement cooldown. look picks the marker the
        // player targets, and a bare look targets none.
        String out = play(dir, "/cinema start", "use edit", "press Apply", "press Cancel",
                "use set_marker", "tick 5", "tp 10 64 0", "use set_marker", "tp 0 64 0",
                "look Marker 2", "use edit", "type Bridge", "slide Seconds 0.5", "press Apply", "press Cancel",
                "look", "use edit", "press Cancel", "look Bridge", "use edit", "entities");
        List<String> screens = lines(out, "[screen]");
        // No marker at all: a new id with the default seconds, and Apply finds nothing; Cancel goes back to the HUD
        assertEquals("[screen] Edit Marker |  | Seconds: 3.00 | Apply | Cancel", screens.get(1));
        assertTrue(out.contains("[actionbar] No marker nearby to edit."), out);
        assertEquals(HUD, screens.get(3));
        assertEquals("[screen] Edit Marker | Marker 2 | Seconds: 0.10 | Apply | Cancel", screens.get(4));
        // 30.05 is halfway between 0.10 and 60.00, which matches the slider set to 0.5.
        assertTrue(out.contains("[actionbar] Marker updated: 30.05s"), out);
        // With nothing targeted, edit falls back to the nearest marker, which is Marker 1 at the
        // player's spot.
        assertEquals("[screen] Edit Marker | Marker 1 | Seconds: 0.10 | Apply | Cancel", screens.get(9));
        assertEquals("[screen] Edit Marker | Bridge | Seconds: 30.05 | Apply | Cancel", screens.get(11));
        // Renaming kept Marker 2 where it was placed, at x = 10.
        assertTrue(out.contains("[entity] Bridge 10.00 64.00 0.00"), out);
    }

    @Test
    void settingsShowTheServersValuesAndSaveWhatIsShown() throws Exception {
        String out = play(dir, "op 2", "/cinema start", "use set_marker", "use settings", "press Preset", "press Easing", "press Path Curve",
                "press Face Focus", "slide Speed 0.25", "slide Smoothing 0.5", "slide Seconds/Segment 0.5",
                "press Apply to Nearest Marker", "press Remove All Markers", "entities", "press Apply to Nearest Marker", "press Save & Back");
        List<String> screens = lines(out, "[screen]");
        // These are the values the server reports when no config file was written.
        assertTrue(screens.get(1).startsWith("[screen] Cinematic Settings | Preset: Linear Fast | Speed: 0.02 | Smoothing: 0.80 | "
                + "Seconds/Segment: 3.00 | Easing: Linear | Show Path: OFF | Face Focus: ON | Path Curve: Catmull-Rom"), screens.get(1));
        // Preset moves on to the next preset, which sets every value at once, the path curve
        // included.
        assertTrue(screens.get(2).contains("Preset: Smoothstep Flow | Speed: 0.70 | Smoothing: 0.70 | Seconds/Segment: 2.00 | Easing: Smoothstep"
                + " | Show Path: OFF | Face Focus: ON | Path Curve: Linear"), screens.get(2));
        // This screen follows all eight changes. The Seconds/Segment slider at 0.5 reads 10.05,
        // halfway between 0.10 and 20.00.
        assertTrue(screens.get(8).contains("Speed: 0.25 | Smoothing: 0.50 | Seconds/Segment: 10.05 | Easing: Smootherstep | Show Path: OFF"
                + " | Face Focus: OFF | Path Curve: Catmull-Rom"), screens.get(8));
        assertTrue(out.contains("[actionbar] Updated marker duration to 10.05s"), out);
        assertTrue(out.contains("[actionbar] All markers removed."), out);
        // Once Remove All Markers has run, Apply to Nearest Marker finds nothing.
        assertEquals("[actionbar] No marker nearby to edit.", lines(out, "[actionbar]").get(lines(out, "[actionbar]").size() - 1));
        assertEquals(List.of(), lines(out, "[entity]"));
        assertEquals(HUD, screens.get(screens.size() - 1));
        JsonObject saved = JsonParser.parseString(Files.readString(dir.resolve("run/config/cinematicflow/config.json"))).getAsJsonObject();
        assertEquals(0.25, saved.get("speed").getAsDouble());
        assertEquals(0.5, saved.get("smoothing").getAsDouble());
        // The value is compared with a tolerance, since 10.05 has no exact binary form.
        assertEquals(10.05, saved.get("defaultSegmentSeconds").getAsDouble(), 1e-9);
        assertEquals("smootherstep", saved.get("easing").getAsString());
        assertEquals(false, saved.get("faceFocus").getAsBoolean());
        assertEquals("catmull_rom", saved.get("pathCurve").getAsString());
    }

    @Test
    void onlyOperatorsSaveTheSettings() throws Exception {
        String out = play(dir, "/cinema start", "use settings", "slide Speed 0.75", "press Save & Back", "use settings");
        assertEquals(List.of("[actionbar] Only operators can change cinematic settings."), lines(out, "[actionbar]"));
        // The third Cinematic Settings screen is the one reopened after the refused save, and it
        // still shows the default 0.02.
        assertTrue(lines(out, "[screen] Cinematic Settings").get(2).contains("| Speed: 0.02 |"), out);
    }

    @Test
    void hudButtonsDoWhatTheItemsDo() throws Exception {
        String out = play(dir, "op 2", "/cinema start", "press Place Marker", "tick 5", "press Focus Marker", "press Remove Marker", "press Settings",
                "press Save & Back");
        assertEquals(HUD, lines(out, "[screen]").get(0));
        assertEquals(List.of("[actionbar] Placed marker 1/1000", "[actionbar] Placed focus marker.",
                "[actionbar] Removed nearest marker. Remaining: 0"), lines(out, "[actionbar]"));
        // Settings opens with the server's values, as the Settings item does, and goes back to the HUD
        assertTrue(lines(out, "[screen]").get(4).startsWith("[screen] Cinematic Settings | Preset: Linear Fast | Speed: 0.02 |"), out);
        assertEquals(HUD, lines(out, "[screen]").get(5));
    }
}
