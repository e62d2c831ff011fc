/*
 * Keeps one Settings object per server, cached in a WeakHashMap so an entry can go once its server
 * is no longer referenced. get creates the manager lazily with defaults; load must be called to
 * read config/cinematicflow/config.json under server.method_3831(), and update replaces the
 * settings and writes them back as pretty-printed JSON. Read and write failures are dropped,
 * leaving the in-memory settings as they were.
 */
package com.welrario.cinematicflow.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

public class ConfigManager {
    /**
     * Gson builds this through its no-arg constructor, so keys missing from the file keep these
     * initial field values.
     */
    public static class Settings {
        public double speed = 0.02;
        public double smoothing = 0.8;
        public double defaultSegmentSeconds = 3.0;
        public String easing = "linear";
        public boolean faceFocus = true;
        public String pathCurve = "catmull_rom";
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Map<MinecraftServer, ConfigManager> INSTANCES = new WeakHashMap<>();

    private final MinecraftServer server;
    private Settings settings = new Settings();

    private ConfigManager(MinecraftServer server) {
        this.server = server;
    }

    public static ConfigManager get(MinecraftServer server) {
        return INSTANCES.computeIfAbsent(server, ConfigManager::new);
    }

    public Settings getSettings() {
        return settings;
    }

    /**
     * The object is stored by reference, not copied, and save errors are ignored, so the new value
     * takes effect even if the file write fails.
     */
    public void update(Settings newSettings) {
        this.settings = newSettings;
        save();
    }

    public void load() {
        Path path = server.method_3831().resolve("config/cinematicflow/config.json");
        try {
            if (Files.exists(path)) {
                String json = Files.readString(path);
                Settings loaded = GSON.fromJson(json, Settings.class);
                if (loaded != null) settings = loaded; // an empty file keeps the defaults
            }
        } catch (IOException | JsonParseException ignored) {}
    }

    public void save() {
        Path dir = server.method_3831().resolve("config/cinematicflow");
        Path path = dir.resolve("config.json");
        try {
            Files.createDirectories(dir);
            Files.writeString(path, GSON.toJson(settings));
        } catch (IOException ignored) {}
    }
}
