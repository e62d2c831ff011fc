/*
 * Item subclass carrying one Action fixed at construction and read by getAction, so each
 * registered control item is told apart by its tag.
 */
package com.welrario.cinematicflow.common.item;

import net.minecraft.class_1792;

public class ControlItem extends class_1792 {
    public enum Action { START, STOP, SET_MARKER, REMOVE_MARKER, FOCUS_MARKER, EDIT_MARKER, SETTINGS }

    private final Action action;

    public ControlItem(class_1792.class_1793 settings, Action action) {
        super(settings);
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
