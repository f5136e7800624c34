/* Stand-in for Cloth Config's AutoConfig ConfigHolder. */
package me.shedaniel.autoconfig;

import me.shedaniel.autoconfig.event.ConfigSerializeEvent;

public interface ConfigHolder<T extends ConfigData> {
    T getConfig();

    /** Writes the config, then calls each save listener. */
    void save();

    void registerSaveListener(ConfigSerializeEvent.Save<T> listener);
}
