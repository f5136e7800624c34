/*
 * Stand-in for Minecraft 1.20.1's TextureManager (intermediary class_1060): keeps what is
 * registered and prints a line for each, as the example host shows it.
 */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<class_2960, class_1044> textures = new HashMap<>();

    /** registerTexture */
    public void method_4616(class_2960 id, class_1044 texture) {
        textures.put(id, texture);
        if (texture instanceof class_1043 backed) {
            System.out.println("texture " + id + " " + backed.image.method_4307() + "x" + backed.image.method_4323());
        }
    }
}
