/* Stand-in for Cloth Config's IntSliderBuilder. */
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import net.minecraft.class_2561;

public class IntSliderBuilder {
    private final class_2561 fieldName;
    private final int value, min, max;
    private Consumer<Integer> saveConsumer;

    public IntSliderBuilder(class_2561 fieldName, int value, int min, int max) {
        this.fieldName = fieldName;
        this.value = value;
        this.min = min;
        this.max = max;
    }

    /**
     * Ignored here, as is the tooltip; Cloth Config uses the default for its reset button.
     */
    public IntSliderBuilder setDefaultValue(int defaultValue) {
        return this;
    }

    public IntSliderBuilder setTooltip(class_2561... tooltip) {
        return this;
    }

    public IntSliderBuilder setSaveConsumer(Consumer<Integer> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public IntegerSliderEntry build() {
        return new IntegerSliderEntry(fieldName, min, max, value, saveConsumer);
    }
}
