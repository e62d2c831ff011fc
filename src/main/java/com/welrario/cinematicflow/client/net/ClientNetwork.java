/*
 * Handles four server-to-client payloads: two open screens, one replaces the client's marker list
 * from JSON, and one pushes settings into ClientSettings and may open the settings screen. Screen
 * creation and the marker list update are wrapped in execute calls on the class_310.method_1551()
 * instance, while the settings update runs directly in the receiver. PENDING_OPEN_SETTINGS ties a
 * settings request to the next SyncSettingsPayload, and CLIENT_MARKERS holds the last marker list
 * decoded from SyncMarkersPayload.
 */
package com.welrario.cinematicflow.client.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrario.cinematicflow.client.ClientSettings;
import com.welrario.cinematicflow.client.gui.CinematicFlowHudScreen;
import com.welrario.cinematicflow.client.gui.CinematicSettingsScreen;
import com.welrario.cinematicflow.client.gui.EditMarkerScreen;
import com.welrario.cinematicflow.server.MarkerManager;
import com.welrario.cinematicflow.shared.payload.OpenEditMarkerPayload;
import com.welrario.cinematicflow.shared.payload.OpenHudPayload;
import com.welrario.cinematicflow.shared.payload.SyncMarkersPayload;
import com.welrario.cinematicflow.shared.payload.SyncSettingsPayload;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ClientNetwork {

    /**
     * One-shot flag: when a SyncSettingsPayload arrives while it is true, that receiver clears it
     * and opens the settings screen; volatile so a write made on another thread is visible when
     * the receiver checks it.
     */
    public static volatile boolean PENDING_OPEN_SETTINGS = false;

    /**
     * Rebuilt on every SyncMarkersPayload from the JSON that MarkerManager.syncTo sends; empty
     * until the first sync arrives.
     */
    public static List<MarkerManager.Marker> CLIENT_MARKERS = new ArrayList<>();

    public static void registerClientReceivers() {
        // Open HUD
        ClientPlayNetworking.registerGlobalReceiver(OpenHudPayload.ID, (payload, context) -> {
            var client = class_310.method_1551();
            client.execute(() -> client.method_1507(new CinematicFlowHudScreen()));
        });

        // Sync markers to client
        ClientPlayNetworking.registerGlobalReceiver(SyncMarkersPayload.ID, (payload, context) -> {
            class_310.method_1551().execute(() -> {
                try {
                    Gson gson = new Gson();
                    // TypeToken keeps the generic element type so Gson builds Marker objects
                    // rather than generic maps.
                    Type listType = new TypeToken<List<MarkerManager.Marker>>() {}.getType();
                    List<?> loaded = gson.fromJson(payload.json(), listType);
                    // fromJson runs before clear, so a payload that fails to parse leaves the
                    // previous list untouched, while a JSON null clears the list and adds nothing.
                    CLIENT_MARKERS.clear();
                    if (loaded != null) {
                        for (Object o : loaded) {
                            // The instanceof check also skips null entries, such as those from a
                            // JSON array like [null].
                            if (o instanceof MarkerManager.Marker m) {
                                CLIENT_MARKERS.add(m);
                            }
                        }
                    }
                } catch (Exception ignored) {}
            });
        });

        // Sync settings and optionally open settings screen if requested
        ClientPlayNetworking.registerGlobalReceiver(SyncSettingsPayload.ID, (payload, context) -> {
            // Runs directly in the receiver, outside execute, so the values are stored before any
            // screen scheduled below is built.
            ClientSettings.updateAll(
                    payload.speed(),
                    payload.smoothing(),
                    payload.segmentSeconds(),
                    payload.easing(),
                    payload.faceFocus(),
                    payload.pathCurve()
            );

            if (PENDING_OPEN_SETTINGS) {
                // Reset before scheduling, so later settings syncs only update values and do not
                // reopen the screen.
                PENDING_OPEN_SETTINGS = false;
                var client = class_310.method_1551();
                client.execute(() -> client.method_1507(new CinematicSettingsScreen(client.field_1755)));
            }
        });


        // Open edit marker screen
        ClientPlayNetworking.registerGlobalReceiver(OpenEditMarkerPayload.ID, (payload, context) -> {
            var client = class_310.method_1551();
            // The screen gets the UUID, seconds and name carried by the payload, not anything
            // looked up in CLIENT_MARKERS.
            client.execute(() -> client.method_1507(new EditMarkerScreen(
                    client.field_1755,
                    payload.markerUuid(),
                    payload.currentSeconds(),
                    payload.currentName()
            )));
        });
    }
}
