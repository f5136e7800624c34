/* Stand-in for Cloth Config's AutoConfig ConfigSerializeEvent. */
package me.shedaniel.autoconfig.event;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.ConfigHolder;
import net.minecraft.class_1269;

public final class ConfigSerializeEvent {
    private ConfigSerializeEvent() {}

    /**
     * Only the save event exists here; Cloth Config also has a load event.
     */
    @FunctionalInterface
    public interface Save<T extends ConfigData> {
        class_1269 onSave(ConfigHolder<T> holder, T config);
    }
}
