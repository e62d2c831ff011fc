/*
 * Checks start-up, the /cinema start and /cinema diag commands and the creative tab end to end.
 * Each test plays a scripted session in a separate JVM through LauncherSession.play and asserts on
 * the printed lines.
 */
package com.welrario;

import static com.welrario.LauncherSession.lines;
import static com.welrario.LauncherSession.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CinematicFlowTest {
    /**
     * This is the kit order: the inventory, the dropped entities and the creative tab are each
     * expected to list the items in this order.
     */
    private static final List<String> ITEMS = List.of("start", "stop", "set_marker", "remove_marker", "focus_marker", "edit", "settings");

    @TempDir
    Path dir;

    @Test
    void startRunsBothEntrypointsAndFindsEveryItemsAssets() throws Exception {
        String out = play(dir, "tick 1");
        assertTrue(out.contains("CinematicFlow initialized"), out);
        for (String item : ITEMS) {
            assertTrue(out.contains("ITEM " + item + " -> texture:FOUND model:FOUND itemdef:FOUND"), item);
            assertTrue(out.contains("ICON_DIAG cinematicflow:textures/item/" + item + ".png -> FOUND"), item);
            // bytes=[1-9] only requires the byte count to begin with a nonzero digit, so an icon
            // that loads as zero bytes fails.
            assertTrue(Pattern.compile("ICON_FORCE cinematicflow:textures/item/" + item + ".png status=LOADED bytes=[1-9]").matcher(out).find(), item);
        }
    }

    @Test
    void cinemaStartGivesTheKitToPlayersOnlyAndDropsWhatDoesNotFit() throws Exception {
        // The console start must fail, and the five further player starts make six kits in all.
        String out = play(dir, "/cinema start", "inv", "console /cinema start",
                "/cinema start", "/cinema start", "/cinema start", "/cinema start", "/cinema start", "inv", "entities");
        assertEquals("[feedback] CinematicFlow kit given (7/7 items).", lines(out, "[feedback]").get(0));
        assertEquals("[inv] " + String.join(", ", ITEMS.stream().map(i -> "cinematicflow:" + i + " x1").toList()), lines(out, "[inv]").get(0));
        assertTrue(out.contains("[error] Only players can use this command."), out);
        // Six kits: 36 slots filled, the other 6 items dropped at the player's feet
        assertEquals(36, lines(out, "[inv]").get(1).split(", ").length);
        assertEquals(List.of("stop", "set_marker", "remove_marker", "focus_marker", "edit", "settings"),
                lines(out, "[entity]").stream().map(l -> l.split(" ")[1].replace("cinematicflow:", "")).toList());
    }

    @Test
    void diagNeedsPermissionLevelTwoAndFindsTheSourceAssets() throws Exception {
        // The link gives the session, which runs in the temp directory, access to the project's
        // source assets; it is deleted at the end of the test.
        Files.createSymbolicLink(dir.resolve("src"), Path.of("src").toAbsolutePath());
        String out = play(dir, "/cinema diag", "op 1", "/cinema diag", "op 2", "/cinema diag");
        // The first two diag calls, at the default level and at level 1, both fail as unknown
        // commands; only level 2 reaches diag.
        assertEquals(2, lines(out, "[error] Unknown or incomplete command").size(), out);
        for (String item : ITEMS) assertTrue(out.contains("[feedback] DIAG " + item + " model=true texture=true"), item);
        assertTrue(out.contains("[feedback] Models present: 7/7, Textures present: 7/7"), out);
        Files.delete(dir.resolve("src"));
    }

    @Test
    void creativeTabListsTheKit() throws Exception {
        String out = play(dir, "creative");
        assertEquals(List.of("[tab] CinematicFlow: " + String.join(", ", ITEMS.stream().map(i -> "cinematicflow:" + i).toList())),
                lines(out, "[tab]"));
        assertFalse(out.contains("[error]"), out);
    }
}
