/*
 * Holds one keyframe of a bone's animation channel: its time, an x/y/z value, an interpolation
 * mode, and left and right Bezier handle values, each a time plus x/y/z. All fields are final and
 * set once in the constructor.
 */
package ixravex.KillFX.bbmodel;

/**
 * A single keyframe inside a bone's animation channel.
 */
public class BBKeyframe {
    public final float time;
    public final float x, y, z;
    /** Interpolation mode; defaults to "linear". */
    public final String interpolation;
    /** Bezier-only handle values. */
    public final float bezierLeftTime,   bezierLeftX,   bezierLeftY,   bezierLeftZ;
    public final float bezierRightTime,  bezierRightX,  bezierRightY,  bezierRightZ;

    public BBKeyframe(float time, float x, float y, float z, String interpolation,
                      float bezierLeftTime,  float bezierLeftX,  float bezierLeftY,  float bezierLeftZ,
                      float bezierRightTime, float bezierRightX, float bezierRightY, float bezierRightZ) {
        this.time = time; this.x = x; this.y = y; this.z = z;
        // A null mode becomes linear, so readers can compare the stored string without a null
        // check.
        this.interpolation = interpolation != null ? interpolation : "linear";
        this.bezierLeftTime   = bezierLeftTime;
        this.bezierLeftX      = bezierLeftX;     this.bezierLeftY   = bezierLeftY;     this.bezierLeftZ   = bezierLeftZ;
        this.bezierRightTime  = bezierRightTime;  this.bezierRightX  = bezierRightX;  this.bezierRightY  = bezierRightY;  this.bezierRightZ  = bezierRightZ;
    }

    /** Convenience constructor (non-Bezier, zeros for tangents). */
    public BBKeyframe(float time, float x, float y, float z, String interpolation) {
        // Supplies zero for all eight handle values, so a keyframe built this way carries no
        // tangent data even if its mode names bezier.
        this(time, x, y, z, interpolation, 0, 0, 0, 0, 0, 0, 0, 0);
    }
}
