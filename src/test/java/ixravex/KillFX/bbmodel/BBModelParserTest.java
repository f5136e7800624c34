/*
 * Parses one inline model: three textures, one of them without a source, two elements, a nested
 * outliner and one animation. It then checks the bone tree, the face data, the box-UV layout and
 * the keyframe sampling. Keyframes are given out of time order, and one x is written as a string,
 * to show that channels get sorted and numbers written as text are read.
 */
package ixravex.KillFX.bbmodel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class BBModelParserTest {
    private static final BBModel MODEL = BBModelParser.parse("""
            {"textures": [{"name": "t", "source": "data:image/png;base64,AAAA"}, {"name": "none"},
                          {"name": "t2", "source": "data:image/png;base64,AAAA"}],
             "elements": [
              {"uuid": "e1", "from": [0, 0, 0], "to": [4, 2, 6], "faces": {
                "north": {"uv": [1, 2, 3, 4], "texture": 2, "rotation": 90}, "south": {"uv": [0, 0, 1, 1], "texture": 1},
                "up": {"uv": [0, 0, 4, 4], "texture": null}}},
              {"uuid": "e2", "box_uv": true, "uv_offset": [8, 4], "from": [0, 0, 0], "to": [2, 3, 4]}],
             "outliner": [{"uuid": "root", "name": "root", "origin": [0, 8, 0],
                           "children": ["e1", {"uuid": "arm", "name": "arm", "children": ["e2", "missing"]}]}],
             "animations": [{"name": "wave", "length": 2, "animators": {"arm": {"keyframes": [
              {"channel": "rotation", "time": 1, "data_points": [{"x": "10", "y": 0, "z": 0}]},
              {"channel": "rotation", "time": 0, "data_points": [{"x": 0, "y": 0, "z": 0}]},
              {"channel": "position", "time": 0.5, "data_points": [{"x": 1, "y": 2, "z": 3}]},
              {"channel": "scale", "time": 0, "interpolation": "bezier", "data_points": [{"x": 1, "y": 1, "z": 1}],
               "bezier_right_time": [0.5, 0.5, 0.5], "bezier_right_value": [2, 2, 2]},
              {"channel": "scale", "time": 1, "data_points": [{"x": 3, "y": 3, "z": 3}]}]}}}]}
            """);

    @Test
    void bonesElementsAndFaces() {
        BBBone root = MODEL.rootBones.get(0);
        // The element id e1 among root's children does not become a bone, so arm is child 0.
        BBBone arm = root.children.get(0);
        assertEquals(List.of("root", "arm"), List.of(root.name, arm.name));
        assertEquals("e1", root.elements.get(0).uuid);
        // The unknown child id missing adds nothing, so arm holds only e2.
        assertEquals(List.of(MODEL.allElements.get("e2")), arm.elements);
        assertEquals("arm", MODEL.allElements.get("e2").parentBoneUuid);

        BBFace[] faces = MODEL.allElements.get("e1").faces;
        assertArrayEquals(new float[]{2, 1, 2, 3, 4, 90}, new float[]{faces[0].textureIndex, faces[0].u0, faces[0].v0,
                faces[0].u1, faces[0].v1, faces[0].uvRotation});
        // South points at the texture with no source and up has a null texture; both become the
        // shared EMPTY face.
        assertSame(BBFace.EMPTY, faces[1]);
        assertSame(BBFace.EMPTY, faces[4]);

        // Box UV of a 2 x 3 x 4 cube at (8, 4): north spans (u+D, v+D) to (u+D+W, v+D+H), down (u+D+W, v) to
        // (u+D+2W, v+D).
        BBFace north = MODEL.allElements.get("e2").faces[0];
        // With u 8, v 4, W 2, H 3 and D 4, north runs from (8+4, 4+4) = (12, 8) to (12+2, 8+3) =
        // (14, 11).
        assertArrayEquals(new float[]{12, 8, 14, 11}, new float[]{north.u0, north.v0, north.u1, north.v1});
        BBFace down = MODEL.allElements.get("e2").faces[5];
        // Down runs from (8+4+2, 4) = (14, 4) to (14+2, 4+4) = (16, 8).
        assertArrayEquals(new float[]{14, 4, 16, 8}, new float[]{down.u0, down.v0, down.u1, down.v1});
        // Box UV takes the first texture that has a source, here the second.
        BBModel noFirst = BBModelParser.parse(
                "{\"textures\": [{}, {\"source\": \",AAAA\"}], \"elements\": [{\"uuid\": \"b\", \"box_uv\": true}]}");
        assertEquals(1, noFirst.allElements.get("b").faces[0].textureIndex);
    }

    @Test
    void keyframesLandInTheirChannelsAndSample() {
        BBBoneAnimator arm = MODEL.getPrimaryAnimation().animators.get("arm");
        // Keys given at times 1 then 0 come out sorted.
        assertEquals(List.of(0f, 1f), arm.rotation.stream().map(k -> k.time).toList());
        assertEquals(1, arm.position.size());
        assertEquals(2, arm.scale.size());

        assertArrayEquals(new float[]{1, 1, 1}, BBBoneAnimator.sample(List.of(), 0.5f, 1));
        assertArrayEquals(new float[]{1, 2, 3}, BBBoneAnimator.sample(arm.position, 0, 0));
        assertArrayEquals(new float[]{1, 2, 3}, BBBoneAnimator.sample(arm.position, 2, 0));
        assertEquals(0f, BBBoneAnimator.sample(arm.rotation, -1, 0)[0]);
        // Linear halfway through the span from 0 to 10 gives 5, so the string "10" was read as a
        // number.
        assertEquals(5f, BBBoneAnimator.sample(arm.rotation, 0.5f, 0)[0], 1e-5);
        assertEquals(10f, BBBoneAnimator.sample(arm.rotation, 3, 0)[0]);

        assertEquals(1f, BBBoneAnimator.sample(arm.scale, 0.0001f, 1)[0], 0.01);
        assertEquals(3f, BBBoneAnimator.sample(arm.scale, 0.9999f, 1)[0], 0.01);
        // The bezier ends still meet the key values, but the right handle, 2 above the start at
        // half the span, pulls the midpoint above the linear value of 2.
        assertTrue(BBBoneAnimator.sample(arm.scale, 0.5f, 1)[0] > 2.2f);
    }
}
