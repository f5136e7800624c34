package ixravex.KillFX.killfx;

import ixravex.KillFX.KillFXMod;
import ixravex.KillFX.bbmodel.BBModel;
import ixravex.KillFX.bbmodel.BBModelLoader;

import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all loaded effect models, both built-in and user-defined.
 */
public class KillFxRegistry {

    /**
     * Insertion order is kept, so built-ins come first. That makes "first" in getOrFirst and
     * getNames the first built-in loaded, or a user effect if no built-in loaded.
     */
    private static final Map<String, BBModel> MODELS = new LinkedHashMap<>();
    private static boolean initialized = false;

    private KillFxRegistry() {}

    /**
     * Loads built-in effects and scans {@code effectsDir} for user-defined ones.
     *
     * @param effectsDir Path like {@code config/killfx/effects/}
     */
    public static void reload(Path effectsDir) {
        // Cleared before loading, so a reload drops effects whose files were removed.
        MODELS.clear();

        // Built-in effects – always available
        for (String name : BBModelLoader.listBuiltinEffects()) {
            try {
                BBModel model = BBModelLoader.loadBuiltin(name + ".bbmodel");
                BBModelLoader.registerTextures(model, name);
                MODELS.put(name, model);
            } catch (Exception e) {
                // A built-in that fails to load is skipped, and the rest still load.
                KillFXMod.LOGGER.error("failed to laod built in effect '{}': {}", name, e.getMessage());
            }
        }

        // User effects — override built-ins of the same name
        if (effectsDir != null) {
            List<BBModelLoader.LoadedModel> userModels = BBModelLoader.loadUserModels(effectsDir);
            for (BBModelLoader.LoadedModel lm : userModels) {
                BBModelLoader.registerTextures(lm.model(), lm.name());
                // A user effect that replaces a built-in keeps the built-in's original position in
                // the map.
                MODELS.put(lm.name(), lm.model());
            }
        }

        // Set even when nothing loaded.
        initialized = true;
    }

    public static BBModel get(String name) {
        return MODELS.get(name);
    }

    /**
     * Returns the model with the given name, or the first loaded one if it is missing.
     * Returns null if nothing is loaded.
     */
    public static BBModel getOrFirst(String name) {
        BBModel m = MODELS.get(name);
        if (m != null) return m;
        // For example, a selected name that is missing yields the first inserted model rather than
        // null.
        if (!MODELS.isEmpty()) return MODELS.values().iterator().next();
        return null;
    }

    public static Set<String> getNames() {
        return Collections.unmodifiableSet(MODELS.keySet());
    }

    public static Collection<BBModel> getAll() {
        return Collections.unmodifiableCollection(MODELS.values());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
