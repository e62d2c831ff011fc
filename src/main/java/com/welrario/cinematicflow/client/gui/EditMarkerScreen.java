/*
 * Edits one marker, found by its UUID, through a name field and a duration slider that both start
 * from the constructor values. Apply sends the name and seconds to the server. It also writes them
 * into the matching entry of ClientNetwork.CLIENT_MARKERS, so local drawing does not have to wait
 * for a reply, and then rebuilds the widgets. The screen stays open until Cancel returns to the
 * parent.
 */
package com.welrario.cinematicflow.client.gui;

import com.welrario.cinematicflow.client.net.ClientNetwork;
import com.welrario.cinematicflow.shared.payload.ApplyEditMarkerPayload;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class EditMarkerScreen extends class_437 {
    private final class_437 parent;

    private double seconds;
    private final UUID markerUuid;
    private String markerName;
    private class_342 nameField;

    public EditMarkerScreen(class_437 parent, UUID markerUuid, double currentSeconds, String currentName) {
        super(class_2561.method_43470("Edit Marker"));
        this.parent = parent;
        this.markerUuid = markerUuid;
        // Clamping the seconds and replacing a null name with an empty string gives the slider and
        // the text widget valid starting values.
        this.seconds = Math.max(0.1, Math.min(60.0, currentSeconds));
        this.markerName = currentName == null ? "" : currentName;
    }

    @Override
    protected void method_25426() {
        int cy = this.field_22790 / 2 - 40;
        int cx = this.field_22789 / 2 - 100;

        // Name input
        nameField = new class_342(this.field_22793, cx, cy, 200, 20, class_2561.method_43470("Name"));
        nameField.method_1880(64);
        nameField.method_1852(markerName);
        method_37063(nameField);

        // Seconds slider 0.1..60 mapped to 0..1
        cy += 24;
        // For example, 3.0 seconds gives (3.0 - 0.1) / 59.9 ≈ 0.048, and the far end of the slider
        // maps back to 0.1 + 59.9 = 60.0.
        double norm = Math.max(0.0, Math.min(1.0, (seconds - 0.1) / 59.9));
        method_37063(new class_357(cx, cy, 200, 20, class_2561.method_43470("Seconds: " + String.format("%.2f", seconds)), norm) {
            @Override
            protected void method_25346() {
                this.method_25355(class_2561.method_43470("Seconds: " + String.format("%.2f", seconds)));
            }

            @Override
            protected void method_25344() {
                EditMarkerScreen.this.seconds = 0.1 + (this.field_22753 * 59.9);
            }
        });

        // Apply & Cancel row
        cy += 28;
        method_37063(class_4185.method_46430(class_2561.method_43470("Apply"), b -> {
            // Capture current field text and apply
            markerName = nameField.method_1882();
            ClientPlayNetworking.send(new ApplyEditMarkerPayload(markerUuid, seconds, markerName));
            // Update local cache so the renderer refreshes immediately
            ClientNetwork.CLIENT_MARKERS.stream()
                    .filter(m -> m.uuid.equals(markerUuid))
                    .findFirst()
                    .ifPresent(m -> {
                        m.durationSeconds = seconds;
                        m.name = markerName;
                    });
            // Rebuild widgets to show the applied values
            this.method_37067();
            this.method_25426();
        }).method_46434(cx, cy, 95, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> {
            // Cancel does not undo an earlier Apply, because those values have already been sent
            // and cached.
            this.field_22787.method_1507(parent);
        }).method_46434(cx + 105, cy, 95, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background panel
        int panelW = 230;
        int panelH = 70;
        int px0 = (this.field_22789 - panelW) / 2 - 5;
        int py0 = (this.field_22790 - panelH) / 2 - 40;
        int px1 = px0 + panelW + 10;
        int py1 = py0 + panelH + 20;
        context.method_25294(px0, py0, px1, py1, 0x88000000);

        super.method_25394(context, mouseX, mouseY, delta);

        // Title
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 35, 0xFFFFFF);
    }
}
