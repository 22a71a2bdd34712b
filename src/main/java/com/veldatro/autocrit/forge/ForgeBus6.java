/*
 * Registers the given key mapping and a per-tick hook with Forge through direct calls to the event
 * bus API, split between the mod loading bus and the global bus.
 */
package com.veldatro.autocrit.forge;

import com.veldatro.autocrit.AutoCrit;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** Подключение шины через прямые вызовы API. */
final class ForgeBus6 {

    private ForgeBus6() {}

    static void register(KeyMapping key) {
        var loadBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Normal priority, and false means cancelled events are not received; the listener only
        // adds the key to the event.
        loadBus.addListener(EventPriority.NORMAL, false, RegisterKeyMappingsEvent.class, e -> e.register(key));
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false,
                TickEvent.ClientTickEvent.Post.class, e -> AutoCrit.tick());
    }
}
