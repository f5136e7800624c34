/* Stand-in for Fabric API's EventFactory: an event whose invoker calls every listener in order. */
package net.fabricmc.fabric.api.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

public final class EventFactory {
    private EventFactory() {}

    /**
     * Fabric's needs an invoker factory; here a proxy calls listeners in order, returning null.
     */
    public static <T> Event<T> createArrayBacked(Class<T> type) {
        List<T> listeners = new ArrayList<>();
        Event<T> event = new Event<>() {
            @Override
            public void register(T listener) {
                listeners.add(listener);
            }
        };
        event.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            try {
                for (T listener : listeners) method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return null;
        }));
        return event;
    }
}
