// Stand-in for Forge's mod loading context.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.bus.BusGroup;

public final class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();

    private final IEventBus modEventBus = IEventBus.create();
    private BusGroup modBusGroup;

    public static FMLJavaModLoadingContext get() {
        return INSTANCE;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Made on first use, so that nothing touches EventBus 7 where it is absent. */
    public BusGroup getModBusGroup() {
        if (modBusGroup == null) modBusGroup = new BusGroup();
        return modBusGroup;
    }
}
