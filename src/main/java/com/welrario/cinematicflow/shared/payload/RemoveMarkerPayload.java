/*
 * Carries no data under the cinematicflow remove_marker identifier. The hand-written codec is
 * symmetric: it writes nothing and reads nothing.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RemoveMarkerPayload() implements class_8710 {
    public static final class_8710.class_9154<RemoveMarkerPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "remove_marker"));

    public static final class_9139<class_9129, RemoveMarkerPayload> CODEC = new class_9139<>() {
        @Override
        public RemoveMarkerPayload decode(class_9129 buf) { return new RemoveMarkerPayload(); }
        @Override
        public void encode(class_9129 buf, RemoveMarkerPayload value) { /* nothing */ }
    };

    /**
     * Returns the static ID, so every instance reports the same identifier no matter where it was
     * created.
     */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
