/*
 * Stand-in for Minecraft 1.20.1's AbstractClientPlayerEntity (intermediary class_742), with the
 * members of Entity and LivingEntity that the mod calls.
 */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public abstract class class_742 {
    private final String name;
    private final UUID uuid;
    private final class_243 pos;
    private final class_2960 skin;
    /** deathTime: ticks since death, 0 while alive. */
    public int field_6213;

    /** An offline player: the UUID comes from the name, as the game makes it without a login. */
    public class_742(String name, class_243 pos) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.pos = pos;
        this.skin = new class_2960("minecraft", "skins/" + name.toLowerCase());
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** getPos */
    public class_243 method_19538() {
        return pos;
    }

    /** getSkinTexture */
    public class_2960 method_3117() {
        return skin;
    }

    @Override
    public String toString() {
        return name;
    }
}
