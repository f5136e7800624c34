package ixravex.KillFX.bbmodel;

/**
 * A single cuboid element of a BlockBench model.
 */
public class BBElement {
    public final String uuid;
    public final String name;
    /** Corners, in model pixels. */
    public final float fromX, fromY, fromZ;
    public final float toX, toY, toZ;
    /** Rotation pivot. */
    public final float originX, originY, originZ;
    /** Static rotation in degrees. */
    public final float rotX, rotY, rotZ;
    /** Box-UV layout and its offset. */
    public final boolean boxUv;
    public final int boxUvU, boxUvV;
    /** Order: north, south, east, west, up, down. */
    public final BBFace[] faces;
    /** Owning bone UUID, or null until the outliner attaches it. */
    public String parentBoneUuid = null;

    public BBElement(String uuid, String name,
                     float fromX, float fromY, float fromZ,
                     float toX, float toY, float toZ,
                     float originX, float originY, float originZ,
                     float rotX, float rotY, float rotZ,
                     boolean boxUv, int boxUvU, int boxUvV, BBFace[] faces) {
        this.uuid = uuid;
        this.name = name;
        this.fromX = fromX; this.fromY = fromY; this.fromZ = fromZ;
        this.toX = toX; this.toY = toY; this.toZ = toZ;
        this.originX = originX; this.originY = originY; this.originZ = originZ;
        this.rotX = rotX; this.rotY = rotY; this.rotZ = rotZ;
        this.boxUv = boxUv; this.boxUvU = boxUvU; this.boxUvV = boxUvV;
        this.faces = faces;
    }
}
