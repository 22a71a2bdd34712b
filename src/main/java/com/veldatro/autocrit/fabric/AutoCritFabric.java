/*
 * Fabric client entry point: sets up AutoCrit, then calls it at the end of each client tick.
 */
package com.veldatro.autocrit.fabric;

import com.veldatro.autocrit.AutoCrit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.loader.api.FabricLoader;

public class AutoCritFabric implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // AutoCrit.init receives the loader's config directory and returns the key mapping that is
        // registered here.
        KeyMappingHelper.registerKeyMapping(AutoCrit.init(FabricLoader.getInstance().getConfigDir()));
        ClientTickEvents.END_CLIENT_TICK.register(client -> AutoCrit.tick());
    }
}
