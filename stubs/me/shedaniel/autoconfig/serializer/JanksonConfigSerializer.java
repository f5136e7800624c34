/*
 * Stand-in for Cloth Config's AutoConfig JanksonConfigSerializer: config/<name>.json5 in the game
 * directory, read and written through Jankson, with each field's @Comment.
 */
package me.shedaniel.autoconfig.serializer;

import blue.endless.jankson.Jankson;
import blue.endless.jankson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;
import net.minecraft.class_310;

public class JanksonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private final Class<T> configClass;
    private final Path path;
    private final Jankson jankson = Jankson.builder().build();

    public JanksonConfigSerializer(Config definition, Class<T> configClass) {
        this.configClass = configClass;
        // The file sits under the game directory's config folder, whereas Cloth Config asks Fabric
        // Loader for its config directory.
        this.path = class_310.method_1551().field_1697.toPath().resolve("config").resolve(definition.name() + ".json5");
    }

    @Override
    public void serialize(T config) {
        JsonObject json = (JsonObject) jankson.toJson(config);
        for (Field field : configClass.getFields()) {
            Comment comment = field.getAnnotation(Comment.class);
            if (comment != null) json.setComment(field.getName(), comment.value());
        }
        try {
            Files.createDirectories(path.getParent());
            Files.writeString(path, json.toJson(true, true));
        } catch (IOException e) {
            // Failures come out as unchecked exceptions here, where Cloth Config's serializer
            // throws its checked SerializationException.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public T deserialize() {
        try {
            if (Files.exists(path)) return jankson.fromJsonCarefully(jankson.load(path.toFile()), configClass);
            T config = configClass.getDeclaredConstructor().newInstance();
            serialize(config);
            return config;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
    }
}
