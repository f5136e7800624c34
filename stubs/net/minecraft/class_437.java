/* Stand-in for Minecraft 1.20.1's Screen (intermediary class_437). */
package net.minecraft;

public class class_437 {
    protected class_437(class_2561 title) {
    }
}
