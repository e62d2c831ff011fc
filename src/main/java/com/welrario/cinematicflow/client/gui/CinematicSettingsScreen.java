/*
 * Edits cinematic playback settings on a local copy taken from ClientSettings when the screen is
 * constructed, and commits them only on Save & Back. Save & Back clamps the values, writes them to
 * ClientSettings, sends the same values to the server and returns to the parent screen. Sliders
 * and cycle widgets write straight into the instance fields. The preset cycler overwrites several
 * fields at once and then rebuilds every widget so the sliders show the new values. The preset
 * index and the path-display toggle are static, so they persist across instances, while path
 * display, apply-to-nearest and remove-all take effect at once.
 */
package com.welrario.cinematicflow.client.gui;

import com.welrario.cinematicflow.client.ClientSettings;
import com.welrario.cinematicflow.client.visual.PathVisualizer;
import com.welrario.cinematicflow.shared.payload.ClearMarkersPayload;
import com.welrario.cinematicflow.shared.payload.RequestMarkersPayload;
import com.welrario.cinematicflow.shared.payload.UpdateNearestDurationPayload;
import com.welrario.cinematicflow.shared.payload.UpdateSettingsPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class CinematicSettingsScreen extends class_437 {
    private final class_437 parent;
    /**
     * These initialisers run for each new screen, so every opening starts from the current
     * ClientSettings, and edits made without pressing Save & Back are discarded with the instance.
     */
    private double speed = ClientSettings.getSpeed();
    private double smoothing = ClientSettings.getSmoothing();
    private double segmentSeconds = ClientSettings.getDefaultSegmentSeconds();
    private String easing = ClientSettings.getEasing();
    private boolean faceFocus = ClientSettings.isFaceFocus();
    private String pathCurve = ClientSettings.getPathCurve();
    private static boolean showPath = false;
    // Preset cycling
    private static int presetIdx = 0; // 0..5 (Custom index = 5)
    private static final String[] PRESET_NAMES = new String[]{
            "Linear Fast",
            "Smoothstep Flow",
            "Ease In-Out Glide",
            "Smootherstep Filmic",
            "Catmull-Rom",
            "Custom"
    };
    private static final String[] PRESET_EASINGS = new String[]{
            "linear",
            "smoothstep",
            "ease_in_out",
            "smootherstep",
            "linear", // curve will be catmull_rom
            "custom"
    };
    private static final String[] PRESET_CURVES = new String[]{
            "linear",
            "linear",
            "linear",
            "linear",
            "catmull_rom",
            "custom"
    };
    private static final double[] PRESET_SPEEDS = new double[]{1.00, 0.70, 0.80, 0.60, 0.80, 0.50};
    private static final double[] PRESET_SMOOTHINGS = new double[]{0.20, 0.70, 0.80, 0.90, 0.80, 0.80};
    private static final double[] PRESET_SEGSECONDS = new double[]{1.0, 2.0, 2.5, 3.0, 2.0, 3.0};

    public CinematicSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Cinematic Settings"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        int top = this.field_22790 / 2 - 100;
        int left = this.field_22789 / 2 - 100;

        // Preset cycle button
        method_37063(class_4185.method_46430(class_2561.method_43470("Preset: " + PRESET_NAMES[presetIdx]), b -> {
            // The index wraps, so pressing on 5 (Custom) goes to 0 (Linear Fast). The label is set
            // before the Custom check, so Custom still shows its name.
            presetIdx = (presetIdx + 1) % PRESET_NAMES.length;
            b.method_25355(class_2561.method_43470("Preset: " + PRESET_NAMES[presetIdx]));
            // Choosing Custom keeps whatever values are currently set, so it names the user's own
            // edits rather than loading stored values.
            if (!PRESET_NAMES[presetIdx].equals("Custom")) {
                // Apply preset values; the path display toggle is left unchanged
                speed = PRESET_SPEEDS[presetIdx];
                smoothing = PRESET_SMOOTHINGS[presetIdx];
                segmentSeconds = PRESET_SEGSECONDS[presetIdx];
                easing = PRESET_EASINGS[presetIdx];
                pathCurve = PRESET_CURVES[presetIdx];
                // Rebuild to update slider positions
                this.method_37067();
                this.method_25426();
            }
        }).method_46434(left, top, 200, 20).method_46431());

        int sliderY = this.field_22790 / 2 - 70;
        int sliderX = this.field_22789 / 2 - 100;

        // Speed slider 0..1
        method_37063(new class_357(sliderX, sliderY, 200, 20, class_2561.method_43470("Speed: " + String.format("%.2f", speed)), speed) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("Speed: " + String.format("%.2f", this.field_22753)));
            }

            @Override
            protected void method_25344() {
                CinematicSettingsScreen.this.speed = this.field_22753;
            }
        });

        sliderY += 24;
        // Smoothing slider 0..1
        method_37063(new class_357(sliderX, sliderY, 200, 20, class_2561.method_43470("Smoothing: " + String.format("%.2f", smoothing)), smoothing) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("Smoothing: " + String.format("%.2f", this.field_22753)));
            }

            @Override
            protected void method_25344() {
                CinematicSettingsScreen.this.smoothing = this.field_22753;
            }
        });

        sliderY += 24;
        // Segment time slider 0.1..20 mapped to 0..1
        double segNorm = Math.max(0.0, Math.min(1.0, (segmentSeconds - 0.1) / 19.9));
        method_37063(new class_357(sliderX, sliderY, 200, 20, class_2561.method_43470("Seconds/Segment: " + String.format("%.2f", segmentSeconds)), segNorm) {
            @Override
            protected void method_25346() {
                // The label reads the outer segmentSeconds field instead of the raw slider
                // position, so it shows seconds rather than a 0..1 fraction.
                this.method_25355(class_2561.method_43470("Seconds/Segment: " + String.format("%.2f", segmentSeconds)));
            }

            @Override
            protected void method_25344() {
                // Map back 0..1 to 0.1..20.0
                CinematicSettingsScreen.this.segmentSeconds = 0.1 + (this.field_22753 * 19.9);
            }
        });

        sliderY += 24;
        // Easing cycle button
        method_37063(class_4185.method_46430(class_2561.method_43470("Easing: " + easingLabel(easing)), b -> {
            // An easing id that is not in nextEasing's list, such as a preset's "custom", restarts
            // the cycle at "ease_in".
            easing = nextEasing(easing);
            b.method_25355(class_2561.method_43470("Easing: " + easingLabel(easing)));
        }).method_46434(sliderX, sliderY, 200, 20).method_46431());

        sliderY += 28;
        // Show Path toggle
        method_37063(class_4185.method_46430(class_2561.method_43470(showPath ? "Show Path: ON" : "Show Path: OFF"), b -> {
            // This takes effect at once through PathVisualizer.SHOW. It is not part of Save & Back
            // and is never changed by a preset.
            showPath = !showPath;
            PathVisualizer.SHOW = showPath;
            b.method_25355(class_2561.method_43470(showPath ? "Show Path: ON" : "Show Path: OFF"));
            // Ask server to send markers so the visualizer re-syncs
            ClientPlayNetworking.send(new RequestMarkersPayload());
        }).method_46434(sliderX, sliderY, 200, 20).method_46431());

        sliderY += 24;
        // Face Focus toggle
        method_37063(class_4185.method_46430(class_2561.method_43470(faceFocus ? "Face Focus: ON" : "Face Focus: OFF"), b -> {
            // Unlike the path toggle, this only changes the local copy until Save & Back.
            faceFocus = !faceFocus;
            b.method_25355(class_2561.method_43470(faceFocus ? "Face Focus: ON" : "Face Focus: OFF"));
        }).method_46434(sliderX, sliderY, 200, 20).method_46431());

        sliderY += 24;
        // Path Curve cycle button
        method_37063(class_4185.method_46430(class_2561.method_43470("Path Curve: " + pathCurveLabel(pathCurve)), b -> {
            pathCurve = nextPathCurve(pathCurve);
            b.method_25355(class_2561.method_43470("Path Curve: " + pathCurveLabel(pathCurve)));
        }).method_46434(sliderX, sliderY, 200, 20).method_46431());

        sliderY += 28;
        // Apply to nearest marker
        method_37063(class_4185.method_46430(class_2561.method_43470("Apply to Nearest Marker"), b -> {
            // Only a duration is sent, clamped to the same 0.1..60 range ClientSettings uses, and
            // the local settings are left unchanged.
            double clamped = Math.max(0.1, Math.min(60.0, segmentSeconds));
            ClientPlayNetworking.send(new UpdateNearestDurationPayload(clamped));
        }).method_46434(sliderX, sliderY, 200, 20).method_46431());

        sliderY += 24;
        // Remove all markers
        method_37063(class_4185.method_46430(class_2561.method_43470("Remove All Markers"), b -> ClientPlayNetworking.send(new ClearMarkersPayload()))
                .method_46434(sliderX, sliderY, 200, 20).method_46431());

        sliderY += 28;
        // Save & Back
        method_37063(class_4185.method_46430(class_2561.method_43470("Save & Back"), b -> {
            // The values are clamped here, and not only in ClientSettings.update, so the server
            // receives exactly the values stored locally.
            double s = Math.max(0.0, Math.min(1.0, speed));
            double sm = Math.max(0.0, Math.min(1.0, smoothing));
            double seg = Math.max(0.1, Math.min(60.0, segmentSeconds));
            ClientSettings.updateAll(s, sm, seg, easing, faceFocus, pathCurve);
            ClientPlayNetworking.send(new UpdateSettingsPayload(s, sm, seg, easing, faceFocus, pathCurve));
            // The screen switches back only after both the local update and the send.
            this.field_22787.method_1507(parent);
        }).method_46434(sliderX, sliderY, 200, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background panel
        int panelW = 230;
        int panelH = 110;
        int px0 = (this.field_22789 - panelW) / 2 - 5;
        // The panel is 240 by 130 after the margins. On a 480-pixel-high screen, py0 is (480 -
        // 110) / 2 - 65 = 120, and the title is drawn at y 180.
        int py0 = (this.field_22790 - panelH) / 2 - 65;
        int px1 = px0 + panelW + 10;
        int py1 = py0 + panelH + 20;
        context.method_25294(px0, py0, px1, py1, 0x88000000);
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 60, 0xFFFFFF);
    }

    public double getSpeed() { return speed; }
    public double getSmoothing() { return smoothing; }
    public double getSegmentSeconds() { return segmentSeconds; }
    public String getEasing() { return easing; }

    /**
     * Matching ignores case, and any unknown id, including "custom", is shown as Linear while the
     * stored value stays as it is.
     */
    private static String easingLabel(String id) {
        if (id == null) return "Linear";
        switch (id.toLowerCase()) {
            case "ease_in": return "Ease In";
            case "ease_out": return "Ease Out";
            case "ease_in_out": return "Ease In-Out";
            case "smoothstep": return "Smoothstep";
            case "smootherstep": return "Smootherstep";
            case "linear":
            default: return "Linear";
        }
    }

    /**
     * An id that is null or not in the list counts as index 0, so the result is "ease_in". The
     * last entry wraps back to "linear".
     */
    private static String nextEasing(String id) {
        String[] order = new String[]{"linear", "ease_in", "ease_out", "ease_in_out", "smoothstep", "smootherstep"};
        int idx = 0;
        for (int i = 0; i < order.length; i++) {
            if (order[i].equalsIgnoreCase(id)) { idx = i; break; }
        }
        return order[(idx + 1) % order.length];
    }

    private static String pathCurveLabel(String id) {
        if (id == null) return "Linear";
        switch (id.toLowerCase()) {
            case "catmull_rom": return "Catmull-Rom";
            case "linear":
            default: return "Linear";
        }
    }

    /**
     * With only two entries, each press alternates between the two curves, and a null or unknown
     * id such as "custom" leads to "catmull_rom".
     */
    private static String nextPathCurve(String id) {
        String[] order = new String[]{"linear", "catmull_rom"};
        int idx = 0;
        for (int i = 0; i < order.length; i++) {
            if (order[i].equalsIgnoreCase(id)) { idx = i; break; }
        }
        return order[(idx + 1) % order.length];
    }
}
