/*
 * Holds six values (speed, smoothing, segmentSeconds, easing, faceFocus and pathCurve) as a
 * payload under cinematicflow update_settings. Its codec sends three doubles, a string, a boolean
 * and another string. It has the same layout as SyncSettingsPayload, so one set of values can be
 * carried by either payload.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record UpdateSettingsPayload(double speed, double smoothing, double segmentSeconds, String easing, boolean faceFocus, String pathCurve) implements class_8710 {
    public static final class_8710.class_9154<UpdateSettingsPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "update_settings"));

    public static final class_9139<class_9129, UpdateSettingsPayload> CODEC = new class_9139<>() {
        @Override
        public UpdateSettingsPayload decode(class_9129 buf) {
            // These reads mirror the writes below one for one. Inserting a field in only one
            // method would shift every value after it.
            double s = buf.readDouble();
            double sm = buf.readDouble();
            double seg = buf.readDouble();
            String ez = buf.method_19772();
            boolean ff = buf.readBoolean();
            String pc = buf.method_19772();
            return new UpdateSettingsPayload(s, sm, seg, ez, ff, pc);
        }
        @Override
        public void encode(class_9129 buf, UpdateSettingsPayload value) {
            buf.method_52940(value.speed());
            buf.method_52940(value.smoothing());
            buf.method_52940(value.segmentSeconds());
            buf.method_10814(value.easing());
            buf.method_52964(value.faceFocus());
            buf.method_10814(value.pathCurve());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
