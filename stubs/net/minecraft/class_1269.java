/* Stand-in for Minecraft 1.20.1's ActionResult (intermediary class_1269). */
package net.minecraft;

public enum class_1269 {
    /** SUCCESS */
    field_5812
}
