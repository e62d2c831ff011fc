/*
 * An empty payload under the cinematicflow clear_markers identifier. It has no components, so its
 * ID alone carries its meaning.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ClearMarkersPayload() implements class_8710 {
    public static final class_8710.class_9154<ClearMarkersPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "clear_markers"));
    /**
     * The codec is built by method_56431 from one instance. Because the record has no components,
     * every instance equals that one.
     */
    public static final class_9139<class_9129, ClearMarkersPayload> CODEC = class_9139.method_56431(new ClearMarkersPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
