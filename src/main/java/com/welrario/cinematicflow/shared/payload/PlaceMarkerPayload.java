/*
 * An empty payload named cinematicflow place_marker. Its codec reads and writes no bytes, so
 * receiving it conveys only that the message was sent.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record PlaceMarkerPayload() implements class_8710 {
    public static final class_8710.class_9154<PlaceMarkerPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "place_marker"));

    public static final class_9139<class_9129, PlaceMarkerPayload> CODEC = new class_9139<>() {
        @Override
        public PlaceMarkerPayload decode(class_9129 buf) { return new PlaceMarkerPayload(); }
        @Override
        public void encode(class_9129 buf, PlaceMarkerPayload value) { /* nothing */ }
    };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
