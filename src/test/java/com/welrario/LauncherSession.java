package com.welrario;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/** Plays a session in the stand-in launcher, in a JVM of its own as `mvn exec:java` starts it, and answers all it printed. */
public final class LauncherSession {
    public static String play(Path workDir, String... lines) throws IOException, InterruptedException {
        return play("launcher.Launcher", workDir, lines);
    }

    public static String play(String mainClass, Path workDir, String... lines) throws IOException, InterruptedException {
        // Same java binary and classpath as the tests, but a separate process and working
        // directory.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), mainClass)
                .directory(workDir.toFile()).redirectErrorStream(true).start();
        // Closing stdin after the last line tells the launcher the session is over; no newline
        // follows the last line.
        try (OutputStream in = process.getOutputStream()) {
            in.write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        }
        // Reads everything before waitFor, so the child never blocks on a full output pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return out;
    }

    /** Writes a file of the mod's config folder, run/config/cinematicflow, before a session starts. */
    public static void config(Path workDir, String file, String json) throws IOException {
        Path dir = Files.createDirectories(workDir.resolve("run/config/cinematicflow"));
        Files.writeString(dir.resolve(file), json);
    }

    /** The printed lines that start with the prefix. */
    public static List<String> lines(String out, String prefix) {
        // A plain prefix match, so "[screen] Cinematic Settings" selects only those screens.
        return out.lines().filter(line -> line.startsWith(prefix)).toList();
    }
}
