/* Stand-in for Cloth Config's AbstractConfigListEntry: one entry of a config screen. */
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;

import net.minecraft.class_2561;

public abstract class AbstractConfigListEntry<T> {
    private final class_2561 fieldName;
    private T value;
    private final Consumer<T> saveConsumer;

    protected AbstractConfigListEntry(class_2561 fieldName, T value, Consumer<T> saveConsumer) {
        this.fieldName = fieldName;
        this.value = value;
        this.saveConsumer = saveConsumer;
    }

    public class_2561 getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    /** The value that text stands for, or null when it does not fit this entry. */
    protected abstract T parse(String text);

    /** Sets the value from text; false, and nothing changed, when it does not fit. */
    public boolean setValue(String text) {
        T parsed = parse(text);
        if (parsed != null) value = parsed;
        return parsed != null;
    }

    /** What the entry offers: a selector's options or a slider's range; empty for a toggle. */
    public String getChoices() {
        return "";
    }

    /** Hands the value to the save consumer. */
    public void save() {
        saveConsumer.accept(value);
    }
}
