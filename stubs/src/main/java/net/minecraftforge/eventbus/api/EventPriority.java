// Stand-in for Forge's EventBus 6 listener priority.
package net.minecraftforge.eventbus.api;

public enum EventPriority { NORMAL }
