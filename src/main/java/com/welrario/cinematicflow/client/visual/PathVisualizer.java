/*
 * Draws a preview of the cinematic path on the client. On every tenth client tick, while SHOW is
 * on and a world is loaded, it samples each segment between consecutive received markers at eight
 * points. The samples come from CinematicController.pathPoint using the client's own curve
 * setting, and one extra particle is added at the last marker.
 */
package com.welrario.cinematicflow.client.visual;

import com.welrario.cinematicflow.client.ClientSettings;
import com.welrario.cinematicflow.client.net.ClientNetwork;
import com.welrario.cinematicflow.server.CinematicController;
import com.welrario.cinematicflow.server.MarkerManager;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2398;

@Environment(EnvType.CLIENT)
public class PathVisualizer {
    public static boolean SHOW = false;
    private static int ticks = 0;

    public static void init() {
        // Every 10 client ticks, draw the path through the client's markers with END_ROD particles
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The counter rises on every tick, even while SHOW is off, so turning SHOW on draws at
            // the next multiple of ten rather than at once.
            if (++ticks % 10 != 0 || !SHOW || client.field_1687 == null) return;
            List<MarkerManager.Marker> markers = ClientNetwork.CLIENT_MARKERS;
            if (markers.size() < 2) return;
            String curve = ClientSettings.getPathCurve();
            for (int i = 0; i < markers.size() - 1; i++) {
                for (int step = 0; step < 8; step++) {
                    // t takes 0, 0.125 … 0.875 and never 1, because the end of one segment is the
                    // start of the next. Three markers give 2 × 8 + 1 = 17 particles.
                    double[] p = CinematicController.pathPoint(markers, i, step / 8.0, curve);
                    client.field_1687.method_8406(class_2398.field_11207, p[0], p[1], p[2], 0, 0, 0);
                }
            }
            MarkerManager.Marker last = markers.get(markers.size() - 1);
            client.field_1687.method_8406(class_2398.field_11207, last.x, last.y, last.z, 0, 0, 0);
        });
    }
}
