/*
 * Scales the experience gained by players with the levelmaxhealth.expbonus permission by the
 * multiplier for their stored tier.
 */
package com.ixdedex.levelmaxhealth.listener;

import com.ixdedex.levelmaxhealth.LevelMaxHealth;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerExpChangeEvent;

public class onPlayerExpChange implements Listener {
	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerExpChange(final PlayerExpChangeEvent event) {
		final Player p = event.getPlayer();

		if (!p.hasPermission("levelmaxhealth.expbonus")) {
			return;
		}

		try {
			// The tier comes from the PlayerData entry that the join listener writes under the
			// display name.
			int expbonus = LevelMaxHealth.getConfigInt("PlayerData."+p.getDisplayName()+".expbonus");
			double bonus = LevelMaxHealth.getConfigDouble("expBonus."+expbonus);
			// The cast truncates: 7 points at multiplier 1.5 gives 10.5, which is stored as 10.
			int nExp = (int) (event.getAmount() * bonus);
			event.setAmount(nExp);
		} catch (Exception e) {
			LevelMaxHealth.log.info("Exception: " + e);
		}
	}
}
