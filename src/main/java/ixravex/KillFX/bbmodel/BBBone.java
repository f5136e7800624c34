package ixravex.KillFX.bbmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A single bone (group/pivot) inside a BlockBench model.
 */
public class BBBone {
    public final String uuid;
    public final String name;
    /** Pivot origin. */
    public final float originX, originY, originZ;
    /** Static rest rotation. */
    public final float restRotX, restRotY, restRotZ;
    /**
     * Both lists start empty and are filled after construction; the list objects themselves never
     * change.
     */
    public final List<BBBone> children = new ArrayList<>();
    public final List<BBElement> elements = new ArrayList<>();
    /** Parent bone UUID, or null if root. */
    public String parentUuid = null;

    public BBBone(String uuid, String name,
                  float originX, float originY, float originZ,
                  float restRotX, float restRotY, float restRotZ) {
        this.uuid = uuid;
        this.name = name;
        this.originX = originX; this.originY = originY; this.originZ = originZ;
        this.restRotX = restRotX; this.restRotY = restRotY; this.restRotZ = restRotZ;
    }
}
