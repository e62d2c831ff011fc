// Stand-in for Minecraft's TextRenderer (class_327): the renderer is not rebuilt.
package net.minecraft;

public class class_327 {
}
