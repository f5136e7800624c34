/* Stand-in for Minecraft 1.20.1's LightmapTextureManager (intermediary class_765). */
package net.minecraft;

public class class_765 {
    /** MAX_LIGHT_COORDINATE */
    public static final int field_32767 = 15728880;
}
