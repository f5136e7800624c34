/* Stand-in for Cloth Config's BooleanListEntry: a toggle. */
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;

public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    public BooleanListEntry(class_2561 fieldName, boolean value, Consumer<Boolean> saveConsumer) {
        super(fieldName, value, saveConsumer);
    }

    @Override
    protected Boolean parse(String text) {
        // Exact true or false only; Cloth Config toggles by click.
        return text.equals("true") || text.equals("false") ? Boolean.valueOf(text) : null;
    }
}
