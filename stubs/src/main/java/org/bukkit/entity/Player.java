/* Stand-in for the Bukkit API (stubs/): a player on the stand-in server. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private int level;
	private double maxHealth = 20;

	/** An operator ("op" among the permissions) holds every permission. */
	public Player(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	public Player getPlayer() {
		return this;
	}

	public boolean hasPermission(String permission) {
		return permissions.contains("op") || permissions.contains(permission);
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public double getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(double maxHealth) {
		this.maxHealth = maxHealth;
	}

	public void sendMessage(String message) {
		System.out.println(name + ": " + message);
	}
}
