/*
 * Wraps a single string, named json, as a payload under cinematicflow sync_markers. Encoding and
 * decoding both go through class_9135.field_48554, so the string's wire form is whatever that
 * shared codec defines.
 */
package com.welrario.cinematicflow.shared.payload;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SyncMarkersPayload(String json) implements class_8710 {
    public static final class_8710.class_9154<SyncMarkersPayload> ID =
            new class_8710.class_9154<>(class_2960.method_60655("cinematicflow", "sync_markers"));
    public static final class_9139<class_9129, SyncMarkersPayload> CODEC =
            new class_9139<>() {
                @Override public SyncMarkersPayload decode(class_9129 buf) {
                    // Decoding uses the same field_48554 codec as encode. Switching only one side
                    // to another string writer would break the pairing.
                    String s = class_9135.field_48554.decode(buf);
                    return new SyncMarkersPayload(s);
                }
                @Override public void encode(class_9129 buf, SyncMarkersPayload value) {
                    class_9135.field_48554.encode(buf, value.json());
                }
            };
    @Override public class_8710.class_9154<? extends class_8710> method_56479() { return ID; }
}
