/*
 * Checks the client path preview by counting the particles it adds and, through Probe, locating
 * them. The markers are placed at (0, 64, 0), (10, 64, 0) and (10, 64, 10).
 */
package com.welrario.cinematicflow.client.visual;

import static com.welrario.LauncherSession.lines;
import static com.welrario.LauncherSession.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathVisualizerTest {
    private static final String[] THREE_MARKERS = {"/cinema start", "use set_marker", "tick 5", "tp 10 64 0", "use set_marker", "tick 5",
            "tp 10 64 10", "use set_marker", "use settings"};

    @TempDir
    Path dir;

    // The launcher, then each particle that the client world holds at the end
    public static class Probe {
        /**
         * Runs the launcher inside this JVM, so the particles left in the client world can still
         * be printed after the session ends.
         */
        public static void main(String[] args) throws Exception {
            launcher.Launcher.main(args);
            class_310.method_1551().field_1687.particles.forEach(p -> System.out.println("[particle] " + p.x() + " " + p.y() + " " + p.z()));
        }
    }

    @Test
    void showPathDrawsEachSegmentEveryTenTicksUntilTurnedOff() throws Exception {
        String out = play(dir, concat(THREE_MARKERS, "press Show Path", "tick 10", "press Show Path", "tick 20"));
        // There is one count per tick command: 0 while Show Path is off, 2 × 8 + 1 = 17 after ten
        // ticks with it on, then 0 again.
        assertEquals(List.of("[particles] 0", "[particles] 0", "[particles] 17", "[particles] 0"), lines(out, "[particles]"));
    }

    @Test
    void catmullRomPathLeavesTheStraightLineThatLinearKeeps() throws Exception {
        String out = play(Probe.class.getName(), dir, concat(THREE_MARKERS, "op 2", "press Show Path", "press Save & Back", "tick 10",
                "use settings", "press Path Curve", "press Save & Back", "tick 10"));
        List<double[]> particles = lines(out, "[particle]").stream()
                .map(l -> Arrays.stream(l.split(" ")).skip(1).mapToDouble(Double::parseDouble).toArray()).toList();
        // There are two draws of 17 particles: the first with the default Catmull-Rom curve, the
        // second with Linear after Path Curve is pressed.
        assertEquals(34, particles.size());
        // The first segment runs along x from Marker 1 to Marker 2, at z = 0
        assertTrue(particles.subList(1, 8).stream().allMatch(p -> p[2] < 0.0), out);
        // Indices 18 to 24 are the same samples from the linear draw, and they stay exactly on z =
        // 0.
        assertTrue(particles.subList(18, 25).stream().allMatch(p -> p[2] == 0.0), out);
    }

    private static String[] concat(String[] first, String... more) {
        return Stream.concat(Arrays.stream(first), Arrays.stream(more)).toArray(String[]::new);
    }
}
