/*
 * Builds one item group with FabricItemGroup.builder() and registers it under
 * cinematicflow:cinematicflow when the class is initialized; its entries callback lists all seven
 * ModItems fields from START to SETTINGS.
 */
package com.welrario.cinematicflow.common.registry;

import com.welrario.CinematicFlow;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModItemGroups {

    /**
     * The supplier and entries lambdas read ModItems fields only when invoked, so those items must
     * be registered by then or the lambdas see null.
     */
    public static final class_1761 CINEMATICFLOW_GROUP = class_2378.method_10230(
            class_7923.field_44687,
            class_2960.method_60655("cinematicflow", "cinematicflow"),
            FabricItemGroup.builder()
                    .method_47321(class_2561.method_43471("itemgroup.cinematicflow"))
                    .method_47320(() -> new class_1799(ModItems.START))
                    .method_47317((displayContext, entries) -> {
                        entries.method_45421(ModItems.START);
                        entries.method_45421(ModItems.STOP);
                        entries.method_45421(ModItems.SET_MARKER);
                        entries.method_45421(ModItems.REMOVE_MARKER);
                        entries.method_45421(ModItems.FOCUS_MARKER);
                        entries.method_45421(ModItems.EDIT_MARKER);
                        entries.method_45421(ModItems.SETTINGS);
                    })
                    .method_47324()
    );

    /**
     * Only logs; calling it forces this class to initialize, which runs the registration above
     * once.
     */
    public static void registerItemGroups() {
        CinematicFlow.LOGGER.info("Registering Item Groups for cinematicflow");
    }
}
