/*
 * Holds the client-side cinematic settings as static fields that every caller shares, starting
 * from fixed defaults until update or updateAll overwrites them. update clamps speed and smoothing
 * to 0..1 and segment seconds to 0.1..60, and turns a null easing into "linear". updateAll runs
 * update first, then stores faceFocus and pathCurve, and also maps a null curve to "linear".
 */
package com.welrario.cinematicflow.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientSettings {
    private static double speed = 0.5;
    private static double smoothing = 0.8;
    private static double defaultSegmentSeconds = 3.0;
    private static String easing = "linear";
    private static boolean faceFocus = true;
    private static String pathCurve = "linear";

    private ClientSettings() {}

    public static double getSpeed() { return speed; }
    public static double getSmoothing() { return smoothing; }
    public static double getDefaultSegmentSeconds() { return defaultSegmentSeconds; }
    public static String getEasing() { return easing; }

    public static boolean isFaceFocus() { return faceFocus; }
    public static String getPathCurve() { return pathCurve; }

    public static void update(double speed, double smoothing, double defaultSegmentSeconds, String easing) {
        ClientSettings.speed = clamp01(speed);
        ClientSettings.smoothing = clamp01(smoothing);
        // Out-of-range values are pinned to the nearest bound rather than rejected, so 75.0
        // becomes 60.0 and 0.0 becomes 0.1.
        ClientSettings.defaultSegmentSeconds = Math.max(0.1, Math.min(60.0, defaultSegmentSeconds));
        ClientSettings.easing = easing == null ? "linear" : easing;
    }

    public static void updateAll(double speed, double smoothing, double defaultSegmentSeconds, String easing, boolean faceFocus, String pathCurve) {
        update(speed, smoothing, defaultSegmentSeconds, easing);
        ClientSettings.faceFocus = faceFocus;
        ClientSettings.pathCurve = pathCurve == null ? "linear" : pathCurve;
    }

    private static double clamp01(double v) { return Math.max(0.0, Math.min(1.0, v)); }
}
