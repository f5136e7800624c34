package ixravex.KillFX.bbmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A named animation inside a .bbmodel, holding timed keyframes for many bones.
 */
public class BBAnimation {
    public final String uuid;
    public final String name;
    /** "once", "hold" or "loop"; defaults to "once". */
    public final String loopMode;
    public final float length;
    public final Map<String, BBBoneAnimator> animators = new HashMap<>();

    public BBAnimation(String uuid, String name, String loopMode, float length) {
        this.uuid = uuid;
        this.name = name;
        this.loopMode = loopMode != null ? loopMode : "once";
        this.length = length;
    }

    /**
     * Whether the animation has run to completion.
     * Looping animations are never finished.
     */
    public boolean isFinished(float t) {
        // Any mode other than "loop", including unknown strings, counts as finished once t reaches
        // length.
        return !"loop".equals(loopMode) && t >= length;
    }

    /**
     * Resolve an elapsed time value into the animation's effective
     * playback time, clamped/wrapped based on loop mode.
     */
    public float resolveTime(float t) {
        if ("loop".equals(loopMode) && length > 0) {
            // For length 2, t = 5 gives 1; a loop with zero length falls through to clamping
            // below.
            return t % length;
        } else if ("hold".equals(loopMode)) {
            // Unlike the default branch, "hold" does not raise negative t to zero.
            return Math.min(t, length);
        } else {
            return Math.min(Math.max(t, 0), length);
        }
    }
}
