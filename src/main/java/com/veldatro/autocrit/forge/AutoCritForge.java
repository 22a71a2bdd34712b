/*
 * Runs only on the client: it initializes the mod from the config directory, gets back a key
 * mapping, and passes it to whichever listener registrar matches the event bus found at runtime.
 */
package com.veldatro.autocrit.forge;

import com.veldatro.autocrit.AutoCrit;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("autocrit")
public class AutoCritForge {

	public AutoCritForge() {
		// Dedicated servers return here, so nothing below runs off the client.
		if (!FMLEnvironment.dist.isClient()) return;
		KeyMapping key = AutoCrit.init(FMLPaths.CONFIGDIR.get());
		// Pick the listener registration that matches the EventBus version present at runtime
		boolean hasNewEventBus;
		try {
			Class.forName("net.minecraftforge.eventbus.api.bus.EventBus");
			hasNewEventBus = true;
		} catch (ClassNotFoundException e) {
			hasNewEventBus = false;
		}
		try {
			if (hasNewEventBus) ForgeBus7.register(key);
			else ForgeBus6.register(key);
		} catch (Exception e) {
			// A registration failure stops mod construction, keeping the original exception as the
			// cause.
			throw new IllegalStateException("Auto Crit could not register its listeners", e);
		}
	}
}
