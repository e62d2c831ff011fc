/*
 * Bundles six values (speed, smoothing, segmentSeconds, easing, faceFocus and pathCurve) into one
 * payload under cinematicflow sync_settings. The codec writes three doubles, a string, a boolean
 * and a string, then reads them back in that same order. Its fields and layout match
 * UpdateSettingsPayload, so the two differ only in identifier.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record SyncSettingsPayload(
        double speed,
        double smoothing,
        double segmentSeconds,
        String easing,
        boolean faceFocus,
        String pathCurve
) implements class_8710 {
    public static final class_8710.class_9154<SyncSettingsPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "sync_settings"));
    public static final class_9139<class_9129, SyncSettingsPayload> CODEC =
            new class_9139<>() {
                @Override public SyncSettingsPayload decode(class_9129 buf) {
                    // The order is fixed: speed, smoothing, segmentSeconds, easing, faceFocus,
                    // pathCurve. Moving any read without the matching write would hand, for
                    // example, smoothing's bytes to speed.
                    double s     = buf.readDouble();
                    double sm    = buf.readDouble();
                    double seg   = buf.readDouble();
                    String ez    = buf.method_19772();
                    boolean ff   = buf.readBoolean();
                    String pc    = buf.method_19772();
                    return new SyncSettingsPayload(s, sm, seg, ez, ff, pc);
                }
                // Mirrors decode field for field. A new setting has to be added at the same
                // position in both methods.
                @Override public void encode(class_9129 buf, SyncSettingsPayload v) {
                    buf.method_52940(v.speed());
                    buf.method_52940(v.smoothing());
                    buf.method_52940(v.segmentSeconds());
                    buf.method_10814(v.easing());
                    buf.method_52964(v.faceFocus());
                    buf.method_10814(v.pathCurve());
                }
            };
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
