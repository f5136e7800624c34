/* Stand-in for Minecraft 1.20.1's RenderLayer (intermediary class_1921): one layer a texture. */
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1921 {
    private static final Map<class_2960, class_1921> ENTITY_TRANSLUCENT = new HashMap<>();
    private final class_2960 texture;

    private class_1921(class_2960 texture) {
        this.texture = texture;
    }

    /** getEntityTranslucent */
    public static class_1921 method_23580(class_2960 texture) {
        return ENTITY_TRANSLUCENT.computeIfAbsent(texture, class_1921::new);
    }

    /**
     * Just the texture id, unlike Minecraft's RenderLayer string.
     */
    @Override
    public String toString() {
        return texture.toString();
    }
}
