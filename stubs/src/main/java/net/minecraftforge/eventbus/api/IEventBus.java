// Stand-in for Forge's EventBus 6 bus.
package net.minecraftforge.eventbus.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public interface IEventBus {

    <T> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType, Consumer<T> consumer);

    void post(Object event);

    static IEventBus create() {
        return new IEventBus() {
            private final List<Object[]> listeners = new ArrayList<>();

            @Override
            public <T> void addListener(EventPriority priority, boolean receiveCancelled, Class<T> eventType,
                                        Consumer<T> consumer) {
                // Priority and receiveCancelled are dropped; listeners run in the order added.
                listeners.add(new Object[]{eventType, consumer});
            }

            @Override
            @SuppressWarnings("unchecked")
            public void post(Object event) {
                for (Object[] l : listeners) {
                    if (((Class<?>) l[0]).isInstance(event)) ((Consumer<Object>) l[1]).accept(event);
                }
            }
        };
    }
}
