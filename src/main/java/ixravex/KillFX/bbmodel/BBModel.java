package ixravex.KillFX.bbmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

/**
 * The top-level BlockBench model asset.
 */
public class BBModel {
    public final String name;
    public final boolean globalBoxUv;
    public final int uvWidth;
    public final int uvHeight;

    /** Flat ordered list of all textures (indexed by BBFace.textureIndex); null where one has no usable source. */
    public final List<BBTexture> textures = new ArrayList<>();
    /** Root bones only (no parent). Descend via BBBone.children. */
    public final List<BBBone> rootBones = new ArrayList<>();
    /** All animations. */
    public final List<BBAnimation> animations = new ArrayList<>();
    /** Bone lookup. */
    public final Map<String, BBBone> allBones = new HashMap<>();
    /** Element lookup. */
    public final Map<String, BBElement> allElements = new HashMap<>();

    /** Texture IDs for each entry of {@link #textures}, set by {@link BBModelLoader#registerTextures}. */
    public class_2960[] textureIds;

    public BBModel(String name, boolean globalBoxUv, int uvWidth, int uvHeight) {
        this.name = name;
        this.globalBoxUv = globalBoxUv;
        this.uvWidth = uvWidth;
        this.uvHeight = uvHeight;
    }

    /** Returns the primary (first) animation, or null if none defined. */
    public BBAnimation getPrimaryAnimation() {
        // The first entry in insertion order counts as primary; an empty list yields null.
        return animations.isEmpty() ? null : animations.get(0);
    }

    /** Finds an animation by name, or null. */
    public BBAnimation findAnimation(String name) {
        for (BBAnimation a : animations) {
            // Case-sensitive exact match. With duplicate names the first one wins, and a null
            // argument never matches.
            if (a.name.equals(name)) return a;
        }
        return null;
    }
}
