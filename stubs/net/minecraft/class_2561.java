/* Stand-in for Minecraft 1.20.1's Text (intermediary class_2561). */
package net.minecraft;

public interface class_2561 {
    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }
}
