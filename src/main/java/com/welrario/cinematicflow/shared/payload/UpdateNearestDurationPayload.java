/*
 * Carries one double, seconds, under the cinematicflow update_nearest_duration identifier. The
 * codec writes that double and reads it back, so the message body is just that number.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record UpdateNearestDurationPayload(double seconds) implements class_8710 {
    public static final class_8710.class_9154<UpdateNearestDurationPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "update_nearest_duration"));

    public static final class_9139<class_9129, UpdateNearestDurationPayload> CODEC = new class_9139<>() {
        @Override
        public UpdateNearestDurationPayload decode(class_9129 buf) {
            // The double passes through unchanged, so 1.75 encoded arrives as 1.75. Nothing here
            // clamps negative or NaN values.
            return new UpdateNearestDurationPayload(buf.readDouble());
        }
        @Override
        public void encode(class_9129 buf, UpdateNearestDurationPayload value) {
            buf.method_52940(value.seconds());
        }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
