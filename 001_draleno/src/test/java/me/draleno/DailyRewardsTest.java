/*
 * Drives the rewards plug-in through console lines and checks the exact text lines the server
 * prints back. Each test first writes a config.yml into a temporary plugins folder, then builds a
 * server and loads the compiled classes, so the plug-in reads that file as it enables. run then
 * feeds lines and returns only what those lines printed. Player setup lines (join, perm, op) must
 * come before the commands that need them, and claim deadlines are kept in the same config file
 * the test wrote.
 */
package me.draleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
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
class DailyRewardsTest {

	/**
	 * The default prefix &aRewards&f: after its & codes become section-sign colour codes; most
	 * player and broadcast texts the tests match begin with it.
	 */
	static final String PREFIX = "\u00a7aRewards\u00a7f: ";
	/**
	 * These are the lines of one successful claim by Bob holding the default reward's permission,
	 * in print order: sound, particles, message, the reward's console command, then the broadcast.
	 * Tests copy this list before inserting into it, since List.of cannot be changed.
	 */
	static final List<String> CLAIMED = List.of("Bob hears ENTITY_PLAYER_LEVELUP volume 1.0 pitch 1.0",
			"Bob sees 125 FIREWORKS_SPARK at 0.5 64.0 0.5 offset 0.0 0.0 0.0 speed 1.0",
			"Bob: " + PREFIX + "\u00a7fYou have claimed your daily reward!",
			"CONSOLE ran: give Bob minecraft:diamond 1",
			"[broadcast] " + PREFIX + "\u00a7fBob has claimed their daily reward!");
	/**
	 * This refusal text is sent while the cooldown has not passed, between the anvil sound and the
	 * time-left line.
	 */
	static final String NO_REWARDS = "Bob: " + PREFIX + "\u00a7fYou do not have any available rewards at the moment.";

	/**
	 * JUnit makes a fresh folder for each test and removes it afterwards, so no config or deadline
	 * carries over; the server uses it as its plugins folder, giving DailyRewards/config.yml
	 * inside.
	 */
	@TempDir
	File plugins;

	Server server;
	/**
	 * Typed as Object; tests cast it to DR where they need plug-in methods.
	 */
	Object plugin;

	File config() {
		return new File(plugins, "DailyRewards/config.yml");
	}

	void start(String yaml) throws Exception {
		// The file must exist before load because enabling reads it, and the plug-in folder does
		// not yet exist in a fresh temporary folder.
		config().getParentFile().mkdirs();
		Files.writeString(config().toPath(), yaml);
		// A new Server also becomes the one that Bukkit's static calls reach, so each test talks
		// to its own.
		server = new Server(plugins);
		plugin = server.load(new File("target/classes"));
	}

	List<String> run(String... lines) {
		// Clearing first keeps only this batch's lines; a copy is returned because the next run
		// clears the shared list.
		server.output.clear();
		for (String line : lines) {
			server.handle(line);
		}
		return new ArrayList<>(server.output);
	}

	/**
	 * Builds the time-left line as it comes out of RewardManager.getRemainingTime.
	 */
	static String timeLeft(String name, String time) {
		return name + ": " + PREFIX + "\u00a7fTime until next reward: " + time;
	}

	@Test
	void enableWritesEveryDefaultAndGivesTheInstance() throws Exception {
		// Only cooldown is given, so 5000 shows that an existing value is kept, while every key
		// checked below must come from the defaults written on enable.
		start("cooldown: 5000\n");
		assertSame(plugin, DR.getInstance());
		YamlConfiguration saved = YamlConfiguration.loadConfiguration(config());
		assertEquals(5000, saved.getInt("cooldown"));
		assertEquals(List.of("give %player minecraft:diamond 1"), saved.getStringList("rewards.1.commands"));
		assertEquals("&aRewards&f: ", saved.getString("prefix"));
		// Only presence is checked here, not the values.
		for (String key : new String[] {"autoreward", "savetoip", "randomrewards", "permission", "rewards.1.permission",
				"claim.sound.pitch", "claim.particle.speed", "claim.potion.amplifier", "noreward.sound.pitch",
				"noreward.particle.speed", "noreward.potion.amplifier", "enabled_messages.norewardsevailable",
				"enabled_messages.cooldownmsg", "enabled_messages.claimed", "enabled_messages.broadcast",
				"messages.norewardsavailable", "messages.cooldownmsg", "messages.claimed", "messages.broadcastmsg",
				"messages.nopermission"}) {
			assertNotNull(saved.get(key), key);
		}
	}

	@Test
	void rewardClaimsThenRefusesWithTheTimeLeftUntilTheCooldownPasses() throws Exception {
		// A one-second cooldown keeps the wait short; the nested YAML turns on the potion, which
		// adds a line of its own.
		start("cooldown: 1000\nclaim:\n  potion:\n    enabled: true\n");
		run("join Bob", "perm Bob dr.reward", "perm Bob dr.1");
		List<String> claimed = new ArrayList<>(CLAIMED);
		// The potion line comes after the particles and before the claim message, at index 2.
		claimed.add(2, "Bob gets REGENERATION for 1200 ticks amplifier 0");
		assertEquals(claimed, run("Bob /reward"));
		// Right after the claim less than 1000 ms remain, and the whole-second division rounds
		// that down, so every part of the time left reads 0.
		assertEquals(List.of("Bob hears BLOCK_ANVIL_LAND volume 1.0 pitch 1.0", NO_REWARDS,
				timeLeft("Bob", "0 Hour(s) 0 Minute(s) 0 Second(s)")), run("Bob /reward"));
		// The deadline is stored as now plus 1000 ms, and 1100 ms passes it with a margin, so the
		// same claim lines print again.
		Thread.sleep(1100);
		assertEquals(claimed, run("Bob /reward"));
	}

	@Test
	void savetoipKeepsTheCooldownPerAddress() throws Exception {
		start("savetoip: true\n");
		run("join Ann 10.0.0.1", "join Bob 10.0.0.1", "join Cid 10.0.0.2", "perm Ann dr.reward", "perm Bob dr.reward", "perm Cid dr.reward");
		assertTrue(run("Ann /reward").toString().contains("Ann has claimed"));
		assertTrue(run("Bob /reward").contains(NO_REWARDS));
		assertTrue(run("Cid /reward").toString().contains("Cid has claimed"));
	}

	@Test
	void rewardsGoOnlyToHoldersOfTheirPermissionAndOneAtRandom() throws Exception {
		// Adds a second reward gated by dr.2 with three commands; with randomrewards on, one of
		// them is picked, and Bob lacks dr.1, so no diamond command may appear.
		start("randomrewards: true\nrewards:\n  '2':\n    permission: dr.2\n    commands: [say a, say b, say c]\n");
		run("join Bob", "perm Bob dr.reward", "perm Bob dr.2");
		List<String> claimed = run("Bob /reward");
		assertEquals(1, claimed.stream().filter(line -> line.startsWith("CONSOLE ran: say")).count());
		assertFalse(claimed.contains("CONSOLE ran: give Bob minecraft:diamond 1"));
		// Ann has no dr.reward, so /reward stops at the permission text.
		run("join Ann");
		assertEquals(List.of("Ann: " + PREFIX + "\u00a7fYou do not have permission to do this."), run("Ann /reward"));
	}

	@Test
	void enabledMessagesSwitchTheTextsOff() throws Exception {
		// All four text switches are off: a claim leaves just the sound and particles, and a
		// refusal just the anvil sound; Bob has no dr.1 here, so no give command shows either.
		start("enabled_messages:\n  norewardsevailable: false\n  cooldownmsg: false\n  claimed: false\n  broadcast: false\n");
		run("join Bob", "perm Bob dr.reward");
		assertEquals(List.of(CLAIMED.get(0), CLAIMED.get(1)), run("Bob /reward"));
		assertEquals(List.of("Bob hears BLOCK_ANVIL_LAND volume 1.0 pitch 1.0"), run("Bob /reward"));
	}

	@Test
	void dailyrewardsIsForAdminsOnlyAndNeverTheConsole() throws Exception {
		// An empty config means every value comes from the defaults, including the 86400000 ms
		// cooldown checked below.
		start("");
		run("join Bob");
		assertEquals(List.of("Bob: " + PREFIX + "\u00a7fYou do not have permission to do this."), run("Bob /dailyrewards"));
		// Op status alone opens /dailyrewards here; without arguments it answers with its usage
		// lines.
		run("op Bob");
		assertEquals(List.of("Bob: \u00a7cInvalid Arguments.", "Bob: \u00a77/dailyrewards reload - Reloads config.yml",
				"Bob: \u00a77/dailyrewards config - Shows current config settings"), run("Bob /dailyrewards"));
		assertTrue(run("Bob /dailyrewards config").contains("Bob: \u00a77Cooldown (Millis): 86400000"));
		// Editing the file on disk and then reloading shows that reload rereads config.yml instead
		// of keeping the values read on enable.
		Files.writeString(config().toPath(), Files.readString(config().toPath()).replace("cooldown: 86400000", "cooldown: 42"));
		assertEquals(List.of("Bob: \u00a7aConfiguration file reloaded."), run("Bob /dailyrewards reload"));
		assertTrue(run("Bob /dailyrewards config").contains("Bob: \u00a77Cooldown (Millis): 42"));
		// Lines starting with a slash run as the console, which both commands turn away.
		assertEquals(List.of("CONSOLE: " + PREFIX + "You cannot use this command in console."), run("/dailyrewards"));
		assertEquals(List.of("CONSOLE: " + PREFIX + "You cannot use this command in console."), run("/reward"));
	}

	@Test
	void autorewardClaimsOnJoinAndTellsEachPlayerTheirOwnTimeLeft() throws Exception {
		// A one-hour cooldown makes the later refusal show 59 minutes; permissions are given
		// before join because the claim happens during the join event.
		start("autoreward: true\ncooldown: 3600000\n");
		run("perm Bob dr.reward", "perm Bob dr.1", "perm Ann dr.reward");
		List<String> joined = new ArrayList<>(CLAIMED);
		joined.add(0, "Bob joined the game");
		assertEquals(joined, run("join Bob 10.0.0.1"));
		((DR) plugin).getConfig().set("cooldown", 7200000);
		// If the shared address key were read, a claim by Ann under the two-hour cooldown would
		// show Bob more than an hour; with savetoip off his own UUID entry decides.
		run("join Ann 10.0.0.1", "quit Bob");
		// A few milliseconds have passed, so about 3599990 ms remain: 3599990 / 3600000 = 0 hours,
		// 3599990 / 60000 = 59 minutes, and 3599 % 60 = 59 seconds.
		assertEquals(List.of("Bob joined the game", "Bob hears BLOCK_ANVIL_LAND volume 1.0 pitch 1.0", NO_REWARDS,
				timeLeft("Bob", "0 Hour(s) 59 Minute(s) 59 Second(s)")), run("join Bob 10.0.0.1"));
		// Cid lacks dr.reward and gets the permission text straight away on join.
		assertEquals(List.of("Cid joined the game", "Cid: &fYou do not have permission to do this."), run("join Cid"));
	}

	@Test
	void autorewardWithSavetoipRefusesASecondPlayerOfTheAddress() throws Exception {
		// Without a cooldown key the default of one day applies, so Bob, who shares Ann's address,
		// sees 23:59:59 just after her claim.
		start("autoreward: true\nsavetoip: true\n");
		run("perm Ann dr.reward", "perm Bob dr.reward");
		assertTrue(run("join Ann 10.0.0.1").contains("[broadcast] " + PREFIX + "\u00a7fAnn has claimed their daily reward!"));
		assertTrue(run("join Bob 10.0.0.1").contains(timeLeft("Bob", "23 Hour(s) 59 Minute(s) 59 Second(s)")));
	}

	@Test
	void developersAreToldTheVersionOnJoin() throws Exception {
		start("");
		// Only this one name draws the version line on join; Bob's join below draws none.
		assertEquals(List.of("example_dev2 joined the game",
				"example_dev2: \u00a7aThis server uses your Daily Rewards plugin, on version 1.0"), run("join example_dev2"));
		assertFalse(run("join Bob").toString().contains("version"));
	}

	@Test
	void timeLeftIsSplitIntoHoursMinutesAndSeconds() throws Exception {
		start("");
		RewardManager manager = DR.getInstance().rewardManager;
		// For 3725000 ms: 3725000 / 3600000 = 1 hour; 3725000 / 60000 = 62, and 62 % 60 = 2
		// minutes; 3725 % 60 = 5 seconds.
		assertEquals("1 Hour(s) 2 Minute(s) 5 Second(s)", manager.getRemainingTime(3725000));
		// Hours are not capped at 24: 90000999 ms gives 25 hours, 1500 % 60 = 0 minutes and 90000
		// % 60 = 0 seconds, and the 999 ms are dropped.
		assertEquals("25 Hour(s) 0 Minute(s) 0 Second(s)", manager.getRemainingTime(90000999));
		assertEquals("0 Hour(s) 1 Minute(s) 0 Second(s)", manager.getRemainingTime(60000));
	}
}
