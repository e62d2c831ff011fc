/*
 * Client-side setup: registers client network receivers and initializes the path visualizer. Two
 * resource reload listeners and a one-shot tick hook only log whether the seven control item
 * assets resolve, without changing any resource. A use-item hook turns a right-click with a
 * control item into the matching request payload sent to the server. The settings action also
 * raises ClientNetwork.PENDING_OPEN_SETTINGS, so the reply it requests can open the settings UI.
 */
package com.welrario;

import com.welrario.cinematicflow.client.net.ClientNetwork;
import com.welrario.cinematicflow.client.visual.PathVisualizer;
import com.welrario.cinematicflow.common.item.ControlItem;
import com.welrario.cinematicflow.shared.payload.FocusMarkerPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;

@Environment(EnvType.CLIENT)
public class CinematicFlowClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Register client networking receivers
        ClientNetwork.registerClientReceivers();

        // Diagnostic: log whether textures, models and item definitions exist for our control items
        net.fabricmc.fabric.api.resource.ResourceManagerHelper.get(net.minecraft.class_3264.field_14188).registerReloadListener(
            new net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener() {
                @Override
                public net.minecraft.class_2960 getFabricId() {
                    // Each reload listener needs its own Fabric id; this one and "icon_preloader"
                    // below keep the two listeners distinct.
                    return net.minecraft.class_2960.method_60655(CinematicFlow.MOD_ID, "texture_forcer");
                }

                @Override
                public void method_14491(net.minecraft.class_3300 manager) {
                    // For each name, three ids under the mod namespace are probed (item texture,
                    // item model, item definition) and one line is logged with FOUND or MISSING
                    // for each.
                    String[] itemNames = { "start", "stop", "set_marker", "remove_marker", "focus_marker", "edit", "settings" };
                    CinematicFlow.LOGGER.info("=== CINEMATICFLOW TEXTURE DIAGNOSTICS ===");
                    for (String name : itemNames) {
                        // Check item texture, model and item definition
                        net.minecraft.class_2960 textureId = net.minecraft.class_2960.method_60655(CinematicFlow.MOD_ID, "textures/item/" + name + ".png");
                        net.minecraft.class_2960 modelId = net.minecraft.class_2960.method_60655(CinematicFlow.MOD_ID, "models/item/" + name + ".json");
                        net.minecraft.class_2960 itemDefId = net.minecraft.class_2960.method_60655(CinematicFlow.MOD_ID, "items/" + name + ".json");
                        
                        // method_14486 returns an Optional, so presence means some loaded pack
                        // supplies that path; nothing is read here.
                        boolean texExists = manager.method_14486(textureId).isPresent();
                        boolean modelExists = manager.method_14486(modelId).isPresent();
                        boolean itemDefExists = manager.method_14486(itemDefId).isPresent();
                        CinematicFlow.LOGGER.info("ITEM {} -> texture:{} model:{} itemdef:{}", name, texExists ? "FOUND" : "MISSING", modelExists ? "FOUND" : "MISSING", itemDefExists ? "FOUND" : "MISSING");
                    }
                }
            });

        // Initialize the path visualizer
        PathVisualizer.init();

        // Runtime icon diagnosis on first client tick: verify texture availability
        final String[] tex = new String[]{"start", "stop", "set_marker", "remove_marker", "focus_marker", "settings", "edit"};
        // Unlike the reload listeners, this check runs on the first client tick where a resource
        // manager is available.
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(new net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.EndTick() {
            // A static field in the anonymous listener, set before the loop, so the check runs at
            // most once per client process no matter how many ticks follow.
            private static boolean ran = false;
            @Override
            public void onEndTick(net.minecraft.class_310 client) {
                // Ticks before the client or its resource manager exist return early and do not
                // use up the one run.
                if (client == null || client.method_1478() == null) return;
                if (ran) return;
                ran = true;
                for (String t : tex) {
                    net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655(CinematicFlow.MOD_ID, "textures/item/" + t + ".png");
                    boolean exists = false;
                    try {
                        exists = client.method_1478().method_14486(id).isPresent();
                    } catch (Throwable ex) {
                        exists = false;
                    }
                    CinematicFlow.LOGGER.info("ICON_DIAG {} -> {}", id, exists ? "FOUND" : "MISSING");
                }
            }
        });

        // Read icon bytes during resource reload and log whether each texture could be loaded.
        // Diagnostic only (does not modify resources).
        net.fabricmc.fabric.api.resource.ResourceManagerHelper.get(net.minecraft.class_3264.field_14188).registerReloadListener(
                new net.fabricmc.fabric.api.resource.SimpleSynchronousResourceReloadListener() {
                    @Override
                    public net.minecraft.class_2960 getFabricId() {
                        return net.minecraft.class_2960.method_60655(CinematicFlow.MOD_ID, "icon_preloader");
                    }

                    @Override
                    public void method_14491(net.minecraft.class_3300 manager) {
                        String[] names = new String[]{"start", "stop", "set_marker", "remove_marker", "focus_marker", "settings", "edit"};
                        for (String n : names) {
                            net.minecraft.class_2960 id = net.minecraft.class_2960.method_60655(CinematicFlow.MOD_ID, "textures/item/" + n + ".png");
                            // size stays -1 and ok stays false when the texture is absent or
                            // reading fails, giving lines such as "status=MISSING bytes=-1".
                            int size = -1;
                            boolean ok = false;
                            try {
                                java.util.Optional<net.minecraft.class_3298> opt = manager.method_14486(id);
                                if (opt.isPresent()) {
                                    net.minecraft.class_3298 res = opt.get();
                                    // The stream is closed by try-with-resources; the bytes are
                                    // read only to measure their length and are then dropped.
                                    try (java.io.InputStream in = res.method_14482()) {
                                        byte[] bytes = in.readAllBytes();
                                        size = bytes.length;
                                        ok = true;
                                    }
                                }
                            } catch (Exception ex) {
                                // After an exception the error line is logged, and the status line
                                // below is still written with MISSING.
                                CinematicFlow.LOGGER.error("ICON_FORCE {} error {}", id, ex.toString());
                            }
                            CinematicFlow.LOGGER.info("ICON_FORCE {} status={} bytes={}", id, ok ? "LOADED" : "MISSING", size);
                        }
                    }
                });

        // Using a control item sends the matching request to the server (once: the integrated server fires this callback too)
        UseItemCallback.EVENT.register((class_1657 player, class_1937 world, class_1268 hand) -> {
            // Any call not on the client world returns field_5811 without acting; field_5811 is
            // also the result for items that are not control items.
            if (!world.method_8608()) return class_1269.field_5811;
            class_1799 stack = player.method_5998(hand);
            class_1792 item = stack.method_7909();
            if (item instanceof ControlItem control) {
                ControlItem.Action action = control.getAction();
                switch (action) {
                    case START -> ClientPlayNetworking.send(new com.welrario.cinematicflow.shared.payload.StartCinemaPayload());
                    case STOP -> ClientPlayNetworking.send(new com.welrario.cinematicflow.shared.payload.StopCinemaPayload());
                        case SET_MARKER -> ClientPlayNetworking.send(new com.welrario.cinematicflow.shared.payload.PlaceMarkerPayload());
                        case REMOVE_MARKER -> ClientPlayNetworking.send(new com.welrario.cinematicflow.shared.payload.RemoveMarkerPayload());
                    case FOCUS_MARKER -> ClientPlayNetworking.send(new FocusMarkerPayload());
                    case EDIT_MARKER -> {
                        // Send the targeted armor stand's id if the crosshair is on one
                        var mc = net.minecraft.class_310.method_1551();
                        // hitId stays null when there is no client instance, when the crosshair
                        // target is not an entity hit, or when the entity is not a class_1531.
                        java.util.UUID hitId = null;
                        if (mc != null) {
                            var hit = mc.field_1765;
                            if (hit instanceof net.minecraft.class_3966 eh) {
                                var ent = eh.method_17782();
                                if (ent instanceof net.minecraft.class_1531 ar) {
                                    hitId = ar.method_5667();
                                }
                            }
                        }
                        // With an armor stand under the crosshair, its UUID goes in
                        // RequestEditMarkerTargetPayload; otherwise a RequestEditMarkerPayload
                        // without a target is sent.
                        if (hitId != null) {
                            ClientPlayNetworking.send(new com.welrario.cinematicflow.shared.payload.RequestEditMarkerTargetPayload(hitId));
                        } else {
                            ClientPlayNetworking.send(new com.welrario.cinematicflow.shared.payload.RequestEditMarkerPayload());
                        }
                    }
                    case SETTINGS -> {
                        if (net.minecraft.class_310.method_1551() != null) {
                            // Request settings snapshot, then open UI when received
                            ClientPlayNetworking.send(new com.welrario.cinematicflow.shared.payload.RequestSettingsPayload());
                            // The flag is set only after the request is sent and only when a
                            // client instance exists, so without one nothing is sent and no flag
                            // is raised.
                            com.welrario.cinematicflow.client.net.ClientNetwork.PENDING_OPEN_SETTINGS = true;
                        }
                    }
                }
                // Every control item returns field_5812 whatever its action did, including an edit
                // without a target or settings with no client instance.
                return class_1269.field_5812;
            }
            return class_1269.field_5811;
        });
    }
}
