package ixravex.KillFX.render;

import ixravex.KillFX.bbmodel.BBAnimation;
import ixravex.KillFX.bbmodel.BBBone;
import ixravex.KillFX.bbmodel.BBBoneAnimator;
import ixravex.KillFX.bbmodel.BBElement;
import ixravex.KillFX.bbmodel.BBFace;
import ixravex.KillFX.bbmodel.BBModel;
import ixravex.KillFX.bbmodel.BBTexture;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_765;

/**
 * Draws a BBModel, posed by an animation, as textured quads.
 */
public class BBModelRenderer {

    /**
     * Corners of each face (north, south, east, west, up, down) as seen from outside, top-left first
     * and counter-clockwise; each corner picks x, y, z from the element's from (0) or to (1).
     */
    private static final int[][] CORNERS = {
            {1, 1, 0, 1, 0, 0, 0, 0, 0, 0, 1, 0},
            {0, 1, 1, 0, 0, 1, 1, 0, 1, 1, 1, 1},
            {1, 1, 1, 1, 0, 1, 1, 0, 0, 1, 1, 0},
            {0, 1, 0, 0, 0, 0, 0, 0, 1, 0, 1, 1},
            {0, 1, 0, 0, 1, 1, 1, 1, 1, 1, 1, 0},
            {0, 0, 1, 0, 0, 0, 1, 0, 0, 1, 0, 1},
    };
    private static final int[][] NORMALS = {{0, 0, -1}, {0, 0, 1}, {1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}};

    private BBModelRenderer() {}

    /**
     * @param time  elapsed seconds, resolved through the animation's loop mode
     * @param scale size of the whole model; 1 is 16 model pixels to a block
     * @param skin  worn by faces whose texture is named "skin"
     */
    public static void render(BBModel model, BBAnimation animation, float time,
                              class_4587 matrices, class_4597 consumers,
                              float scale, float alpha, class_2960 skin) {
        float t = animation != null ? animation.resolveTime(time) : 0f;
        matrices.method_22903();
        matrices.method_22905(scale / 16f, scale / 16f, scale / 16f);
        for (BBBone bone : model.rootBones) {
            renderBone(model, bone, animation, t, matrices, consumers, alpha, skin);
        }
        matrices.method_22909();
    }

    private static void renderBone(BBModel model, BBBone bone, BBAnimation animation, float t,
                                   class_4587 matrices, class_4597 consumers, float alpha, class_2960 skin) {
        BBBoneAnimator animator = animation != null ? animation.animators.get(bone.uuid) : null;
        float[] rot = {0, 0, 0}, pos = {0, 0, 0}, size = {1, 1, 1};
        if (animator != null) {
            rot = BBBoneAnimator.sample(animator.rotation, t, 0);
            pos = BBBoneAnimator.sample(animator.position, t, 0);
            size = BBBoneAnimator.sample(animator.scale, t, 1);
        }

        matrices.method_22903();
        // As Blockbench's preview: X and Y of a rotation key negated, a position key moving by (-x, y, z).
        matrices.method_22904(bone.originX - pos[0], bone.originY + pos[1], bone.originZ + pos[2]);
        rotate(matrices, bone.restRotX - rot[0], bone.restRotY - rot[1], bone.restRotZ + rot[2]);
        matrices.method_22905(size[0], size[1], size[2]);
        matrices.method_22904(-bone.originX, -bone.originY, -bone.originZ);

        for (BBElement element : bone.elements) {
            matrices.method_22903();
            matrices.method_22904(element.originX, element.originY, element.originZ);
            rotate(matrices, element.rotX, element.rotY, element.rotZ);
            matrices.method_22904(-element.originX, -element.originY, -element.originZ);
            for (int f = 0; f < 6; f++) {
                if (element.faces[f].isVisible()) renderFace(model, element, f, matrices, consumers, alpha, skin);
            }
            matrices.method_22909();
        }
        for (BBBone child : bone.children) {
            renderBone(model, child, animation, t, matrices, consumers, alpha, skin);
        }
        matrices.method_22909();
    }

    /** Degrees, applied Z, then Y, then X. */
    private static void rotate(class_4587 matrices, float x, float y, float z) {
        matrices.method_22907(new Quaternionf().rotationZYX(
                (float) Math.toRadians(z), (float) Math.toRadians(y), (float) Math.toRadians(x)));
    }

    private static void renderFace(BBModel model, BBElement element, int f,
                                   class_4587 matrices, class_4597 consumers, float alpha, class_2960 skin) {
        BBFace face = element.faces[f];
        BBTexture texture = model.textures.get(face.textureIndex);
        String name = texture.name.toLowerCase();
        class_2960 id = name.equals("skin") || name.equals("skin.png") ? skin : model.textureIds[face.textureIndex];
        class_4588 buffer = consumers.getBuffer(class_1921.method_23580(id));

        Matrix4f position = matrices.method_23760().method_23761();
        Matrix3f normal = matrices.method_23760().method_23762();
        float[] from = {element.fromX, element.fromY, element.fromZ};
        float[] to = {element.toX, element.toY, element.toZ};
        // UV corners in the order of the vertices, turned by the face's rotation.
        float[][] uv = {{face.u0, face.v0}, {face.u0, face.v1}, {face.u1, face.v1}, {face.u1, face.v0}};
        int turn = Math.floorMod(face.uvRotation / 90, 4);

        int[] corners = CORNERS[f];
        for (int v = 0; v < 4; v++) {
            float[] c = new float[3];
            for (int axis = 0; axis < 3; axis++) {
                c[axis] = corners[v * 3 + axis] == 0 ? from[axis] : to[axis];
            }
            float[] cornerUv = uv[(v + turn) % 4];
            buffer.method_22918(position, c[0], c[1], c[2])
                    .method_22915(1f, 1f, 1f, alpha)
                    .method_22913(texture.normalizeU(cornerUv[0]), texture.normalizeV(cornerUv[1]))
                    .method_22922(class_4608.field_21444)
                    .method_22916(class_765.field_32767)
                    .method_23763(normal, NORMALS[f][0], NORMALS[f][1], NORMALS[f][2])
                    .method_1344();
        }
    }
}
