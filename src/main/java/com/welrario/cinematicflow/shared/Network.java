/*
 * Wires the cinematic feature's network traffic: registerPayloads declares four server-to-client
 * and thirteen client-to-server payload types with their codecs, and registerServerReceivers
 * attaches a handler to each of the thirteen client-to-server types. Every handler passes its work
 * to context.server().execute and then calls MarkerManager, CinematicController or ConfigManager,
 * each fetched for that server. The edit flow is a round trip: an edit request is answered with an
 * OpenEditMarkerPayload holding a UUID, a duration and a name, and ApplyEditMarkerPayload later
 * changes a marker by UUID. Settings requests and updates are both answered with a
 * SyncSettingsPayload.
 */
package com.welrario.cinematicflow.shared;

import com.welrario.cinematicflow.server.CinematicController;
import com.welrario.cinematicflow.server.ConfigManager;
import com.welrario.cinematicflow.server.MarkerManager;
import com.welrario.cinematicflow.shared.payload.ApplyEditMarkerPayload;
import com.welrario.cinematicflow.shared.payload.ClearMarkersPayload;
import com.welrario.cinematicflow.shared.payload.FocusMarkerPayload;
import com.welrario.cinematicflow.shared.payload.OpenEditMarkerPayload;
import com.welrario.cinematicflow.shared.payload.OpenHudPayload;
import com.welrario.cinematicflow.shared.payload.PlaceMarkerPayload;
import com.welrario.cinematicflow.shared.payload.RemoveMarkerPayload;
import com.welrario.cinematicflow.shared.payload.RequestEditMarkerPayload;
import com.welrario.cinematicflow.shared.payload.RequestEditMarkerTargetPayload;
import com.welrario.cinematicflow.shared.payload.RequestMarkersPayload;
import com.welrario.cinematicflow.shared.payload.RequestSettingsPayload;
import com.welrario.cinematicflow.shared.payload.StartCinemaPayload;
import com.welrario.cinematicflow.shared.payload.StopCinemaPayload;
import com.welrario.cinematicflow.shared.payload.SyncMarkersPayload;
import com.welrario.cinematicflow.shared.payload.SyncSettingsPayload;
import com.welrario.cinematicflow.shared.payload.UpdateNearestDurationPayload;
import com.welrario.cinematicflow.shared.payload.UpdateSettingsPayload;

import java.security.SecureRandom;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

public class Network {
    /**
     * The S2C and C2S registries are separate, so each payload's direction must match the side
     * that sends it: OpenEditMarkerPayload and SyncSettingsPayload go out from the server in the
     * handlers below, and the rest come in from clients.
     */
    public static void registerPayloads() {
        PayloadTypeRegistry.playS2C().register(OpenHudPayload.ID, OpenHudPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncMarkersPayload.ID, SyncMarkersPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncSettingsPayload.ID, SyncSettingsPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenEditMarkerPayload.ID, OpenEditMarkerPayload.CODEC);

        PayloadTypeRegistry.playC2S().register(PlaceMarkerPayload.ID, PlaceMarkerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RemoveMarkerPayload.ID, RemoveMarkerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(FocusMarkerPayload.ID, FocusMarkerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StartCinemaPayload.ID, StartCinemaPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(StopCinemaPayload.ID, StopCinemaPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestMarkersPayload.ID, RequestMarkersPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateSettingsPayload.ID, UpdateSettingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestSettingsPayload.ID, RequestSettingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ClearMarkersPayload.ID, ClearMarkersPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateNearestDurationPayload.ID, UpdateNearestDurationPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestEditMarkerPayload.ID, RequestEditMarkerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ApplyEditMarkerPayload.ID, ApplyEditMarkerPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestEditMarkerTargetPayload.ID, RequestEditMarkerTargetPayload.CODEC);
    }

    /**
     * Receivers read only the player and server from the context. The place, remove, focus, start,
     * stop, request-markers and clear handlers also ignore the payload's fields.
     */
    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(PlaceMarkerPayload.ID, (payload, context) -> {
            context.server().execute(() -> MarkerManager.get(context.server()).placeMarker(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(RemoveMarkerPayload.ID, (payload, context) -> {
            context.server().execute(() -> MarkerManager.get(context.server()).removeNearestMarker(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(FocusMarkerPayload.ID, (payload, context) -> {
            context.server().execute(() -> MarkerManager.get(context.server()).placeFocusMarker(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(StartCinemaPayload.ID, (payload, context) -> {
            context.server().execute(() -> CinematicController.get(context.server()).start(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(StopCinemaPayload.ID, (payload, context) -> {
            context.server().execute(() -> CinematicController.get(context.server()).stop(context.player()));
        });
        ServerPlayNetworking.registerGlobalReceiver(RequestMarkersPayload.ID, (payload, context) -> {
            context.server().execute(() -> MarkerManager.get(context.server()).syncTo(context.player()));
        });
        // Picks the marker getNearestForEdit returns for this player, or a new UUID when there is
        // none, and sends the editor its current values. Nothing is stored here. A fresh UUID is
        // only sent to the client.
        ServerPlayNetworking.registerGlobalReceiver(RequestEditMarkerPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                MarkerManager mm = MarkerManager.get(context.server());
                MarkerManager.Marker nearest = mm.getNearestForEdit(context.player());

                UUID id;
                double current;
                String name;

                if (nearest == null) {
                    // create new marker UUID
                    id = generateSecureUUID();
                    // A new marker starts from the server's configured default segment length, so
                    // the editor shows the value later playback would use.
                    current = ConfigManager.get(context.server()).getSettings().defaultSegmentSeconds;
                    name = "";
                } else {
                    id = nearest.uuid;
                    // Durations below 0.1 s are raised for display. For example, a stored 0.0 is
                    // sent as 0.1, and a stored 2.5 is sent unchanged.
                    current = Math.max(0.1, nearest.durationSeconds);
                    name = nearest.name == null ? "" : nearest.name;
                }

                ServerPlayNetworking.send(context.player(), new OpenEditMarkerPayload(id, current, name));
            });
        });
        // The reply depends only on whether the duration update by UUID succeeded. The name update
        // runs whether or not that happened.
        ServerPlayNetworking.registerGlobalReceiver(ApplyEditMarkerPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                MarkerManager mm = MarkerManager.get(context.server());
                boolean ok = mm.updateMarkerDurationById(payload.markerUuid(), payload.seconds());
                // A null or blank name leaves the stored name as it is, so this path cannot set a
                // name to empty.
                if (payload.name() != null && !payload.name().isBlank()) {
                    mm.updateMarkerNameById(payload.markerUuid(), payload.name());
                }
                var p = context.player();
                // The formatted value is the requested seconds, rounded to two places, not what
                // updateMarkerDurationById stored. For example, 3.14159 shows as "3.14s".
                if (ok) {
                    p.method_7353(net.minecraft.class_2561.method_43470(
                            "Marker updated: " + String.format("%.2f", payload.seconds()) + "s"), true);
                    p.method_5783(net.minecraft.class_3417.field_15015.comp_349(), 1.0f, 1.2f);
                } else {
                    p.method_7353(net.minecraft.class_2561.method_43470("No marker nearby to edit."), true);
                    p.method_5783(net.minecraft.class_3417.field_14624.comp_349(), 0.8f, 0.8f);
                }
            });
        });
        // Like the nearest-marker request, but the client names the UUID. An unknown UUID gets the
        // default duration and an empty name, echoed back under the same UUID.
        ServerPlayNetworking.registerGlobalReceiver(RequestEditMarkerTargetPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                MarkerManager mm = MarkerManager.get(context.server());
                MarkerManager.Marker m = mm.getById(payload.markerUuid());
                double current = m == null ? ConfigManager.get(context.server()).getSettings().defaultSegmentSeconds : Math.max(0.1, m.durationSeconds);
                String name = m == null ? "" : (m.name == null ? "" : m.name);
                ServerPlayNetworking.send(context.player(), new OpenEditMarkerPayload(payload.markerUuid(), current, name));
            });
        });
        // When method_64475(2) returns false, the player is sent the unchanged settings and
        // nothing is written. Otherwise a new Settings object is built from the clamped payload
        // values, stored through cfg.update, and echoed back.
        ServerPlayNetworking.registerGlobalReceiver(UpdateSettingsPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                ConfigManager cfg = ConfigManager.get(context.server());
                if (!context.player().method_64475(2)) {
                    // The settings are the whole server's: only operators change them, the others get them back as they are
                    context.player().method_7353(net.minecraft.class_2561.method_43470("Only operators can change cinematic settings."), true);
                    sendSettings(context.player(), cfg.getSettings());
                    return;
                }
                // A fresh Settings object is filled in full, so every field comes from this
                // payload and none carries over from the stored settings.
                ConfigManager.Settings s = new ConfigManager.Settings();
                // Speed and smoothing are clamped to 0.0–1.0. For example, 1.5 becomes 1.0 and
                // -0.2 becomes 0.0.
                s.speed = Math.max(0.0, Math.min(1.0, payload.speed()));
                s.smoothing = Math.max(0.0, Math.min(1.0, payload.smoothing()));
                // The segment length is kept between 0.1 and 60 seconds. For example, 120 becomes
                // 60.0 and 0.05 becomes 0.1.
                s.defaultSegmentSeconds = Math.max(0.1, Math.min(60.0, payload.segmentSeconds()));
                // Easing, faceFocus and pathCurve are stored as received, with no range check.
                s.easing = payload.easing();
                s.faceFocus = payload.faceFocus();
                s.pathCurve = payload.pathCurve();
                cfg.update(s);
                sendSettings(context.player(), s);
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(RequestSettingsPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                sendSettings(context.player(), ConfigManager.get(context.server()).getSettings());
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(ClearMarkersPayload.ID, (payload, context) -> {
            context.server().execute(() -> MarkerManager.get(context.server()).clearAll(context.player()));
        });
        // The nearest marker is found and changed in one MarkerManager call. Only that call's
        // boolean chooses between the two messages.
        ServerPlayNetworking.registerGlobalReceiver(UpdateNearestDurationPayload.ID, (payload, context) -> {
            context.server().execute(() -> {
                boolean ok = MarkerManager.get(context.server()).updateNearestDuration(context.player(), payload.seconds());
                if (ok) {
                    context.player().method_7353(net.minecraft.class_2561.method_43470("Updated marker duration to " + String.format("%.2f", payload.seconds()) + "s"), true);
                } else {
                    context.player().method_7353(net.minecraft.class_2561.method_43470("No marker nearby to edit."), true);
                }
            });
        });
    }

    // Sends the settings to the player's client, which keeps them in ClientSettings
    private static void sendSettings(net.minecraft.class_3222 player, ConfigManager.Settings s) {
        ServerPlayNetworking.send(player, new SyncSettingsPayload(s.speed, s.smoothing, s.defaultSegmentSeconds, s.easing, s.faceFocus, s.pathCurve));
    }

    /**
     * Builds a random version 4 UUID by hand from 16 bytes of a new SecureRandom instance.
     */
    private static UUID generateSecureUUID() {
        SecureRandom secureRandom = new SecureRandom();
        byte[] bytes = new byte[16];
        secureRandom.nextBytes(bytes);
        // The high nibble of byte 6 becomes 4, the version field. For example, 0xAB masks to 0x0B,
        // then becomes 0x4B.
        bytes[6] &= 0x0F;
        bytes[6] |= 0x40;
        // The top two bits of byte 8 become binary 10, the standard variant. For example, 0xFF
        // masks to 0x3F, then becomes 0xBF.
        bytes[8] &= 0x3F;
        bytes[8] |= 0x80;
        long mostSigBits = 0;
        // Packs bytes 0–7 big-endian into the high long. The & 0xFF stops a negative byte from
        // sign-extending and filling the upper bits with ones.
        for (int i = 0; i < 8; i++) {
            mostSigBits = (mostSigBits << 8) | (bytes[i] & 0xFF);
        }
        long leastSigBits = 0;
        // Bytes 8–15 are packed the same way into the low long, so the two masked bytes end up in
        // their fixed UUID positions.
        for (int i = 8; i < 16; i++) {
            leastSigBits = (leastSigBits << 8) | (bytes[i] & 0xFF);
        }
        return new UUID(mostSigBits, leastSigBits);
    }
}
