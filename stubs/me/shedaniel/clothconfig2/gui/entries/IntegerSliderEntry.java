/* Stand-in for Cloth Config's IntegerSliderEntry: a whole number within a range. */
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {
    private final int minimum, maximum;

    public IntegerSliderEntry(class_2561 fieldName, int minimum, int maximum, int value, Consumer<Integer> saveConsumer) {
        super(fieldName, value, saveConsumer);
        this.minimum = minimum;
        this.maximum = maximum;
    }

    @Override
    protected Integer parse(String text) {
        try {
            int value = Integer.parseInt(text);
            // Typed text out of range or non-numeric gives null; Cloth Config's slider is dragged
            // instead.
            return value >= minimum && value <= maximum ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public String getChoices() {
        return minimum + ".." + maximum;
    }
}
