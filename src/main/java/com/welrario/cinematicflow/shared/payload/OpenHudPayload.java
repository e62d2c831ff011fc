/*
 * A field-less payload under the cinematicflow open_hud identifier. Encode writes nothing and
 * decode reads nothing, so only the ID travels with it.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenHudPayload() implements class_8710 {
    public static final class_8710.class_9154<OpenHudPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "open_hud"));

    public static final class_9139<class_9129, OpenHudPayload> CODEC = new class_9139<>() {
        @Override
        public OpenHudPayload decode(class_9129 buf) {
            // Each decode returns a new instance. With no components, all instances compare equal,
            // so which one arrives makes no difference.
            return new OpenHudPayload();
        }
        @Override
        public void encode(class_9129 buf, OpenHudPayload value) { /* nothing */ }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
