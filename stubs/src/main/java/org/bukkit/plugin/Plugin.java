/* Stand-in for the Bukkit API (stubs/): a plugin, as the listeners' registration names it. */
package org.bukkit.plugin;

public interface Plugin {
}
