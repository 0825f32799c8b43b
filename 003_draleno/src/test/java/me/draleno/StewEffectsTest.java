/*
 * Checks the stew plug-in by having Bob eat: eat sets his hand item, health and food, clicks, and
 * returns the printed lines plus a status line of health, food, hand and effect names. Each test
 * writes its config.yml before loading, which fixes the settings the plug-in enables with. The
 * server keeps Bob's player object across calls within a test, so potion effects pile up from one
 * eat to the next, while health, food and hand are set afresh each time.
 */
package me.draleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the plug-in into the stand-in server, as the README's start does, and types console lines. */
class StewEffectsTest {

	@TempDir
	File plugins;

	Server server;

	File config() {
		return new File(plugins, "StewEffects/config.yml");
	}

	List<String> start(String yaml) throws Exception {
		config().getParentFile().mkdirs();
		Files.writeString(config().toPath(), yaml);
		server = new Server(plugins);
		server.load(new File("target/classes"));
		// Returns the live output list with the enable lines, since nothing has cleared it yet.
		return server.output;
	}

	List<String> run(String... lines) {
		server.output.clear();
		for (String line : lines) {
			server.handle(line);
		}
		return new ArrayList<>(server.output);
	}

	/** Bob, allowed to eat, holds a stew with the given health and food, and clicks. */
	List<String> eat(int health, int food, String action) {
		run("join Bob", "perm Bob se.use", "hand Bob MUSHROOM_SOUP", "health Bob " + health, "food Bob " + food);
		return run("click Bob " + action, "status Bob");
	}

	@Test
	void enableWritesEveryDefaultAndKeepsValuesAlreadySet() throws Exception {
		// The written healamount of 8 is kept, while feedamount and the other keys come from the
		// defaults.
		assertTrue(start("healamount: 8\n").contains("CONSOLE: \u00a7aSE: Stew Effects Version: 1.0\u00a7a By Marlo Enabled!"));
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(config());
		assertEquals(8, saved.getInt("healamount"));
		assertEquals(6, saved.getInt("feedamount"));
		for (String key : new String[] {"nopermission", "feedafterhealed", "click.left", "click.right", "items.type", "items.changeto",
				"items.ctamount", "sounds.enabled", "sounds.type", "sounds.volume", "sounds.pitch", "particles.enabled", "particles.type",
				"particles.amount", "particles.offsetX", "particles.offsetY", "particles.offsetZ", "particles.speed", "potions.enabled",
				"potions.type", "potions.duration", "potions.amplifier", "command"}) {
			assertNotNull(saved.get(key), key);
		}
	}

	@Test
	void rightClickHealsFeedsChangesTheItemAndRunsTheCommands() throws Exception {
		start("command:\n- say %player ate\n");
		// With the default amounts on 10 and 10, heal 4 gives 14 and feed 6 gives 16, and the soup
		// turns into one bowl.
		assertEquals(List.of("Bob hears ENTITY_PLAYER_BURP volume 1.0 pitch 2.0",
				"Bob sees 7 HEART at 0.5 64.0 0.5 offset 1.0 1.0 1.0 speed 1.0",
				"Bob gets REGENERATION for 60 ticks amplifier 0",
				"CONSOLE ran: say Bob ate",
				"Bob status: health 14.0 food 16 hand BOWL x1 effects [REGENERATION]"), eat(10, 10, "RIGHT_CLICK_AIR"));
	}

	@Test
	void leftClickCapsHealthAndFoodAtTwenty() throws Exception {
		// 18 + 4 and 17 + 6 both pass 20 and are held there; the changed item comes out as three
		// rabbit stews.
		start("items:\n  changeto: RABBIT_STEW\n  ctamount: 3\n");
		assertTrue(eat(18, 17, "LEFT_CLICK_BLOCK").contains("Bob status: health 20.0 food 20 hand RABBIT_STEW x3 effects [REGENERATION]"));
	}

	@Test
	void feedAfterHealedFeedsOnlyAtFullHealth() throws Exception {
		start("feedafterhealed: true\n");
		// With feedafterhealed on, health below 20 is only healed: 10 goes to 14 and food stays at
		// 10.
		assertTrue(eat(10, 10, "RIGHT_CLICK_BLOCK").contains("Bob status: health 14.0 food 10 hand BOWL x1 effects [REGENERATION]"));
		// At full health, food 17 + 6 caps at 20; the earlier regeneration is still on Bob, so two
		// show.
		assertTrue(eat(20, 17, "RIGHT_CLICK_BLOCK").contains("Bob status: health 20.0 food 20 hand BOWL x1 effects [REGENERATION, REGENERATION]"));
		// Effects keep piling up, so these two checks match only the status text before them; left
		// and right clicks both feed.
		assertTrue(eat(20, 10, "RIGHT_CLICK_AIR").toString().contains("Bob status: health 20.0 food 16 hand BOWL x1"));
		assertTrue(eat(20, 10, "LEFT_CLICK_AIR").toString().contains("Bob status: health 20.0 food 16 hand BOWL x1"));
	}

	@Test
	void effectsSwitchedOffLeaveOnlyTheMeal() throws Exception {
		start("sounds:\n  enabled: false\nparticles:\n  enabled: false\npotions:\n  enabled: false\n");
		// With all three effects off, the meal still heals 4, feeds 6 and leaves a bowl.
		assertEquals(List.of("Bob status: health 14.0 food 16 hand BOWL x1 effects []"), eat(10, 10, "RIGHT_CLICK_AIR"));
	}

	@Test
	void nothingHappensWhenFullOrNotAllowed() throws Exception {
		// The left click is switched off: at 20 and 20 the right click has nothing to do, and at
		// 10 and 10 the left click is ignored.
		start("click:\n  left: false\n");
		String untouched = "Bob status: health 20.0 food 20 hand MUSHROOM_SOUP x1 effects []";
		assertEquals(List.of(untouched), eat(20, 20, "RIGHT_CLICK_AIR"));
		assertEquals(List.of(untouched.replace("20.0 food 20", "10.0 food 10")), eat(10, 10, "LEFT_CLICK_AIR"));
		// Ann lacks se.use, so her click leaves her at health 10 with the soup still in her hand.
		run("join Ann", "hand Ann MUSHROOM_SOUP", "health Ann 10");
		assertEquals(List.of(untouched.replace("Bob", "Ann").replace("20.0", "10.0")), run("click Ann RIGHT_CLICK_AIR", "status Ann"));
	}

	@Test
	void steweffectsCommandShowsUsageConfigAndReloads() throws Exception {
		start("");
		run("join Bob");
		assertEquals(List.of("Bob: \u00a7cYou do not have permission to use this command."), run("Bob /steweffects"));
		run("perm Bob se.admin");
		assertEquals(List.of("Bob: \u00a7cInvalid arguments.", "Bob: \u00a77/steweffects reload - Reload the configuration file.",
				"Bob: \u00a77/steweffects config - View your current config settings."), run("Bob /steweffects"));
		assertTrue(run("Bob /steweffects config").contains("Bob: \u00a77Heal Amount: 4"));
		// The file now holds only healamount; after the reload the missing feedamount reads as 0,
		// so reload does not restore the defaults.
		Files.writeString(config().toPath(), "healamount: 9\n");
		// The console may run the reload.
		assertEquals(List.of("CONSOLE: \u00a7aConfiguration file reloaded."), run("/steweffects reload"));
		List<String> shown = run("Bob /steweffects config");
		assertTrue(shown.contains("Bob: \u00a77Heal Amount: 9"));
		assertTrue(shown.contains("Bob: \u00a77Feed Amount: 0"));
	}

	@Test
	void developersAreToldTheVersionOnJoin() throws Exception {
		start("");
		// Only this one name draws the version line; Bob's join draws none.
		assertEquals(List.of("MARLO joined the game", "MARLO: \u00a7aThis server uses your Stew Effects plugin, on version 1.0"), run("join MARLO"));
		assertFalse(run("join Bob").toString().contains("version"));
	}
}
