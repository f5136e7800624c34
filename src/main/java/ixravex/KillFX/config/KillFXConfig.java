/*
 * Defines the client settings that AutoConfig stores in the "killfx" config file: the on/off
 * switch, the effect name, whether your own death shows an effect, and the render distance. init
 * registers the class with the Jankson serializer and caches the loaded object, which get then
 * hands to every caller.
 */
package ixravex.KillFX.config;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;
import me.shedaniel.autoconfig.serializer.JanksonConfigSerializer;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;

@Config(name = "killfx")
public class KillFXConfig implements ConfigData {

    /**
     * Returns null until init has run.
     */
    public static KillFXConfig get() {
        return instance;
    }

    /**
     * Must run before any get call, since the client initializer and the config screen both read
     * the cached instance.
     */
    public static void init() {
        AutoConfig.register(KillFXConfig.class, JanksonConfigSerializer::new);
        instance = AutoConfig.getConfigHolder(KillFXConfig.class).getConfig();
    }

    /**
     * Static, and excluded from the AutoConfig screen, so it is not one of the user settings.
     */
    @ConfigEntry.Gui.Excluded
    private static KillFXConfig instance;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.Category("general")
    @Comment("Kill effects")
    public boolean enabled = true;

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.Category("general")
    @Comment("name of the .bbmodel to usr Builtin Effect: Demo which .bbmodel effect plays on kill you can add your own effects via config/killfx/effects/youreffect.bbmodel")
    public String selectedEffect = "demo";

    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.Category("general")
    @Comment("wheter the effec tshould show on urself when u die")
    public boolean showOnSelf = true;

    /**
     * The GUI clamps this to 8–512 blocks, and the config screen slider uses the same range.
     */
    @ConfigEntry.Gui.Tooltip
    @ConfigEntry.Category("rendering")
    @Comment("max distance to see the animations from")
    @ConfigEntry.BoundedDiscrete(min = 8, max = 512)
    public int renderDistance = 128;
}
