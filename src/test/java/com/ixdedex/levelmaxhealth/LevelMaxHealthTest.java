/*
 * Runs the plugin end to end: each test feeds console lines to Server.main through a replaced
 * System.in, captures everything printed on System.out, and then checks the printed lines and the
 * YAML files the plugin leaves in its data folder. Files are removed before each test, so a run
 * starts with no config.yml and the plugin writes its bundled default, unless configure has first
 * written an edited copy. health keeps only the lines that the level command prints, in order, so
 * a list of expected values follows the level commands one by one.
 */
package com.ixdedex.levelmaxhealth;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the plugin on the stand-in server through its console, as a user does. */
class LevelMaxHealthTest {
	/**
	 * Server.main gives the plugin the folder plugins/<name from plugin.yml>, relative to the
	 * working directory, so this path must match that name.
	 */
	private static final File DATA = new File("plugins", "LevelMaxHealth");
	private static final File CONFIG = new File(DATA, "config.yml");

	@BeforeEach
	void removeData() {
		// listFiles gives null while the folder does not exist yet. Only plain files directly
		// inside are deleted. Deleting before a test rather than after leaves the last run's files
		// in place to inspect.
		File[] files = DATA.listFiles();
		for (File file : files == null ? new File[0] : files) {
			file.delete();
		}
	}

	@Test
	void enableWritesTheDefaultConfigAndReplacesAnotherVersion() throws Exception {
		// With no lines, the console input is empty at once, so the plugin is only enabled and
		// then disabled.
		run();
		assertEquals("1.4", YamlConfiguration.loadConfiguration(CONFIG).getString("version"));

		// The edited file claims version 1.3 and carries Add: 25. Expecting version 1.4 again
		// afterwards is how the test checks that the plugin replaced the file.
		configure("version: '1.4'", "version: '1.3'", "Add: 20", "Add: 25");
		assertEquals(List.of("Steve has max health 30.0"), health(run("join Steve op", "level Steve 10")));
		assertEquals("1.4", YamlConfiguration.loadConfiguration(CONFIG).getString("version"));
	}

	@Test
	void joinRecordsDefaultsAndTheLowestTierHeldAgainOnEachJoin() {
		// Steve joins twice, the second time holding tiers 3 and 2, and is expected to end up
		// recorded with 2. Alex holds no permission and is expected to get 0.
		run("join Steve levelmaxhealth.expbonus.3", "join Alex", "join Steve levelmaxhealth.expbonus.3 levelmaxhealth.expbonus.2");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(CONFIG);
		assertEquals(2, config.getInt("PlayerData.Steve.expbonus"));
		assertEquals(20, config.getInt("PlayerData.Steve.maxhealth"));
		assertEquals("Alex", config.getString("PlayerData.Alex.name"));
		assertEquals(0, config.getInt("PlayerData.Alex.expbonus"));
	}

	@Test
	void expIsMultipliedByTheTiersValueWithThePermission() {
		// The printed amount is read from the event after the plugin handled it. Steve holds both
		// the base permission and tier 1, so his 5 is expected to become 7. Alex holds tier 1
		// alone, so his 5 is expected to stay unchanged.
		String out = run("join Steve levelmaxhealth.expbonus levelmaxhealth.expbonus.1", "join Alex levelmaxhealth.expbonus.1",
				"exp Steve 5", "exp Alex 5");
		assertTrue(out.contains("Steve gets 7 exp"), out);
		assertTrue(out.contains("Alex gets 5 exp"), out);
	}

	@Test
	void disabledBonusesLeaveExpAndHealthAlone() {
		configure("expBonus: true", "expBonus: false", "healthBonus: true", "healthBonus: false");
		String out = run("join Steve op", "exp Steve 5", "level Steve 10");
		assertTrue(out.contains("Steve gets 5 exp"), out);
		assertEquals(List.of("Steve has max health 20.0"), health(out));
	}

	@Test
	void levelUpByDefaultMethodIsClampedAndOnlyRaisesAboveMinLevel() {
		// With minHealth 25 and minLevel 1, Steve is expected to get 20 at level 1, then 25, 30
		// and a capped 40, and to stay at 40 when he drops to level 5. Alex, who is not an
		// operator, is expected to stay at 20.
		configure("minHealth: 20", "minHealth: 25", "minLevel: 0", "minLevel: 1");
		String out = run("join Steve op", "join Alex", "level Steve 1", "level Steve 2", "level Steve 10", "level Steve 30",
				"level Steve 5", "level Alex 10");
		assertEquals(List.of("Steve has max health 20.0", "Steve has max health 25.0", "Steve has max health 30.0",
				"Steve has max health 40.0", "Steve has max health 40.0", "Alex has max health 20.0"), health(out));
	}

	@Test
	void levelUpByCustomMethodSkipsUnlistedLevelsAndLowersWithReCount() {
		// The expected values are 28 at level 10, no change at the unlisted level 7, and a drop to
		// 24 at level 5 because reCount is on.
		configure("useMethod: default", "useMethod: custom", "reCount: false", "reCount: true");
		String out = run("join Steve op", "level Steve 10", "level Steve 7", "level Steve 5");
		assertEquals(List.of("Steve has max health 28.0", "Steve has max health 28.0", "Steve has max health 24.0"),
				health(out));
	}

	@Test
	void levelUpByEquationMethod() {
		// At level 10 the new equation gives 2 * (10 ^ 2) / 10 - (-4) = 200 / 10 + 4 = 24, because
		// ^ binds tighter than * and /.
		configure("useMethod: default", "useMethod: equation", "eq: 20 + level / 2", "eq: 2 * level ^ 2 / 10 - -4");
		assertEquals(List.of("Steve has max health 24.0"), health(run("join Steve op", "level Steve 10")));
	}

	@Test
	void reloadNeedsPermissionAndAppliesTheNewValues() {
		// The file is rewritten only when the console is first read, which happens after onEnable
		// has loaded Add: 20. Level 1 therefore gives 21. Alex's reload is refused, and only the
		// console's reload makes level 2 give 32.
		String out = run(() -> configure("Add: 20", "Add: 30"), "join Steve op", "join Alex", "as Alex lmh reload",
				"level Steve 1", "lmh reload", "level Steve 2");
		assertTrue(out.contains("Alex: §7[§aLMH§7] §cYou are not allowed to use this command."), out);
		assertTrue(out.contains("§7[§aLMH§7] §aConfiguration reloaded"), out);
		assertEquals(List.of("Steve has max health 21.0", "Steve has max health 32.0"), health(out));
	}

	@Test
	void helpAndSetMaxHealthWithTheirErrorRepliesAndDisableSavesPlayerData() {
		String out = run("join Steve op", "join Alex", "lmh help", "lmh", "as Steve lmh setmaxhealth 30",
				"lmh setmaxhealth Alex 25", "level Alex 1", "lmh setmaxhealth 30", "lmh setmaxhealth 1.5",
				"lmh setmaxhealth Bob 25", "lmh setmaxhealth Alex x", "as Alex lmh setmaxhealth 5", "lmh set Alex 5");
		for (String reply : new String[] { "§7/lmh reload - reload this plugin", "§7[§aLMH§7] §c Type '/lmh help' for help",
				"Steve: §aNew MaxHealth: 30.0.", "§aNew MaxHealth: 25.0.", "Alex has max health 25.0",
				"§cYou are not a player.", "§cError! 1.5 is not integer", "§cThis is not a player!",
				"§cError! x is not integer!", "Alex: §7[§aLMH§7] §cYou are not allowed to use this command",
				"§7[§aLMH§7] §cType '/lmh help' for help" }) {
			// Each reply only has to appear somewhere in the output, so neither the order of the
			// replies nor which command produced each one is checked.
			assertTrue(out.contains(reply), reply);
		}
		// This file is read after run returns, and so after onDisable has run.
		YamlConfiguration data = YamlConfiguration.loadConfiguration(new File(DATA, "PlayerData.yml"));
		assertEquals(30, data.getInt("PlayerData.Steve.setMHealth"));
		assertEquals(25, data.getInt("PlayerData.Alex.setMHealth"));
	}

	/** Writes the bundled config.yml with each pair of texts replaced. */
	private static void configure(String... replacements) {
		// The bundled /config.yml must be on the test classpath, or in is null and reading it
		// throws.
		try (InputStream in = LevelMaxHealthTest.class.getResourceAsStream("/config.yml")) {
			String text = new String(in.readAllBytes(), UTF_8);
			for (int i = 0; i < replacements.length; i += 2) {
				// String.replace changes every occurrence. Old text that is not found leaves the
				// file unchanged without any error. An odd number of arguments throws
				// ArrayIndexOutOfBoundsException.
				text = text.replace(replacements[i], replacements[i + 1]);
			}
			DATA.mkdirs();
			Files.writeString(CONFIG.toPath(), text);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static List<String> health(String out) {
		return Arrays.stream(out.split("\n")).filter(line -> line.contains(" has max health ")).collect(Collectors.toList());
	}

	private static String run(String... lines) {
		return run(() -> {
		}, lines);
	}

	/** Runs the server on the console lines; afterEnable runs when the console is first read. */
	private static String run(Runnable afterEnable, String... lines) {
		InputStream stdin = System.in;
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// pos is still 0 on the first bulk read, which the console reader makes only after main
		// has called onEnable. afterEnable therefore runs between enabling and the first command.
		System.setIn(new ByteArrayInputStream(String.join("\n", lines).getBytes(UTF_8)) {
			@Override
			public synchronized int read(byte[] buffer, int offset, int length) {
				if (pos == 0) {
					afterEnable.run();
				}
				return super.read(buffer, offset, length);
			}
		});
		// The stream flushes on every line and uses UTF-8, so the § colour codes survive the round
		// trip through bytes.
		System.setOut(new PrintStream(out, true, UTF_8));
		try {
			Server.main(new String[0]);
		} catch (Exception e) {
			// The finally block restores the real streams even when the server fails, so the
			// streams are correct for later tests and for JUnit's own output.
			throw new AssertionError(e);
		} finally {
			System.setIn(stdin);
			System.setOut(stdout);
		}
		return out.toString(UTF_8);
	}
}
