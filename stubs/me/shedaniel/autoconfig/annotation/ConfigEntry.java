/* Stand-in for Cloth Config's AutoConfig @ConfigEntry annotations. */
package me.shedaniel.autoconfig.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConfigEntry {
    private ConfigEntry() {}

    @Retention(RetentionPolicy.RUNTIME)
    public @interface Category {
        String value();
    }

    @Retention(RetentionPolicy.RUNTIME)
    public @interface BoundedDiscrete {
        long min() default 0;

        long max();
    }

    public static class Gui {
        private Gui() {}

        @Retention(RetentionPolicy.RUNTIME)
        public @interface Excluded {
        }

        /**
         * Has no count attribute here, unlike Cloth Config's Tooltip, which takes one.
         */
        @Retention(RetentionPolicy.RUNTIME)
        public @interface Tooltip {
        }
    }
}
