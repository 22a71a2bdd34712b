/*
 * Client-only NeoForge entry point that runs the shared AutoCrit setup, registers the key binding
 * it returns, and calls AutoCrit.tick after each client tick.
 */
package com.veldatro.autocrit.neoforge;

import com.veldatro.autocrit.AutoCrit;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "autocrit", dist = Dist.CLIENT)

public class AutoCritNeoForge {
    public AutoCritNeoForge(IEventBus bus) {
        KeyMapping key = AutoCrit.init(FMLPaths.CONFIGDIR.get());

        // Key mappings are registered through the mod bus, while the tick listener goes on the
        // game-wide NeoForge bus.
        bus.addListener(RegisterKeyMappingsEvent.class, e -> e.register(key));
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> AutoCrit.tick());
    }
}
