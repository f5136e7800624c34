/* Stand-in for Cloth Config's SelectionListEntry: one of a fixed list of options. */
package me.shedaniel.clothconfig2.gui.entries;

import java.util.Arrays;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public class SelectionListEntry<T> extends AbstractConfigListEntry<T> {
    private final T[] values;

    public SelectionListEntry(class_2561 fieldName, T[] values, T value, Consumer<T> saveConsumer) {
        super(fieldName, value, saveConsumer);
        this.values = values;
    }

    @Override
    protected T parse(String text) {
        // First option whose String.valueOf matches; Cloth Config cycles options by clicking.
        return Arrays.stream(values).filter(v -> String.valueOf(v).equals(text)).findFirst().orElse(null);
    }

    @Override
    public String getChoices() {
        return Arrays.toString(values);
    }
}
