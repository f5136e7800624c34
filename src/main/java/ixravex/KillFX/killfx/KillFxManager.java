/*
 * Drives kill effects on each client tick. It scans the world's players and spawns an
 * ActiveKillEffect when a player's field_6213 is 1. It advances every active effect and drops it
 * when it finishes or its player's field_6213 returns to 0. Spawning hides the player in
 * HiddenPlayerTracker, and every removal path shows them again. TRIGGERED_THIS_DEATH stops a
 * single death from spawning twice. KillFxRenderer reads the active list through getActiveEffects.
 */
package ixravex.KillFX.killfx;

import ixravex.KillFX.bbmodel.BBModel;
import ixravex.KillFX.config.KillFXConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_742;

/**
 * Manages the lifecycle of kill effects: detecting player deaths,
 * spawning effects, ticking them, and clearing them.
 */
public class KillFxManager {

    /**
     * Read by KillFxRenderer while it draws, and only changed inside tick and clear.
     */
    private static final List<ActiveKillEffect> ACTIVE_EFFECTS = new ArrayList<>();
    /**
     * Holds players whose current death has already been handled, whether or not an effect
     * spawned.
     */
    private static final List<UUID> TRIGGERED_THIS_DEATH = new ArrayList<>();

    private KillFxManager() {}

    /**
     * Called every client tick. Checks for new player deaths and ticks active effects.
     */
    public static void tick(class_310 client) {
        class_638 world = client.field_1687;
        // With no world or no local player, nothing can be tracked, so all state is dropped.
        if (world == null || client.field_1724 == null) {
            clear();
            return;
        }

        KillFXConfig config = KillFXConfig.get();
        // Turning the setting off clears effects right away rather than letting them play out.
        if (!config.enabled) {
            clear();
            return;
        }

        // 1. Detect dead players (death timer just started) and spawn effects
        for (class_742 player : world.method_18456()) {
            UUID uuid = player.method_5667();

            if (player.field_6213 == 1 && !TRIGGERED_THIS_DEATH.contains(uuid)) {
                // Skipping before the add leaves your own uuid untracked, so this check runs again
                // on each tick where field_6213 is 1.
                if (player.equals(client.field_1724) && !config.showOnSelf) continue;
                spawnEffect(player, config);
                TRIGGERED_THIS_DEATH.add(uuid);
            }

            // Once field_6213 is back to 0, the uuid is freed for the next death and any leftover
            // effect for that player is dropped.
            if (player.field_6213 == 0 && TRIGGERED_THIS_DEATH.contains(uuid)) {
                TRIGGERED_THIS_DEATH.remove(uuid);
                HiddenPlayerTracker.show(uuid);
                ACTIVE_EFFECTS.removeIf(e -> uuid.equals(e.killedPlayerUuid));
            }
        }

        // 2. Tick every active effect and remove if dead or player respawned
        Iterator<ActiveKillEffect> iter = ACTIVE_EFFECTS.iterator();
        while (iter.hasNext()) {
            ActiveKillEffect effect = iter.next();
            // Ticking before the checks lets an effect that finishes on this tick be removed in
            // the same pass.
            effect.tick();

            boolean playerRespawned = false;
            for (class_742 p : world.method_18456()) {
                if (effect.killedPlayerUuid.equals(p.method_5667()) && p.field_6213 == 0) {
                    playerRespawned = true;
                    break;
                }
            }

            if (effect.isDead || playerRespawned) {
                HiddenPlayerTracker.show(effect.killedPlayerUuid);
                TRIGGERED_THIS_DEATH.remove(effect.killedPlayerUuid);
                iter.remove();
            }
        }
    }

    private static void spawnEffect(class_742 player, KillFXConfig config) {
        // Falls back to the first loaded model. When nothing is loaded, no effect spawns, yet tick
        // still marks the uuid as triggered.
        BBModel model = KillFxRegistry.getOrFirst(config.selectedEffect);
        if (model == null) return;

        class_243 pos = player.method_19538();
        UUID uuid = player.method_5667();
        class_2960 skin = player.method_3117();

        ActiveKillEffect effect = new ActiveKillEffect(
                pos.field_1352, pos.field_1351, pos.field_1350,
                model, uuid, skin
        );

        ACTIVE_EFFECTS.add(effect);
        HiddenPlayerTracker.hide(uuid);
    }

    public static List<ActiveKillEffect> getActiveEffects() {
        // A read-only view over the live list, so it reflects later changes made by tick and
        // clear.
        return Collections.unmodifiableList(ACTIVE_EFFECTS);
    }

    public static void clear() {
        for (ActiveKillEffect e : ACTIVE_EFFECTS) {
            HiddenPlayerTracker.show(e.killedPlayerUuid);
        }
        ACTIVE_EFFECTS.clear();
        TRIGGERED_THIS_DEATH.clear();
        // Clears the whole hidden set, including UUIDs not tied to any remaining effect.
        HiddenPlayerTracker.clear();
    }
}
