/* Stand-in for Minecraft 1.20.1's MinecraftClient (intermediary class_310), for the example host. */
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;

    /** runDirectory: the game directory. */
    public final File field_1697;
    /** world; null when not in a world. */
    public class_638 field_1687;
    /** player: the local player; null when not in a world. */
    public class_746 field_1724;
    private final class_1060 textureManager = new class_1060();

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** getTextureManager */
    public class_1060 method_1531() {
        return textureManager;
    }
}
