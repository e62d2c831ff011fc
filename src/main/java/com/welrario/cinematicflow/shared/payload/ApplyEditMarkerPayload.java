/*
 * Carries a marker's UUID, a time in seconds and a name as one payload under the cinematicflow
 * apply_edit_marker identifier. The CODEC writes the three fields in a fixed order and reads them
 * back in that order, and method_56479 returns the ID constant.
 */
package com.welrario.cinematicflow.shared.payload;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ApplyEditMarkerPayload(UUID markerUuid, double seconds, String name) implements class_8710 {
    public static final class_8710.class_9154<ApplyEditMarkerPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "apply_edit_marker"));

    public static final class_9139<class_9129, ApplyEditMarkerPayload> CODEC =
            new class_9139<>() {
                @Override
                public ApplyEditMarkerPayload decode(class_9129 buf) {
                    // Reads the UUID, then the double, then the string, which is the order encode
                    // writes them. Reordering either side alone would shift every later field.
                    UUID id = buf.method_10790();
                    double secs = buf.readDouble();
                    String name = buf.method_19772();
                    return new ApplyEditMarkerPayload(id, secs, name);
                }

                @Override
                public void encode(class_9129 buf, ApplyEditMarkerPayload value) {
                    buf.method_10797(value.markerUuid());
                    buf.method_52940(value.seconds());
                    // A null name is sent as an empty string, so ApplyEditMarkerPayload(id, 2.5,
                    // null) decodes with name "".
                    buf.method_10814(value.name() == null ? "" : value.name());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
