/* Stand-in for the Forge API's handler priorities, highest first. */
package net.minecraftforge.event;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
