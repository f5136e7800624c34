/* Stand-in for Cloth Config's SelectorBuilder. */
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.SelectionListEntry;
import net.minecraft.class_2561;

public class SelectorBuilder<T> {
    private final class_2561 fieldName;
    private final T[] selections;
    private final T value;
    private Consumer<T> saveConsumer;

    public SelectorBuilder(class_2561 fieldName, T[] selections, T value) {
        this.fieldName = fieldName;
        this.selections = selections;
        this.value = value;
    }

    /**
     * Ignored here, as is the tooltip; Cloth Config uses the default for its reset button.
     */
    public SelectorBuilder<T> setDefaultValue(T defaultValue) {
        return this;
    }

    public SelectorBuilder<T> setTooltip(class_2561... tooltip) {
        return this;
    }

    public SelectorBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public SelectionListEntry<T> build() {
        return new SelectionListEntry<>(fieldName, selections, value, saveConsumer);
    }
}
