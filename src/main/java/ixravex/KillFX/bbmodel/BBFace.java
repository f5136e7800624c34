package ixravex.KillFX.bbmodel;

/**
 * A single face of a cuboid element.
 */
public class BBFace {
    /** Index to the model's flat texture list; -1 means invisible. */
    public final int textureIndex;
    /** UV coordinates. */
    public final float u0, v0, u1, v1;
    /** UV rotation. */
    public final int uvRotation;

    public BBFace(int textureIndex, float u0, float v0, float u1, float v1, int uvRotation) {
        this.textureIndex = textureIndex;
        this.u0 = u0; this.v0 = v0;
        this.u1 = u1; this.v1 = v1;
        this.uvRotation = uvRotation;
    }

    /**
     * One shared instance for invisible faces; all fields are final, so it can be reused freely.
     */
    public static final BBFace EMPTY = new BBFace(-1, 0, 0, 0, 0, 0);

    public boolean isVisible() {
        // Any negative index counts as invisible, not only -1.
        return textureIndex >= 0;
    }
}
