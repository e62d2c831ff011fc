/*
 * Checks marker placement, removal, the focus marker, the files under run/config/cinematicflow and
 * nether use through scripted sessions. [entity] lines give name, position and visibility.
 */
package com.welrario.cinematicflow.server;

import static com.welrario.LauncherSession.config;
import static com.welrario.LauncherSession.lines;
import static com.welrario.LauncherSession.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MarkerManagerTest {
    @TempDir
    Path dir;

    @Test
    void setMarkerPlacesANamedStandOncePerCooldownAndSavesIt() throws Exception {
        // The second use comes with no tick between and the fourth one tick after the third, and
        // the cooldown refuses both; four ticks are enough.
        String out = play(dir, "/cinema start", "use set_marker", "use set_marker", "tick 4", "tp 3 64 0", "use set_marker",
                "tick 1", "use set_marker", "entities");
        assertEquals(List.of("[actionbar] Placed marker 1/1000", "[actionbar] Placed marker 2/1000"), lines(out, "[actionbar]"));
        // The sound plays only for the two placements.
        assertEquals(2, lines(out, "[sound] field_28030").size());
        assertEquals(List.of("[entity] Marker 1 0.00 64.00 0.00 invisible=false nameVisible=true",
                "[entity] Marker 2 3.00 64.00 0.00 invisible=false nameVisible=true"), lines(out, "[entity]"));
        var saved = JsonParser.parseString(Files.readString(dir.resolve("run/config/cinematicflow/markers.json"))).getAsJsonArray();
        // Index 1 is the second marker, saved with the x it was placed at.
        assertEquals(3.0, saved.get(1).getAsJsonObject().get("x").getAsDouble());
    }

    @Test
    void setMarkerStopsAtOneThousand() throws Exception {
        // 2003 is one start plus 1001 pairs of use and tick, which is one more use than the limit
        // allows.
        String[] session = new String[2003];
        session[0] = "/cinema start";
        for (int i = 1; i < session.length; i += 2) {
            session[i] = "use set_marker";
            session[i + 1] = "tick 5";
        }
        String out = play(dir, session);
        assertTrue(out.contains("[actionbar] Placed marker 1000/1000"), out);
        assertTrue(out.contains("[actionbar] Maximum markers (1000) reached!"), out);
        // The refused use adds nothing to the file.
        assertEquals(1000, JsonParser.parseString(Files.readString(dir.resolve("run/config/cinematicflow/markers.json"))).getAsJsonArray().size());
    }

    @Test
    void removeMarkerTakesTheNearestAndRenumbersTheRest() throws Exception {
        // Markers end up at x = 0, 5 and 10. From x = 4 the one at 5 is nearest, and the one at 10
        // is renumbered to Marker 2.
        String out = play(dir, "/cinema start", "use remove_marker", "use set_marker", "tick 5", "tp 5 64 0", "use set_marker",
                "tick 5", "tp 10 64 0", "use set_marker", "tp 4 64 0", "use remove_marker", "entities");
        assertTrue(out.contains("[actionbar] No marker nearby to remove."), out);
        assertTrue(out.contains("[actionbar] Removed nearest marker. Remaining: 2"), out);
        assertEquals(List.of("[entity] Marker 1 0.00 64.00 0.00 invisible=false nameVisible=true",
                "[entity] Marker 2 10.00 64.00 0.00 invisible=false nameVisible=true"), lines(out, "[entity]"));
    }

    @Test
    void focusMarkerReplacesThePreviousOne() throws Exception {
        String out = play(dir, "/cinema start", "use focus_marker", "tp 5 70 10", "tick 5", "use focus_marker", "entities");
        assertEquals(2, lines(out, "[actionbar] Placed focus marker.").size());
        // Only one FOCUS stand remains, at the second spot.
        assertEquals(List.of("[entity] FOCUS 5.00 70.00 10.00 invisible=false nameVisible=true"), lines(out, "[entity]"));
    }

    @Test
    void markersAndSettingsOutliveTheServer() throws Exception {
        // The first session places two markers and a focus, renames Marker 2 to Gate and, as op,
        // saves speed 0.75; the second session reads them back.
        play(dir, "op 2", "/cinema start", "use set_marker", "tick 5", "tp 4 65 2", "use set_marker", "tick 5", "use focus_marker",
                "look Marker 2", "use edit", "type Gate", "press Apply", "use settings", "slide Speed 0.75", "press Save & Back");
        String saved = saved("markers.json") + saved("focus.json");
        String out = play(dir, "entities", "/cinema start", "use settings");
        assertEquals(List.of("[entity] Marker 1 0.00 64.00 0.00 invisible=false nameVisible=true",
                "[entity] Gate 4.00 65.00 2.00 invisible=false nameVisible=true"), lines(out, "[entity]"));
        assertTrue(lines(out, "[screen] Cinematic Settings").get(0).contains("| Speed: 0.75 |"), out);
        // The stands and the focus keep their UUIDs: what the world saved stays tracked
        assertTrue(saved("focus.json").matches("\"[0-9a-f-]{36}\""), saved);
        // Both files read the same after the second session as before it.
        assertEquals(saved, saved("markers.json") + saved("focus.json"));
    }

    @Test
    void brokenSavedFilesLeaveTheDefaultsAndTheOtherFile() throws Exception {
        // A config that is not valid JSON leaves the defaults, while the markers file still loads,
        // even with a marker that has no durationSeconds.
        config(dir, "config.json", "{");
        config(dir, "markers.json", "[{\"x\":1,\"y\":64,\"z\":0}]");
        assertEquals(List.of("[entity] Marker 1 1.00 64.00 0.00 invisible=false nameVisible=true"), lines(play(dir, "entities"), "[entity]"));
        // An empty config and a broken markers file give the default speed 0.02 and no markers.
        config(dir, "config.json", "");
        config(dir, "markers.json", "[{");
        String out = play(dir, "/cinema start", "use settings", "entities");
        assertTrue(lines(out, "[screen] Cinematic Settings").get(0).contains("| Speed: 0.02 |"), out);
        assertEquals(List.of(), lines(out, "[entity]"));
    }

    @Test
    void markersInTheNetherAreNamedRemovedAndClearedThere() throws Exception {
        // In the nether, markers sit at x = 0 and 5 and the focus at x = 5. Removing from x = 4
        // takes Marker 2 and leaves the focus, which is just as near. After Remove All Markers,
        // the second entities listing prints nothing.
        String out = play(dir, "/cinema start", "tp 0 64 0 nether", "use set_marker", "tick 5", "tp 5 64 0 nether", "use set_marker",
                "tick 5", "use focus_marker", "tp 4 64 0 nether", "use remove_marker", "entities", "use settings", "press Remove All Markers", "entities");
        assertEquals(List.of("[entity] Marker 1 0.00 64.00 0.00 invisible=false nameVisible=true",
                "[entity] FOCUS 5.00 64.00 0.00 invisible=false nameVisible=true"), lines(out, "[entity]"));
    }

    private String saved(String file) throws Exception {
        return Files.readString(dir.resolve("run/config/cinematicflow/" + file));
    }
}
