// Stand-in for Forge's tick events.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.bus.EventBus;

public class TickEvent {
    public static class ClientTickEvent extends TickEvent {
        public static class Post extends ClientTickEvent {
            /** EventBus 7: the event's own bus, set by the launcher where EventBus 7 is present. */
            public static EventBus<Post> BUS;
        }
    }
}
