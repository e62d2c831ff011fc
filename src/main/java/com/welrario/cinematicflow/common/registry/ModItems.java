/*
 * Creates seven ControlItem instances, one per Action, and registers each under the cinematicflow
 * namespace, storing the returned item in a public static field that stays null until register()
 * runs. For each item, settings builds the item settings with a registry key made from the id,
 * method_7889(1) is applied, and registerWithLog registers the item and then logs the asset paths
 * expected for that name.
 */
package com.welrario.cinematicflow.common.registry;

import com.welrario.CinematicFlow;
import com.welrario.cinematicflow.common.item.ControlItem;

import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

public class ModItems {
    public static class_1792 START;
    public static class_1792 STOP;
    public static class_1792 SET_MARKER;
    public static class_1792 REMOVE_MARKER;
    public static class_1792 FOCUS_MARKER;
    public static class_1792 EDIT_MARKER;
    public static class_1792 SETTINGS;

    public static void register() {
        // Register items and log their asset paths
        START = registerWithLog("start", new ControlItem(settings("start").method_7889(1), ControlItem.Action.START));
        STOP = registerWithLog("stop", new ControlItem(settings("stop").method_7889(1), ControlItem.Action.STOP));
        SET_MARKER = registerWithLog("set_marker", new ControlItem(settings("set_marker").method_7889(1), ControlItem.Action.SET_MARKER));
        REMOVE_MARKER = registerWithLog("remove_marker", new ControlItem(settings("remove_marker").method_7889(1), ControlItem.Action.REMOVE_MARKER));
        FOCUS_MARKER = registerWithLog("focus_marker", new ControlItem(settings("focus_marker").method_7889(1), ControlItem.Action.FOCUS_MARKER));
        // Registered under the id edit, not edit_marker, so its logged model and texture paths use
        // edit.
        EDIT_MARKER = registerWithLog("edit", new ControlItem(settings("edit").method_7889(1), ControlItem.Action.EDIT_MARKER));
        SETTINGS = registerWithLog("settings", new ControlItem(settings("settings").method_7889(1), ControlItem.Action.SETTINGS));
    }

    /**
     * Every call site passes the same string here and to registerWithLog, so the key on the
     * settings matches the id the item is registered under.
     */
    private static class_1792.class_1793 settings(String id) {
        class_5321<class_1792> key = class_5321.method_29179(class_7923.field_41178.method_46765(), class_2960.method_60655("cinematicflow", id));
        return new class_1792.class_1793().method_63686(key);
    }

    private static class_1792 register(String name, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cinematicflow", name), item);
    }

    /**
     * Registers first and logs after, returning the registered value; the logged paths are built
     * from name alone and are not checked against real files.
     */
    private static class_1792 registerWithLog(String name, class_1792 item) {
        class_1792 built = register(name, item);
        // Log both model and default texture path
        CinematicFlow.LOGGER.info("Registered item {} -> model path assets/{}/models/item/{}.json texture assets/{}/textures/item/{}.png",
                name, "cinematicflow", name, "cinematicflow", name);
        return built;
    }
}
