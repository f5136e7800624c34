/*
 * Stand-in for Cloth Config's AutoConfig: register makes the holder, which reads the config through
 * its serializer (or starts from the class's defaults and writes them).
 */
package me.shedaniel.autoconfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.event.ConfigSerializeEvent;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;

public final class AutoConfig {
    private static final Map<Class<?>, ConfigHolder<?>> HOLDERS = new HashMap<>();

    private AutoConfig() {}

    public static <T extends ConfigData> ConfigHolder<T> register(Class<T> configClass, ConfigSerializer.Factory<T> factory) {
        ConfigSerializer<T> serializer = factory.create(configClass.getAnnotation(Config.class), configClass);
        T config = serializer.deserialize();
        List<ConfigSerializeEvent.Save<T>> listeners = new ArrayList<>();
        ConfigHolder<T> holder = new ConfigHolder<>() {
            @Override
            public T getConfig() {
                return config;
            }

            @Override
            public void save() {
                serializer.serialize(config);
                for (ConfigSerializeEvent.Save<T> listener : listeners) listener.onSave(this, config);
            }

            @Override
            public void registerSaveListener(ConfigSerializeEvent.Save<T> listener) {
                listeners.add(listener);
            }
        };
        // Registering a class again replaces its holder here, whereas Cloth Config's AutoConfig
        // throws.
        HOLDERS.put(configClass, holder);
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T extends ConfigData> ConfigHolder<T> getConfigHolder(Class<T> configClass) {
        // A class that was never registered gives null here, whereas AutoConfig throws.
        return (ConfigHolder<T>) HOLDERS.get(configClass);
    }
}
