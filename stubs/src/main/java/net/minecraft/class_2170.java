// Stand-in for Minecraft's CommandManager (class_2170) and its RegistrationEnvironment (class_5364).
package net.minecraft;

public final class class_2170 {
    /**
     * Only INTEGRATED exists here; Minecraft also has ALL and DEDICATED.
     */
    public enum class_5364 {
        INTEGRATED
    }
}
