/*
 * Stand-in for the Bukkit API's Server and for a Minecraft server with its console (stubs/). main loads the plugin
 * that plugin.yml names, enables it with the data folder plugins/<name>/, reads console commands until "stop" or the
 * end of input, then disables it.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLevelChangeEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, PluginCommand> commands = new HashMap<>();

	/** The console holds every permission. */
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Lookup here is an exact, case-sensitive map get, while Bukkit's getPlayerExact ignores case.
	 */
	public Player getPlayerExact(String name) {
		return players.get(name);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public static void main(String[] args) throws Exception {
		Map<String, Object> description;
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		Server server = new Server();
		Map<?, ?> declared = (Map<?, ?>) description.get("commands");
		for (Object command : declared == null ? Map.of().keySet() : declared.keySet()) {
			server.commands.put(command.toString(), new PluginCommand());
		}
		String name = description.get("name").toString();
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.get("main").toString()).getDeclaredConstructor()
				.newInstance();
		plugin.init(server, name, new File("plugins", name));
		plugin.onEnable();
		System.out.println(name + " enabled. Commands: join <player> [op | permission ...], exp <player> <amount>, "
				+ "level <player> <level>, lmh <args>, as <player> lmh <args>, stop");

		BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = console.readLine()) != null && !line.trim().equals("stop");) {
			if (!line.isBlank()) {
				try {
					server.dispatch(line.trim().split("\\s+"));
				} catch (RuntimeException e) {
					System.out.println("Error: " + e.getMessage());
				}
			}
		}
		plugin.onDisable();
	}

	private void dispatch(String[] words) {
		switch (words[0]) {
		case "join":
			Player joined = new Player(words[1], new HashSet<>(Arrays.asList(words).subList(2, words.length)));
			players.put(joined.getName(), joined);
			pluginManager.callEvent(new PlayerJoinEvent(joined));
			System.out.println(joined.getName() + " joined the game");
			break;
		case "exp":
			PlayerExpChangeEvent exp = new PlayerExpChangeEvent(player(words[1]), Integer.parseInt(words[2]));
			pluginManager.callEvent(exp);
			System.out.println(words[1] + " gets " + exp.getAmount() + " exp");
			break;
		case "level":
			Player player = player(words[1]);
			player.setLevel(Integer.parseInt(words[2]));
			pluginManager.callEvent(new PlayerLevelChangeEvent(player, player.getLevel()));
			System.out.println(words[1] + " has max health " + player.getMaxHealth());
			break;
		case "as":
			runCommand(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
			break;
		default:
			runCommand(console, words);
		}
	}

	private void runCommand(CommandSender sender, String[] words) {
		PluginCommand command = commands.get(words[0]);
		if (command == null) {
			System.out.println("Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	private Player player(String name) {
		return Objects.requireNonNull(players.get(name), "no player " + name);
	}
}
