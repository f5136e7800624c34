/*
 * Builds a BBModel from a .bbmodel JSON document. parseRoot reads the sections in a fixed order:
 * meta and resolution, then textures, groups, cube elements, the outliner and finally animations.
 * The order matters because faces resolve texture indices against model.textures, and outliner
 * entries attach elements from the uuid map built in the element pass. parseBone recursively fills
 * model.allBones while building the bone tree. The get* helpers supply defaults for missing keys,
 * but most other reads of a value with an unexpected JSON type let Gson's exception propagate.
 */
package ixravex.KillFX.bbmodel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Holds no per-instance state: every member is static, so parses share only the immutable Gson
 * instance.
 */
public class BBModelParser {

    /**
     * Gson with default settings, used only by the Reader overload to read the whole stream into a
     * JsonObject tree.
     */
    private static final Gson GSON = new GsonBuilder().create();

    /**
     * Parse a .bbmodel JSON from a Reader.
     */
    public static BBModel parse(Reader reader) {
        return parseRoot(GSON.fromJson(reader, JsonObject.class));
    }

    /**
     * Parse a .bbmodel JSON from a String.
     */
    public static BBModel parse(String json) {
        // getAsJsonObject throws if the top-level JSON value is not an object, such as a bare
        // array.
        return parseRoot(JsonParser.parseString(json).getAsJsonObject());
    }

    private static BBModel parseRoot(JsonObject root) {
        // Meta
        JsonObject meta = root.has("meta") ? root.getAsJsonObject("meta") : new JsonObject();
        // The model-wide box_uv flag is the fallback for every element that does not set its own.
        boolean globalBoxUv = getBool(meta, "box_uv", false);

        // Resolution
        int uvWidth = 16, uvHeight = 16;
        // Without a resolution block the model keeps 16x16. Inside the block, each missing or null
        // dimension falls back to 16 on its own.
        if (root.has("resolution")) {
            JsonObject res = root.getAsJsonObject("resolution");
            uvWidth = getInt(res, "width", 16);
            uvHeight = getInt(res, "height", 16);
        }

        String modelName = getString(root, "name", "unnamed");
        BBModel model = new BBModel(modelName, globalBoxUv, uvWidth, uvHeight);

        // 1. Parse textures
        if (root.has("textures")) {
            // A texture without an embedded source, or one that fails to decode, stays in this
            // list as null, so later textures keep the indices that faces refer to.
            for (JsonElement te : root.getAsJsonArray("textures")) {
                // Each texture's position in model.textures equals its position in the JSON array,
                // so face texture indices can be used directly as list indices.
                model.textures.add(parseTexture(te.getAsJsonObject()));
            }
        }

        // 2. Parse groups (flat lookup by uuid)
        Map<String, JsonObject> groupsByUuid = new HashMap<String, JsonObject>();
        if (root.has("groups")) {
            for (JsonElement ge : root.getAsJsonArray("groups")) {
                if (ge.isJsonObject()) {
                    JsonObject go = ge.getAsJsonObject();
                    // Groups without a uuid cannot be found from the outliner, so they are
                    // dropped. With a duplicate uuid, the later group replaces the earlier one.
                    String uuid = getString(go, "uuid", "");
                    if (!uuid.isEmpty()) {
                        groupsByUuid.put(uuid, go);
                    }
                }
            }
        }

        // 3. Parse elements
        Map<String, BBElement> elementsByUuid = new HashMap<String, BBElement>();
        if (root.has("elements")) {
            for (JsonElement ee : root.getAsJsonArray("elements")) {
                JsonObject eo = ee.getAsJsonObject();
                String type = getString(eo, "type", "cube");
                // Non-cube elements never enter elementsByUuid, so outliner references to them are
                // silently ignored.
                if (!"cube".equals(type)) continue;
                BBElement el = parseElement(eo, model, globalBoxUv);
                if (el != null) {
                    // Elements with a duplicate uuid replace earlier ones in both maps. An element
                    // without a uuid gets a random one, which no outliner entry can reference.
                    elementsByUuid.put(el.uuid, el);
                    model.allElements.put(el.uuid, el);
                }
            }
        }

        // 4. Parse outliner (bone hierarchy)
        if (root.has("outliner")) {
            for (JsonElement oe : root.getAsJsonArray("outliner")) {
                if (oe.isJsonObject()) {
                    // Top-level entries start with a null parent uuid. Bare uuid strings at the
                    // top level are skipped, so such elements stay in allElements without a parent
                    // bone.
                    BBBone bone = parseBone(oe.getAsJsonObject(), elementsByUuid, model.allBones, null, groupsByUuid);
                    if (bone != null) {
                        model.rootBones.add(bone);
                    }
                }
            }
        }

        // 5. Parse animations
        if (root.has("animations")) {
            for (JsonElement ae : root.getAsJsonArray("animations")) {
                // Animator keys are stored as given and are not checked against the parsed bones.
                BBAnimation anim = parseAnimation(ae.getAsJsonObject(), model.allBones);
                if (anim != null) {
                    model.animations.add(anim);
                }
            }
        }

        return model;
    }

    // ── Texture parsing ──

    private static BBTexture parseTexture(JsonObject jo) {
        String uuid = getString(jo, "uuid", "");
        String name = getString(jo, "name", "texture");
        int width = getInt(jo, "width", 16);
        int height = getInt(jo, "height", 16);
        // UV size defaults to the pixel size. BBTexture also replaces a non-positive UV size with
        // the pixel size.
        int uvWidth = getInt(jo, "uv_width", width);
        int uvHeight = getInt(jo, "uv_height", height);
        String source = getString(jo, "source", "");

        // Only textures embedded as a data URI are kept. A texture referenced by path alone has no
        // source and becomes a null slot.
        if (source.isEmpty()) return null;

        byte[] pngBytes = decodeDataUri(source);
        if (pngBytes == null) return null;

        return new BBTexture(uuid, name, width, height, uvWidth, uvHeight, pngBytes);
    }

    private static byte[] decodeDataUri(String dataUri) {
        // Data URI: the base64 payload follows the first comma
        try {
            // Everything up to the first comma is the URI header, as in
            // data:image/png;base64,<payload>. Its media type is not checked.
            int commaIdx = dataUri.indexOf(',');
            if (commaIdx < 0) return null;
            String b64 = dataUri.substring(commaIdx + 1);
            // The basic decoder rejects interior line breaks or other non-alphabet characters with
            // an IllegalArgumentException, which the catch turns into null. trim only strips
            // surrounding whitespace.
            return Base64.getDecoder().decode(b64.trim());
        } catch (Exception e) {
            return null;
        }
    }

    // ── Element parsing ──

    private static BBElement parseElement(JsonObject jo, BBModel model, boolean globalBoxUv) {
        // A random fallback uuid keeps allElements keyed uniquely, even for elements that have no
        // uuid.
        String uuid = getString(jo, "uuid", UUID.randomUUID().toString());
        String name = getString(jo, "name", "cube");

        float[] from = getVec3(jo, "from", 0, 0, 0);
        float[] to = getVec3(jo, "to", 1, 1, 1);
        float[] origin = getVec3(jo, "origin", 0, 0, 0);

        // rotation: optional, treated as static rest rotation
        float rotX = 0, rotY = 0, rotZ = 0;
        if (jo.has("rotation")) {
            float[] rot = getVec3(jo, "rotation", 0, 0, 0);
            rotX = rot[0]; rotY = rot[1]; rotZ = rot[2];
        }

        // UV mode
        boolean boxUv = jo.has("box_uv") ? getBool(jo, "box_uv", globalBoxUv) : globalBoxUv;
        int boxUvU = 0, boxUvV = 0;
        // uv_offset must hold at least two numbers when present. A shorter array makes get throw.
        // Without the key, the layout starts at (0, 0).
        if (boxUv && jo.has("uv_offset")) {
            JsonArray uv = jo.getAsJsonArray("uv_offset");
            boxUvU = uv.get(0).getAsInt();
            boxUvV = uv.get(1).getAsInt();
        }

        // Parse faces
        float sX = to[0] - from[0], sY = to[1] - from[1], sZ = to[2] - from[2];
        BBFace[] faces;

        if (boxUv) {
            // Box-UV mode: reconstruct face UVs from uv_offset + size
            faces = buildBoxUvFaces(boxUvU, boxUvV, sX, sY, sZ, model);
        } else if (jo.has("faces")) {
            faces = parsePerFaceFaces(jo.getAsJsonObject("faces"), model);
        } else {
            // All six slots are EMPTY, so renderers can index faces 0..5 without null checks.
            faces = new BBFace[6];
            Arrays.fill(faces, BBFace.EMPTY);
        }

        return new BBElement(uuid, name, from[0], from[1], from[2],
                to[0], to[1], to[2], origin[0], origin[1], origin[2],
                rotX, rotY, rotZ,
                boxUv, boxUvU, boxUvV, faces);
    }

    /**
     * Reconstruct per-face UV rects from a box UV layout.
     * For a box of rounded size W = sX, H = sY, D = sZ at offset (u, v):
     *
     *   North: u+D,      v+D,  u+D+W,    v+D+H
     *   South: u+2D+W,   v+D,  u+2D+2W,  v+D+H
     *   East:  u+D+W,    v+D,  u+2D+W,   v+D+H
     *   West:  u,        v+D,  u+D,      v+D+H
     *   Up:    u+D,      v,    u+D+W,    v+D
     *   Down:  u+D+W,    v,    u+D+2W,   v+D
     *
     *   Face order: NORTH, SOUTH, EAST, WEST, UP, DOWN
     */
    private static BBFace[] buildBoxUvFaces(int u, int v, float sX, float sY, float sZ, BBModel model) {
        // Box UV always uses the first texture that has a usable source
        int tex = model.textures.stream().filter(Objects::nonNull).findFirst()
                .map(model.textures::indexOf).orElse(-1);
        // With no usable texture, even a box-UV element with uv_offset gets only empty faces.
        if (tex < 0) {
            // No textures -> all empty
            BBFace[] f = new BBFace[6];
            // A fresh array is filled each time, so callers never share one face array between
            // elements.
            Arrays.fill(f, BBFace.EMPTY);
            return f;
        }

        // Sizes are rounded to whole pixels, so 2.5 becomes 3 and 0.4 becomes 0. Example with u=0,
        // v=0 and W=4, H=8, D=2: North (2,2)-(6,10), South (8,2)-(12,10), East (6,2)-(8,10), West
        // (0,2)-(2,10), Up (2,0)-(6,2), Down (6,0)-(10,2).
        int W = Math.round(sX);
        int H = Math.round(sY);
        int D = Math.round(sZ);

        BBFace[] faces = new BBFace[6];

        // Box-UV faces always use UV rotation 0 and the single texture index found above. For
        // textures [null, t], that index is 1.
        faces[0] = new BBFace(tex, u + D, v + D, u + D + W, v + D + H, 0);                    // North
        faces[1] = new BBFace(tex, u + D*2 + W, v + D, u + D*2 + W*2, v + D + H, 0);          // South
        faces[2] = new BBFace(tex, u + D + W, v + D, u + D*2 + W, v + D + H, 0);              // East
        faces[3] = new BBFace(tex, u, v + D, u + D, v + D + H, 0);                             // West
        faces[4] = new BBFace(tex, u + D, v, u + D + W, v + D, 0);                             // Up
        faces[5] = new BBFace(tex, u + D + W, v, u + D + W*2, v + D, 0);                      // Down

        return faces;
    }

    private static BBFace[] parsePerFaceFaces(JsonObject facesObj, BBModel model) {
        // The slot order matches buildBoxUvFaces, so face i means the same side in both UV modes.
        BBFace[] faces = new BBFace[6];
        // Order: north, south, east, west, up, down
        faces[0] = parseSingleFace(facesObj, "north", model);
        faces[1] = parseSingleFace(facesObj, "south", model);
        faces[2] = parseSingleFace(facesObj, "east", model);
        faces[3] = parseSingleFace(facesObj, "west", model);
        faces[4] = parseSingleFace(facesObj, "up", model);
        faces[5] = parseSingleFace(facesObj, "down", model);
        return faces;
    }

    private static BBFace parseSingleFace(JsonObject facesObj, String dir, BBModel model) {
        // An omitted direction yields EMPTY rather than null, keeping all six slots non-null.
        if (!facesObj.has(dir)) return BBFace.EMPTY;
        JsonObject fo = facesObj.getAsJsonObject(dir);

        int texIdx = -1;
        // A null or missing texture gives -1, which the range check below turns into EMPTY, as
        // does an index of a texture that has no usable source.
        if (fo.has("texture") && !fo.get("texture").isJsonNull()) {
            texIdx = fo.get("texture").getAsInt();
        }

        if (texIdx < 0 || texIdx >= model.textures.size() || model.textures.get(texIdx) == null) {
            return BBFace.EMPTY;
        }

        float u0 = 0, v0 = 0, u1 = 0, v1 = 0;
        // A missing uv, a non-array uv or one with fewer than four numbers leaves the rect at
        // (0,0)-(0,0). The values stay in texture pixels, for BBTexture.normalizeU/V to scale.
        if (fo.has("uv") && fo.get("uv").isJsonArray()) {
            JsonArray uvArr = fo.getAsJsonArray("uv");
            if (uvArr.size() >= 4) {
                u0 = uvArr.get(0).getAsFloat();
                v0 = uvArr.get(1).getAsFloat();
                u1 = uvArr.get(2).getAsFloat();
                v1 = uvArr.get(3).getAsFloat();
            }
        }

        // The face's UV rotation is passed through unvalidated, and defaults to 0.
        int uvRotation = fo.has("rotation") ? fo.get("rotation").getAsInt() : 0;

        return new BBFace(texIdx, u0, v0, u1, v1, uvRotation);
    }

    // ── Bone parsing ──

    private static BBBone parseBone(JsonObject jo, Map<String, BBElement> elementsByUuid,
                                     Map<String, BBBone> allBones, String parentUuid,
                                     Map<String, JsonObject> groupsByUuid) {
        // A generated uuid cannot match any key in groupsByUuid, so such a bone always takes its
        // properties from the outliner entry itself.
        String uuid = getString(jo, "uuid", UUID.randomUUID().toString());

        // If the outliner entry has no name but the group is defined in groups, use the group's properties
        JsonObject meta = jo;
        // Group data is used only when the outliner entry lacks a name. Children are still read
        // from the outliner entry jo, never from the group.
        if (!jo.has("name") && groupsByUuid.containsKey(uuid)) {
            meta = groupsByUuid.get(uuid);
        }

        String name = getString(meta, "name", "bone");
        float[] origin = getVec3(meta, "origin", 0, 0, 0);

        float restRotX = 0, restRotY = 0, restRotZ = 0;
        if (meta.has("rotation")) {
            float[] rot = getVec3(meta, "rotation", 0, 0, 0);
            restRotX = rot[0]; restRotY = rot[1]; restRotZ = rot[2];
        }

        BBBone bone = new BBBone(uuid, name, origin[0], origin[1], origin[2],
                restRotX, restRotY, restRotZ);
        // Children store only their parent's uuid. The parent holds the object references in
        // children.
        bone.parentUuid = parentUuid;

        // The bone is registered before recursing, so allBones is filled parent-first. A duplicate
        // uuid overwrites the earlier bone in the map, though both stay in the tree.
        allBones.put(uuid, bone);

        // Process children
        if (jo.has("children")) {
            for (JsonElement child : jo.getAsJsonArray("children")) {
                if (child.isJsonObject()) {
                    // Recursion depth equals the outliner nesting depth.
                    BBBone childBone = parseBone(child.getAsJsonObject(), elementsByUuid, allBones, uuid, groupsByUuid);
                    if (childBone != null) {
                        bone.children.add(childBone);
                    }
                } else if (child.isJsonPrimitive()) {
                    // UUID reference to an element
                    String elemUuid = child.getAsString();
                    // Unknown uuids, and uuids of non-cube elements, are skipped. If an element is
                    // listed under two bones, it is added to both, and parentBoneUuid ends up as
                    // the last one.
                    BBElement el = elementsByUuid.get(elemUuid);
                    if (el != null) {
                        el.parentBoneUuid = uuid;
                        bone.elements.add(el);
                    }
                }
            }
        }

        return bone;
    }

    // ── Animation parsing ──

    private static BBAnimation parseAnimation(JsonObject jo, Map<String, BBBone> allBones) {
        String uuid = getString(jo, "uuid", UUID.randomUUID().toString());
        String name = getString(jo, "name", "animation");
        String loopMode = getString(jo, "loop", "once");
        // Length is kept as the float in the file. An absent length gives 0.
        float length = jo.has("length") ? jo.get("length").getAsFloat() : 0;

        BBAnimation anim = new BBAnimation(uuid, name, loopMode, length);

        if (jo.has("animators")) {
            JsonObject animatorsObj = jo.getAsJsonObject("animators");
            for (Map.Entry<String, JsonElement> entry : animatorsObj.entrySet()) {
                String boneUuid = entry.getKey();
                // Each animator value must be a JSON object, otherwise getAsJsonObject throws and
                // the whole parse fails.
                JsonObject animObj = entry.getValue().getAsJsonObject();
                String type = getString(animObj, "type", "bone");
                // Animators of other types, such as effect tracks, are dropped. Only bone
                // animators reach anim.animators.
                if (!"bone".equals(type)) continue;

                String boneName = getString(animObj, "name", boneUuid);
                BBBoneAnimator animator = new BBBoneAnimator(boneUuid, boneName);

                if (animObj.has("keyframes")) {
                    for (JsonElement kfe : animObj.getAsJsonArray("keyframes")) {
                        parseKeyframe(kfe.getAsJsonObject(), animator);
                    }
                }

                // Sort keyframes by time for each channel
                animator.rotation.sort(Comparator.comparingDouble(k -> k.time));
                animator.position.sort(Comparator.comparingDouble(k -> k.time));
                animator.scale.sort(Comparator.comparingDouble(k -> k.time));

                anim.animators.put(boneUuid, animator);
            }
        }

        return anim;
    }

    private static void parseKeyframe(JsonObject kf, BBBoneAnimator animator) {
        String channel = getString(kf, "channel", "rotation");
        String interpolation = getString(kf, "interpolation", "linear");
        float time = kf.has("time") ? kf.get("time").getAsFloat() : 0;

        float x = 0, y = 0, z = 0;
        // Only the first data point is used. Non-numeric coordinates fall back to 0 through
        // getFloat.
        if (kf.has("data_points") && kf.getAsJsonArray("data_points").size() > 0) {
            JsonObject dp = kf.getAsJsonArray("data_points").get(0).getAsJsonObject();
            x = getFloat(dp, "x", 0);
            y = getFloat(dp, "y", 0);
            z = getFloat(dp, "z", 0);
        }

        float blTime = 0, blX = 0, blY = 0, blZ = 0;
        float brTime = 0, brX = 0, brY = 0, brZ = 0;

        // Bezier handles are read only for bezier interpolation. Every other mode keeps all handle
        // fields at 0. From each time array, only the first entry is taken.
        if ("bezier".equals(interpolation)) {
            if (kf.has("bezier_left_time") && kf.get("bezier_left_time").isJsonArray()) {
                blTime = kf.getAsJsonArray("bezier_left_time").get(0).getAsFloat();
            }
            if (kf.has("bezier_left_value") && kf.get("bezier_left_value").isJsonArray()) {
                // A value array needs three entries. A shorter one makes get throw.
                JsonArray blv = kf.getAsJsonArray("bezier_left_value");
                blX = blv.get(0).getAsFloat();
                blY = blv.get(1).getAsFloat();
                blZ = blv.get(2).getAsFloat();
            }
            if (kf.has("bezier_right_time") && kf.get("bezier_right_time").isJsonArray()) {
                brTime = kf.getAsJsonArray("bezier_right_time").get(0).getAsFloat();
            }
            if (kf.has("bezier_right_value") && kf.get("bezier_right_value").isJsonArray()) {
                JsonArray brv = kf.getAsJsonArray("bezier_right_value");
                brX = brv.get(0).getAsFloat();
                brY = brv.get(1).getAsFloat();
                brZ = brv.get(2).getAsFloat();
            }
        }

        BBKeyframe keyframe = new BBKeyframe(time, x, y, z, interpolation,
                blTime, blX, blY, blZ, brTime, brX, brY, brZ);

        // A keyframe on any other channel name is built and then dropped.
        switch (channel) {
            case "rotation":
                animator.rotation.add(keyframe);
                break;
            case "position":
                animator.position.add(keyframe);
                break;
            case "scale":
                animator.scale.add(keyframe);
                break;
        }
    }

    // ── JSON helpers ──

    private static float[] getVec3(JsonObject jo, String key, float dx, float dy, float dz) {
        // Missing entries fall back per component, so [1, 2] with defaults (0, 0, 0) gives {1, 2,
        // 0}. A non-array value gives all defaults.
        if (!jo.has(key)) return new float[]{dx, dy, dz};
        JsonElement e = jo.get(key);
        if (e.isJsonArray()) {
            JsonArray arr = e.getAsJsonArray();
            float x = arr.size() > 0 ? arr.get(0).getAsFloat() : dx;
            float y = arr.size() > 1 ? arr.get(1).getAsFloat() : dy;
            float z = arr.size() > 2 ? arr.get(2).getAsFloat() : dz;
            return new float[]{x, y, z};
        }
        return new float[]{dx, dy, dz};
    }

    private static boolean getBool(JsonObject jo, String key, boolean def) {
        // Unlike getInt, a JSON null here is not treated as missing. getAsBoolean on it throws.
        return jo.has(key) ? jo.get(key).getAsBoolean() : def;
    }

    private static int getInt(JsonObject jo, String key, int def) {
        // A JSON null counts as missing and yields the default.
        return jo.has(key) && !jo.get(key).isJsonNull() ? jo.get(key).getAsInt() : def;
    }

    private static float getFloat(JsonObject jo, String key, float def) {
        if (!jo.has(key) || jo.get(key).isJsonNull()) return def;
        JsonElement e = jo.get(key);
        if (e.isJsonPrimitive()) {
            // Non-numeric primitives, such as "abc" or true, make getAsFloat throw a
            // NumberFormatException, which this catch turns into the default.
            try { return e.getAsFloat(); } catch (Exception ex) { return def; }
        }
        return def;
    }

    private static String getString(JsonObject jo, String key, String def) {
        // Objects, arrays and JSON null yield the default. Numbers and booleans come back in their
        // string form.
        return jo.has(key) && jo.get(key).isJsonPrimitive() ? jo.get(key).getAsString() : def;
    }
}
