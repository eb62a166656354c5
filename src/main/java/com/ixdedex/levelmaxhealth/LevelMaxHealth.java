/*
 * Bukkit plugin entry point that loads the configuration, registers listeners and binds the lmh
 * command. The static config field holds the plugin's FileConfiguration. The listeners read it
 * through the static getters and write player data into it, and onDisable saves it. Because the
 * getters read that field, loadConfigs must run before registerEvents.
 */
package com.ixdedex.levelmaxhealth;

import com.ixdedex.levelmaxhealth.Commands.MainCommand;
import com.ixdedex.levelmaxhealth.ConfigFile.MainFile;
import com.ixdedex.levelmaxhealth.listener.onPlayerExpChange;
import com.ixdedex.levelmaxhealth.listener.onPlayerJoin;
import com.ixdedex.levelmaxhealth.listener.onPlayerLevelChange;

import java.util.logging.Logger;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public final class LevelMaxHealth extends JavaPlugin {
	public static Plugin LevelMaxHealth;
	public static Logger log = Logger.getLogger("Minecraft");
	public static FileConfiguration config;
	public static FileConfiguration sconfig;

	@Override
	public void onEnable() {
		loadConfigs();
		registerEvents();
		getCommand("lmh").setExecutor(new MainCommand(this));
	}

	@Override
	public void onDisable() {
		saveConfig();
		MainFile.unload();
	}

	public void registerEvents() {
		getServer().getPluginManager().registerEvents(new onPlayerJoin(), this);
		// These flags are read once at enable time, so changing them later does not add or remove
		// these listeners.
		if (getConfigBoolean("Config.enable.expBonus")) {
			getServer().getPluginManager().registerEvents(
					new onPlayerExpChange(), this);
		}		
		if (getConfigBoolean("Config.enable.healthBonus")) {
			getServer().getPluginManager().registerEvents(
					new onPlayerLevelChange(), this);
		}		
	}

	public void loadConfigs() {
		MainFile.load(this);
		config = getConfig();
	}

	public static boolean getConfigBoolean(String path) {
		return config.getBoolean(path);
	}

	public static String getConfigString(String path) {
		return config.getString(path);
	}

	public static double getConfigDouble(String path) {
		return config.getDouble(path);
	}

	public static int getConfigInt(String path) {
		return config.getInt(path);
	}

	/**
	 * Returns the first tier i, counting from 1 up to expBonus.rows minus one, for which the
	 * player holds levelmaxhealth.expbonus.i. With rows 4 it checks tiers 1, 2 and 3. It returns 0
	 * if the feature is off or no tier matches.
	 */
	public static int getEXPBonus(Player p) {
		if (getConfigBoolean("Config.enable.expBonus")) {
			for (int i = 1; i < getConfigInt("expBonus.rows"); i++) {
				if (p.hasPermission("levelmaxhealth.expbonus." + i)) {
					return i;
				}
			}
		}
		return 0;
	}
}
