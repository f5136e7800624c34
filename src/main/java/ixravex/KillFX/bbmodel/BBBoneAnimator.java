package ixravex.KillFX.bbmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyframes of one bone inside an animation, one list per channel, sorted by time.
 */
public class BBBoneAnimator {
    public final String boneUuid;
    public final String boneName;
    public final List<BBKeyframe> rotation = new ArrayList<>();
    public final List<BBKeyframe> position = new ArrayList<>();
    public final List<BBKeyframe> scale = new ArrayList<>();

    public BBBoneAnimator(String boneUuid, String boneName) {
        this.boneUuid = boneUuid;
        this.boneName = boneName;
    }

    /**
     * The value (x, y, z) of a channel at time t in seconds: rest on every axis with no keyframes,
     * held before the first and after the last key, and in between interpolated from the earlier
     * key's mode (bezier, or else linear).
     */
    public static float[] sample(List<BBKeyframe> channel, float t, float rest) {
        if (channel.isEmpty()) return new float[]{rest, rest, rest};
        BBKeyframe first = channel.get(0), last = channel.get(channel.size() - 1);
        if (t <= first.time) return new float[]{first.x, first.y, first.z};
        if (t >= last.time) return new float[]{last.x, last.y, last.z};

        int next = 1;
        while (channel.get(next).time <= t) next++;
        BBKeyframe a = channel.get(next - 1), b = channel.get(next);

        if (!"bezier".equals(a.interpolation)) {
            float s = (t - a.time) / (b.time - a.time);
            return new float[]{a.x + (b.x - a.x) * s, a.y + (b.y - a.y) * s, a.z + (b.z - a.z) * s};
        }
        // The curve's parameter at which its time equals t, by bisection.
        float lo = 0, hi = 1;
        for (int i = 0; i < 32; i++) {
            float mid = (lo + hi) / 2;
            if (cubic(a.time, a.time + a.bezierRightTime, b.time + b.bezierLeftTime, b.time, mid) < t) lo = mid;
            else hi = mid;
        }
        float s = (lo + hi) / 2;
        return new float[]{
                cubic(a.x, a.x + a.bezierRightX, b.x + b.bezierLeftX, b.x, s),
                cubic(a.y, a.y + a.bezierRightY, b.y + b.bezierLeftY, b.y, s),
                cubic(a.z, a.z + a.bezierRightZ, b.z + b.bezierLeftZ, b.z, s)};
    }

    private static float cubic(float p0, float p1, float p2, float p3, float s) {
        float r = 1 - s;
        return r * r * r * p0 + 3 * r * r * s * p1 + 3 * r * s * s * p2 + s * s * s * p3;
    }
}
