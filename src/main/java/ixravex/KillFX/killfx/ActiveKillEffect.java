package ixravex.KillFX.killfx;

import ixravex.KillFX.bbmodel.BBAnimation;
import ixravex.KillFX.bbmodel.BBModel;

import java.util.UUID;

import net.minecraft.class_2960;

/**
 * Represents a single active kill effect in the world.
 * Spawned on player death, plays its animation and then dies.
 */
public class ActiveKillEffect {

    /**
     * The position is captured at spawn. The effect stays there even if the player's body moves.
     */
    public final double worldX, worldY, worldZ;
    public final BBModel model;
    public final BBAnimation animation;

    /** UUID of the player that died — used for visibility hiding. */
    public final UUID killedPlayerUuid;
    /** Skin texture of the killed player, resolved at spawn time. */
    public final class_2960 killedPlayerSkin;

    public float elapsedSeconds;
    public boolean isDead = false;

    public ActiveKillEffect(double x, double y, double z, BBModel model,
                            UUID killedPlayerUuid, class_2960 killedPlayerSkin) {
        this.worldX = x;
        this.worldY = y;
        this.worldZ = z;
        this.model = model;
        // If this is null, only the 30-second cap ends the effect, and getAnimationTime() returns
        // 0.
        this.animation = model.getPrimaryAnimation();
        this.killedPlayerUuid = killedPlayerUuid;
        this.killedPlayerSkin = killedPlayerSkin;
        this.elapsedSeconds = 0f;
    }

    public void tick() {
        // A fixed step of 20 ticks per second. For example, 600 ticks reach 30 s.
        elapsedSeconds += 0.05f; // 1 tick = 50ms

        if (animation != null && animation.isFinished(elapsedSeconds)) {
            isDead = true;
        }

        // A hard cap, so even an animation that never reports finished expires after 600 ticks.
        if (elapsedSeconds > 30f) {
            isDead = true;
        }
    }

    public float getAnimationTime() {
        return animation != null ? animation.resolveTime(elapsedSeconds) : 0f;
    }
}
