// Stand-in for Minecraft's HitResult (class_239): what the crosshair is on.
package net.minecraft;

/**
 * No type or position here, unlike Minecraft's hit result.
 */
public abstract class class_239 {
}
