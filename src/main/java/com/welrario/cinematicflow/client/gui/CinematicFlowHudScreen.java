/*
 * Builds a small control screen of six widgets in a two-column grid, and the screen itself keeps
 * no state. Each press sends one request payload to the server. Settings is the only widget that
 * does more: it asks the server for its settings and sets a flag on ClientNetwork so the settings
 * screen can open once the reply arrives. Rendering draws a translucent panel first, then the
 * widgets, then the title.
 */
package com.welrario.cinematicflow.client.gui;

import com.welrario.cinematicflow.client.net.ClientNetwork;
import com.welrario.cinematicflow.shared.payload.FocusMarkerPayload;
import com.welrario.cinematicflow.shared.payload.PlaceMarkerPayload;
import com.welrario.cinematicflow.shared.payload.RemoveMarkerPayload;
import com.welrario.cinematicflow.shared.payload.RequestSettingsPayload;
import com.welrario.cinematicflow.shared.payload.StartCinemaPayload;
import com.welrario.cinematicflow.shared.payload.StopCinemaPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class CinematicFlowHudScreen extends class_437 {
    public CinematicFlowHudScreen() {
        super(class_2561.method_43470("CinematicFlow"));
    }

    @Override
    protected void method_25426() {
        // Rows are 24 pixels apart, and 90-pixel widgets start at cx and cx + 100, which leaves a
        // 10-pixel gap. The 190-pixel block therefore starts 100 pixels left of the horizontal
        // centre.
        int cy = this.field_22790 / 2 - 60;
        int cx = this.field_22789 / 2 - 100;
        method_37063(class_4185.method_46430(class_2561.method_43470("Start"), b -> ClientPlayNetworking.send(new StartCinemaPayload()))
                .method_46434(cx, cy, 90, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Stop"), b -> ClientPlayNetworking.send(new StopCinemaPayload()))
                .method_46434(cx + 100, cy, 90, 20).method_46431());
        cy += 24;
        method_37063(class_4185.method_46430(class_2561.method_43470("Place Marker"), b -> ClientPlayNetworking.send(new PlaceMarkerPayload()))
                .method_46434(cx, cy, 90, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Remove Marker"), b -> ClientPlayNetworking.send(new RemoveMarkerPayload()))
                .method_46434(cx + 100, cy, 90, 20).method_46431());
        cy += 24;
        method_37063(class_4185.method_46430(class_2561.method_43470("Focus Marker"), b -> ClientPlayNetworking.send(new FocusMarkerPayload()))
                .method_46434(cx, cy, 90, 20).method_46431());
        method_37063(class_4185.method_46430(class_2561.method_43470("Settings"), b -> {
                    // Like the Settings item: ask the server for its settings, the screen opens when they arrive
                    ClientPlayNetworking.send(new RequestSettingsPayload());
                    // Sending the request does not open anything by itself, and this flag is what
                    // marks the reply as one that should open the settings screen.
                    ClientNetwork.PENDING_OPEN_SETTINGS = true;
                })
                .method_46434(cx + 100, cy, 90, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw background panel
        int panelW = 210;
        int panelH = 110;
        int px0 = (this.field_22789 - panelW) / 2 - 5;
        // The panel is 220 by 130 once the margins in px1 and py1 are added. On a 480-pixel-high
        // screen, py0 is (480 - 110) / 2 - 85 = 100.
        int py0 = (this.field_22790 - panelH) / 2 - 85;
        int px1 = px0 + panelW + 10;
        int py1 = py0 + panelH + 20;
        context.method_25294(px0, py0, px1, py1, 0x88000000);
        // The panel is filled before super renders the widgets so it stays behind them, and the
        // title is drawn afterwards so it sits on top.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, this.field_22790 / 2 - 80, 0xFFFFFF);
    }

    @Override
    public boolean method_25422() { return true; }
}
