/*
 * Keeps a PlayerData section per display name in the shared in-memory config. On a first join it
 * seeds default values, and on every join it refreshes the experience tier from the player's
 * current permissions.
 */
package com.ixdedex.levelmaxhealth.listener;

import com.ixdedex.levelmaxhealth.LevelMaxHealth;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class onPlayerJoin implements Listener {
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerJoin(final PlayerJoinEvent event) {
		final Player p = event.getPlayer();
		// Entries are keyed by display name, so a player whose display name changes gets a fresh
		// default section; the account name is kept under .name.
		if (!LevelMaxHealth.config.contains("PlayerData." + p.getDisplayName())) {
			// general settings
			LevelMaxHealth.config.set("PlayerData." + p.getDisplayName() + ".name", p.getPlayer().getName());
			LevelMaxHealth.config.set(
					"PlayerData." + p.getDisplayName() + ".maxhealth", 20);
			LevelMaxHealth.config.set(
					"PlayerData." + p.getDisplayName() + ".addmaxhealth", 0);
			LevelMaxHealth.config.set("PlayerData." + p.getDisplayName() + ".expbonus", LevelMaxHealth.getEXPBonus(p));
			LevelMaxHealth.config.set("PlayerData." + p.getDisplayName() + ".purchased", 0);
			
		} else {
			LevelMaxHealth.config.set("PlayerData." + p.getDisplayName() + ".expbonus", LevelMaxHealth.getEXPBonus(p));
		}
	}
}
