/*
 * Builds the Mod Menu config screen with Cloth Config, one toggle or slider per KillFXConfig
 * setting and a selector listing the loaded effects. Each save consumer writes straight into the
 * object returned by KillFXConfig.get(). The saving runnable then persists that object through the
 * AutoConfig holder. The save listener in KillFXClient reacts to that save by reloading the effect
 * registry. The effect list comes from KillFxRegistry when the screen is opened, not when the
 * factory is made.
 */
package ixravex.KillFX.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import ixravex.KillFX.killfx.KillFxRegistry;

import java.util.ArrayList;
import java.util.List;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;

/**
 * Mod Menu + Cloth Config integration.
 * Builds a config GUI for {@link KillFXConfig} with Cloth Config,
 * saving its settings through AutoConfig.
 */
@Environment(EnvType.CLIENT)
public class ModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory runs each time the screen opens, so it picks up the current registry names
        // and config values.
        return parent -> {
            KillFXConfig cfg = KillFXConfig.get();

            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(class_2561.method_43470("KillFX"))
                    .setSavingRunnable(() -> {
                        // The save consumers have already changed cfg, which is the holder's own
                        // config object, so saving the holder writes those edits to disk and fires
                        // the save listeners.
                        AutoConfig.getConfigHolder(KillFXConfig.class).save();
                    });

            ConfigEntryBuilder entryBuilder = builder.entryBuilder();
            ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));

            // Available effects
            List<String> names = new ArrayList<>(KillFxRegistry.getNames());
            // If current selection isn't in the list, show it anyway
            if (!names.contains(cfg.selectedEffect)) {
                // Putting a missing name first keeps a stale selection visible and selectable
                // instead of silently replacing it.
                names.add(0, cfg.selectedEffect);
            }
            String[] namesArr = names.toArray(new String[0]);
            String currentEffect = names.contains(cfg.selectedEffect)
                    ? cfg.selectedEffect
                    : (names.isEmpty() ? "" : names.get(0));

            general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Enabled"), cfg.enabled)
                    .setDefaultValue(true)
                    .setTooltip(class_2561.method_43470("Toggle effects on or off"))
                    .setSaveConsumer(v -> cfg.enabled = v)
                    .build());

            // The default is the first name in the list. With the registry holding demo and fire
            // and a selected effect of "ice", the list becomes [ice, demo, fire], so the default
            // is "ice".
            general.addEntry(entryBuilder.startSelector(class_2561.method_43470("Kill Effect"), namesArr, currentEffect)
                    .setDefaultValue(names.isEmpty() ? "demo" : names.get(0))
                    .setTooltip(class_2561.method_43470("Which .bbmodel effect plays on kill. Add your own in config/killfx/effects/"))
                    .setSaveConsumer(v -> cfg.selectedEffect = v)
                    .build());

            general.addEntry(entryBuilder.startBooleanToggle(class_2561.method_43470("Show On Self"), cfg.showOnSelf)
                    .setDefaultValue(true)
                    .setTooltip(class_2561.method_43470("Whether the effect should show when you die"))
                    .setSaveConsumer(v -> cfg.showOnSelf = v)
                    .build());

            // ---- Rendering category ----
            ConfigCategory rendering = builder.getOrCreateCategory(class_2561.method_43470("Rendering"));

            // The bounds 8 and 512 match the BoundedDiscrete range on KillFXConfig.renderDistance.
            rendering.addEntry(entryBuilder.startIntSlider(class_2561.method_43470("Render Distance"),
                            cfg.renderDistance, 8, 512)
                    .setDefaultValue(128)
                    .setTooltip(class_2561.method_43470("Max distance (blocks) at which kill effects are rendered"))
                    .setSaveConsumer(v -> cfg.renderDistance = v)
                    .build());

            return builder.build();
        };
    }
}
