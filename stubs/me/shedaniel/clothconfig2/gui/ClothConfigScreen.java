/* Stand-in for Cloth Config's config screen: its categories and entries, and its Save. */
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import java.util.Map;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ClothConfigScreen extends class_437 {
    /** Entries by category name, in the order they were added. */
    public final Map<String, List<AbstractConfigListEntry<?>>> categories;
    private final Runnable savingRunnable;

    public ClothConfigScreen(class_2561 title, Map<String, List<AbstractConfigListEntry<?>>> categories, Runnable savingRunnable) {
        super(title);
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    /** The Save button: each entry's value to its save consumer, then the saving runnable. */
    public void saveAll() {
        categories.values().forEach(entries -> entries.forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
    }
}
