package ixravex.KillFX.bbmodel;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ixravex.KillFX.KillFXMod;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;

/**
 * High-level loader for .bbmodel assets.
 *
 * <p>Two load paths:
 * <ul>
 *   <li>Built-in: reads from the mod JAR at {@code /assets/killfx/effects/<name>}</li>
 *   <li>User:     reads all {@code *.bbmodel} files from a given directory</li>
 * </ul>
 *
 * <p>After loading, call {@link #registerTextures} to upload
 * embedded PNG textures into the client's texture manager.
 */
public class BBModelLoader {

    /** JAR resource prefix for built-in effect files. */
    public static final String JAR_EFFECTS_PATH = "/assets/killfx/effects/";

    private BBModelLoader() {}

    // ------------------------------------------------------------------
    // Parsing
    // ------------------------------------------------------------------

    /**
     * Parses a BBModel from a raw {@link InputStream} (no texture upload).
     *
     * @param inputStream JSON stream
     * @param debugName   label of the source; currently unused
     */
    public static BBModel load(InputStream inputStream, String debugName) throws IOException {
        // Without a charset the reader uses the platform default. Closing the reader also closes
        // inputStream.
        try (Reader reader = new InputStreamReader(inputStream)) {
            return BBModelParser.parse(reader);
        }
    }

    /**
     * Parses a BBModel from a file on disk (no texture upload).
     */
    public static BBModel load(Path path) throws IOException {
        try (InputStream is = Files.newInputStream(path)) {
            // The file name is passed only as a label.
            return load(is, path.getFileName().toString());
        }
    }

    /**
     * Loads a built-in effect bundled in the mod JAR/classpath.
     * Path is relative to {@code /assets/killfx/effects/}.
     */
    public static BBModel loadBuiltin(String fileName) throws IOException {
        String resourcePath = JAR_EFFECTS_PATH + fileName;
        // The leading slash makes the lookup absolute on the classpath rather than relative to
        // this class's package.
        InputStream is = BBModelLoader.class.getResourceAsStream(resourcePath);
        if (is == null) {
            throw new FileNotFoundException("builtin effect not found: " + resourcePath);
        }
        // Closed in finally so the stream is released even when parsing throws.
        try {
            return load(is, fileName);
        } finally {
            is.close();
        }
    }

    /**
     * Scans a user directory for {@code *.bbmodel} files and loads them all.
     * Files that fail to parse are skipped; a missing directory is created.
     */
    public static List<LoadedModel> loadUserModels(Path effectsDir) {
        List<LoadedModel> result = new ArrayList<>();
        // A missing directory is created and yields an empty list; a failure to create it is
        // ignored.
        if (!Files.isDirectory(effectsDir)) {
            try { Files.createDirectories(effectsDir); } catch (IOException ignored) {}
            return result;
        }
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(effectsDir, "*.bbmodel")) {
            for (Path path : stream) {
                // A failure skips only that file. Result order follows the directory stream, which
                // has no defined order.
                try {
                    BBModel model = load(path);
                    String name = path.getFileName().toString();
                    // 8 is the length of ".bbmodel", e.g. "boom.bbmodel" becomes "boom".
                    if (name.endsWith(".bbmodel")) name = name.substring(0, name.length() - 8);
                    result.add(new LoadedModel(name, model));
                } catch (Exception e) {
                }
            }
        } catch (IOException ignored) {}
        return result;
    }

    // ------------------------------------------------------------------
    // Texture registration
    // ------------------------------------------------------------------

    /**
     * Uploads all embedded textures into the client's texture manager
     * and stores the resulting identifier array in {@link BBModel#textureIds}.
     *
     * @param model     the parsed model
     * @param modelName used to generate unique identifier paths
     */
    public static void registerTextures(BBModel model, String modelName) {
        class_310 client = class_310.method_1551();
        // With no client nothing is uploaded and textureIds keeps its previous value.
        if (client == null) return;

        class_2960[] ids = new class_2960[model.textures.size()];
        // Lowercases, then replaces every character outside a-z, 0-9, _ . / - with _, e.g. "My
        // Boom!" becomes "my_boom_".
        String safeName = modelName.toLowerCase().replaceAll("[^a-z0-9_./\\-]", "_");

        for (int i = 0; i < model.textures.size(); i++) {
            BBTexture tex = model.textures.get(i);
            // All textures of one model share a path prefix
            String pathStr = "dynamic/killfx/" + safeName + "_tex" + i;
            // The index i keeps ids distinct within one model. Models whose names map to the same
            // safeName produce the same ids.
            class_2960 id = new class_2960(KillFXMod.MOD_ID, pathStr);
            try {
                class_1011 img;
                try (ByteArrayInputStream bais = new ByteArrayInputStream(tex.pngBytes)) {
                    // try-with-resources closes the byte stream once the image is read.
                    img = class_1011.method_4309(bais);
                }
                class_1043 nativeTexture = new class_1043(img);
                client.method_1531().method_4616(id, nativeTexture);
                // Set only after registration succeeds; on any failure the catch stores the
                // fallback instead, so no entry stays null.
                ids[i] = id;
            } catch (Exception e) {
                // Fallback: missing texture so rendering doesn't crash
                ids[i] = new class_2960("minecraft", "textures/misc/unknown_pack.png");
            }
        }
        // Assigned once at the end, so the array is only published after every texture has been
        // handled.
        model.textureIds = ids;
    }

    /** Returns the names of all built-in effects bundled in the JAR. */
    public static List<String> listBuiltinEffects() {
        // Hard-coded list
        return Collections.singletonList("demo");
    }

    // ------------------------------------------------------------------
    // Loaded model record
    // ------------------------------------------------------------------

    /** Pairs a model name with its parsed {@link BBModel}. */
    public record LoadedModel(String name, BBModel model) {}
}
