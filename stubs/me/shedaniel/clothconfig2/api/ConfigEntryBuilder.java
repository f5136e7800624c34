/* Stand-in for Cloth Config's ConfigEntryBuilder. */
package me.shedaniel.clothconfig2.api;

import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.SelectorBuilder;
import net.minecraft.class_2561;

public interface ConfigEntryBuilder {
    default BooleanToggleBuilder startBooleanToggle(class_2561 fieldName, boolean value) {
        return new BooleanToggleBuilder(fieldName, value);
    }

    default <T> SelectorBuilder<T> startSelector(class_2561 fieldName, T[] selections, T value) {
        return new SelectorBuilder<>(fieldName, selections, value);
    }

    default IntSliderBuilder startIntSlider(class_2561 fieldName, int value, int min, int max) {
        return new IntSliderBuilder(fieldName, value, min, max);
    }
}
