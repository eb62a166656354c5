/* Stand-in for the Bukkit API (stubs/): the priority an @EventHandler names. */
package org.bukkit.event;

public enum EventPriority {
	NORMAL, HIGH
}
