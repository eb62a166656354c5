/*
 * Recomputes a player's maximum health when they level past Config.minLevel and hold
 * levelmaxhealth.healthbonus. Config.useMethod picks the method: a linear formula, a parsed
 * equation of level, or a per-level table. The result is clamped to the configured minimum and
 * maximum. Unless reCount is set, it is applied only when it raises the current maximum.
 */
package com.ixdedex.levelmaxhealth.listener;

import com.ixdedex.levelmaxhealth.LevelMaxHealth;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.obrotia.jfep.Parser;

public class onPlayerLevelChange implements Listener {
	@SuppressWarnings("deprecation")
	@EventHandler(priority = EventPriority.HIGH)
	public boolean onPlayerLevelChange(final PlayerLevelChangeEvent event) {
		if (event.getNewLevel() > LevelMaxHealth
				.getConfigInt("Config.minLevel")
				&& event.getPlayer().hasPermission(
						"levelmaxhealth.healthbonus")) {
			Player pL = event.getPlayer();
			int lvl = pL.getLevel();
			String playerName = pL.getDisplayName();
			String mT = LevelMaxHealth.getConfigString("Config.useMethod");
			int maH = LevelMaxHealth.getConfigInt("Config.player.maxHealth");
			int miH = LevelMaxHealth.getConfigInt("Config.player.minHealth");
			boolean reCount = LevelMaxHealth.getConfigBoolean("Config.player.reCount");
			double nMH = pL.getMaxHealth();
			if (mT.equalsIgnoreCase("default")) {
				double Multi = LevelMaxHealth.getConfigDouble("healthBonus.Methods.default.Multi");
				double Add = LevelMaxHealth.getConfigDouble("healthBonus.Methods.default.Add");
				// For example, Multi 0.5 and Add 20 at level 10 give 25.
				nMH = ((lvl * Multi) + Add);
			} else if (mT.equalsIgnoreCase("equation")) {
				String eq = LevelMaxHealth.getConfigString("healthBonus.Methods.equation.eq");
				Parser equation = new Parser(eq);
				equation.setVariable("level", lvl);
				nMH = equation.getValue();
			} else if (mT.equalsIgnoreCase("custom")) {
				// A level without a custom entry leaves health unchanged.
				if (!LevelMaxHealth.config.contains("healthBonus.Methods.custom." + lvl)) {
					return true;
				}
				nMH = LevelMaxHealth.getConfigDouble("healthBonus.Methods.custom." + lvl);
			}
			// An unrecognised method leaves nMH at the current maximum, so only this clamping can
			// change it.
			if (nMH < miH) {
				nMH = miH;
			} else if (nMH > maH) {
				nMH = maH;
			}
			// Without reCount, health is never lowered: a current maximum of 30 against a computed
			// 25 returns here.
			if (!reCount && pL.getMaxHealth() >= nMH) {
				return true;
			}
			try {
				pL.setMaxHealth(nMH);
			} catch (Exception e) {
				LevelMaxHealth.log.warning("Could not set the max health of " + playerName + " to " + nMH + ": " + e);
			}

		}
		return true;
	}
}
