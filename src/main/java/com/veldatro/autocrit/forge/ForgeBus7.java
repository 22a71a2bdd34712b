/*
 * Does the same wiring as a direct registration, but finds every bus and the addListener method by
 * reflection, naming the bus classes only as strings. register builds two Consumer listeners and
 * hands each to the bus that busOf finds for its event type.
 */
package com.veldatro.autocrit.forge;

import com.veldatro.autocrit.AutoCrit;

import java.lang.reflect.Method;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;

/**
 * Подключение шины через BusGroup API.
 * Шины и методы регистрации ищутся только через рефлексию.
 */
final class ForgeBus7 {

    private ForgeBus7() {}

    static void register(KeyMapping key) throws Exception {
        Class<?> eventBus = Class.forName("net.minecraftforge.eventbus.api.bus.EventBus");
        // Looked up once and invoked on each bus object; a lookup failure propagates out of
        // register as an exception.
        Method addListener = eventBus.getMethod("addListener", Consumer.class);

        Consumer<Object> onKeys = e -> ((RegisterKeyMappingsEvent) e).register(key);
        Consumer<Object> onTick = e -> AutoCrit.tick();

        addListener.invoke(busOf(RegisterKeyMappingsEvent.class), onKeys);
        addListener.invoke(busOf(TickEvent.ClientTickEvent.Post.class), onTick);
    }

    /** Статическое поле E.BUS, иначе E.getBus(group) с группой из FMLJavaModLoadingContext.get().getModBusGroup(). */
    private static Object busOf(Class<?> event) throws Exception {
        try {
            // The field is static, so get takes null; a missing field falls through to the group
            // lookup, while other reflection errors propagate.
            return event.getField("BUS").get(null);
        } catch (NoSuchFieldException e) {
            Class<?> busGroup = Class.forName("net.minecraftforge.eventbus.api.bus.BusGroup");
            Class<?> ctxClass = Class.forName("net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext");
            Object ctx = ctxClass.getMethod("get").invoke(null);
            Object group = ctxClass.getMethod("getModBusGroup").invoke(ctx);
            return event.getMethod("getBus", busGroup).invoke(null, group);
        }
    }
}
