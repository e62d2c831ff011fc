/*
 * Packs a marker's UUID with its current seconds and name into one payload under cinematicflow
 * open_edit_marker. Its wire layout matches ApplyEditMarkerPayload: a UUID, a double and a string,
 * in that order.
 */
package com.welrario.cinematicflow.shared.payload;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenEditMarkerPayload(UUID markerUuid, double currentSeconds, String currentName)
        implements class_8710 {
    public static final class_8710.class_9154<OpenEditMarkerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "open_edit_marker"));

    public static final class_9139<class_9129, OpenEditMarkerPayload> CODEC =
            new class_9139<>() {
                @Override
                public OpenEditMarkerPayload decode(class_9129 buf) {
                    // Fields come back in the order encode writes them. Reading the string before
                    // the double would misparse the rest.
                    UUID id = buf.method_10790();
                    double secs = buf.readDouble();
                    String name = buf.method_19772();
                    return new OpenEditMarkerPayload(id, secs, name);
                }

                @Override
                public void encode(class_9129 buf, OpenEditMarkerPayload value) {
                    buf.method_10797(value.markerUuid());
                    buf.method_52940(value.currentSeconds());
                    // A null currentName is sent as "", so OpenEditMarkerPayload(id, 4.0, null)
                    // arrives with currentName "" rather than null.
                    buf.method_10814(value.currentName() == null ? "" : value.currentName());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
