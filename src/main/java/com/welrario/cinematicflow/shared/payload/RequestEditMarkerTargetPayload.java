/*
 * Sends one marker UUID under the cinematicflow request_edit_marker_target identifier. The codec's
 * whole wire form is that single UUID, written by encode and read back by decode.
 */
package com.welrario.cinematicflow.shared.payload;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record RequestEditMarkerTargetPayload(UUID markerUuid) implements class_8710 {
    public static final class_8710.class_9154<RequestEditMarkerTargetPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "request_edit_marker_target"));

    public static final class_9139<class_9129, RequestEditMarkerTargetPayload> CODEC =
            new class_9139<>() {
                @Override
                public RequestEditMarkerTargetPayload decode(class_9129 buf) {
                    // The UUID is the only field, so decode makes one read and wraps the result in
                    // a new record.
                    return new RequestEditMarkerTargetPayload(buf.method_10790());
                }

                @Override
                public void encode(class_9129 buf, RequestEditMarkerTargetPayload value) {
                    buf.method_10797(value.markerUuid());
                }
            };

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
