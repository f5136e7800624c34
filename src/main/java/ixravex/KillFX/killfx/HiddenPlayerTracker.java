/*
 * Keeps a shared set of player UUIDs that KillFxManager adds to when it spawns an effect and
 * removes from when the effect ends. Callers can query membership through isHidden.
 */
package ixravex.KillFX.killfx;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Tracks players whose vanilla rendering should be hidden (replaced by kill effects).
 */
public class HiddenPlayerTracker {

    /**
     * The synchronized wrapper makes each add, remove, contains and clear call hold the set's
     * lock.
     */
    private static final Set<UUID> HIDDEN = Collections.synchronizedSet(new HashSet<>());

    private HiddenPlayerTracker() {}

    public static void hide(UUID uuid) {
        HIDDEN.add(uuid);
    }

    public static void show(UUID uuid) {
        HIDDEN.remove(uuid);
    }

    public static boolean isHidden(UUID uuid) {
        return HIDDEN.contains(uuid);
    }

    public static void clear() {
        HIDDEN.clear();
    }
}
