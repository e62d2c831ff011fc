/*
 * Sets up the mod when it loads. It registers network payloads and server receivers, the items and
 * the item group, and the /cinema command tree. That tree has a start subcommand that gives a
 * player the kit and a diag subcommand for operators. It also hooks server lifecycle events so
 * config and marker data are loaded once the server has started and saved while it stops. At the
 * end of every server tick it advances the cinematic controller fetched for that server.
 */
package com.welrario;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.welrario.cinematicflow.common.registry.ModItemGroups;
import com.welrario.cinematicflow.common.registry.ModItems;
import com.welrario.cinematicflow.server.CinematicController;
import com.welrario.cinematicflow.server.ConfigManager;
import com.welrario.cinematicflow.server.MarkerManager;
import com.welrario.cinematicflow.shared.Network;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CinematicFlow implements ModInitializer {

	public static final String MOD_ID = "cinematicflow";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Register networking payloads and server receivers
        Network.registerPayloads();
        Network.registerServerReceivers();

        // Register our items and custom item group
        ModItems.register();
        ModItemGroups.registerItemGroups();

        // /cinema start - gives the CinematicFlow control kit to the calling player
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, env) -> {
            var root = LiteralArgumentBuilder.<net.minecraft.class_2168>literal("cinema")
                    .then(LiteralArgumentBuilder.<net.minecraft.class_2168>literal("start").executes(ctx -> {
                        // method_44023 yields null when the command source has no player behind
                        // it; that case sends an error reply and returns 0 so the command counts
                        // as failed.
                        class_3222 player = ctx.getSource().method_44023();
                        if (player == null) {
                            ctx.getSource().method_9213(net.minecraft.class_2561.method_43470("Only players can use this command."));
                            return 0;
                        }
                        // giveOne returns 1 for every call, so given always ends at 7 and the
                        // reply reads "7/7 items" even when some stacks did not fit the inventory.
                        int given = 0;
                        given += giveOne(player, new class_1799(ModItems.START));
                        given += giveOne(player, new class_1799(ModItems.STOP));
                        given += giveOne(player, new class_1799(ModItems.SET_MARKER));
                        given += giveOne(player, new class_1799(ModItems.REMOVE_MARKER));
                        given += giveOne(player, new class_1799(ModItems.FOCUS_MARKER));
                        given += giveOne(player, new class_1799(ModItems.EDIT_MARKER));
                        given += giveOne(player, new class_1799(ModItems.SETTINGS));
                        // The message lambda needs an effectively final copy of the running total.
                        int givenFinal = given;
                        ctx.getSource().method_9226(() -> net.minecraft.class_2561.method_43470("CinematicFlow kit given (" + givenFinal + "/7 items)."), false);
                        // Once the kit is handed out, the same player is told to open the HUD
                        // through an OpenHudPayload.
                        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player, new com.welrario.cinematicflow.shared.payload.OpenHudPayload());
                        return 1;
                    }))
                    // Diagnostics: check model JSON and texture file existence for control items
                    .then(LiteralArgumentBuilder.<net.minecraft.class_2168>literal("diag")
                        .requires(src -> src.method_9259(2))
                        .executes(ctx -> {
                            var src = ctx.getSource();
                            // These names are checked as file names, so the marker editor is
                            // looked up as "edit" rather than "edit_marker".
                            String[] items = new String[]{"start", "stop", "set_marker", "remove_marker", "focus_marker", "settings", "edit"};
                            int okModels = 0;
                            int okTextures = 0;
                        for (String it : items) {
                            // Paths are resolved against the parent of the directory that
                            // method_3831 returns and then into src/main/resources. The results
                            // are therefore true only where that source tree sits at that
                            // location; elsewhere every entry reports false.
                            java.nio.file.Path base = ctx.getSource().method_9211().method_3831().getParent();
                            java.nio.file.Path model = base.resolve("src/main/resources/assets/cinematicflow/models/item/" + it + ".json").normalize();
                            java.nio.file.Path tex = base.resolve("src/main/resources/assets/cinematicflow/textures/item/" + it + ".png").normalize();
                            boolean mExists = java.nio.file.Files.exists(model);
                            boolean tExists = java.nio.file.Files.exists(tex);
                            if (mExists) okModels++;
                            if (tExists) okTextures++;
                            src.method_9226(() -> net.minecraft.class_2561.method_43470("DIAG " + it + " model=" + mExists + " texture=" + tExists), false);
                        }
                            // Final copies let the summary lambda read both counters, e.g. "Models
                            // present: 5/7, Textures present: 7/7".
                            final int modelTotal = okModels;
                            final int textureTotal = okTextures;
                            src.method_9226(() -> net.minecraft.class_2561.method_43470("Models present: " + modelTotal + "/" + items.length + ", Textures present: " + textureTotal + "/" + items.length), false);
                            return 1;
                        }));
            dispatcher.register(root);
        });

        // Server lifecycle: load configs/markers when server starts and save when stopping
        ServerLifecycleEvents.SERVER_STARTED.register(server -> {
            // Both managers load only after the server has fully started and save while it is
            // stopping, so data changed during a session is written before shutdown.
            ConfigManager.get(server).load();
            MarkerManager.get(server).load();
        });
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            ConfigManager.get(server).save();
            MarkerManager.get(server).save();
        });

        // Tick the server's CinematicController every server tick
        ServerTickEvents.END_SERVER_TICK.register(server ->
                CinematicController.get(server).tick());

        LOGGER.info("CinematicFlow initialized");
    }

    /**
     * Tries to insert the stack into the player's inventory; if method_7394 reports failure, the
     * stack is passed to method_7328 instead of being discarded. The result is always 1 regardless
     * of which path ran.
     */
    private static int giveOne(class_3222 player, class_1799 stack) {
        boolean success = player.method_31548().method_7394(stack);
        if (!success) {
            player.method_7328(stack, false);
        }
        return 1;
    }
}
