/*
 * Exercises the rewards plug-in whose settings, texts and claim records sit in three files handled
 * by SettingsManager. start loads the jar defaults and then takes the live config object, so each
 * test changes settings in memory after enabling, and they take effect at once without a save. run
 * feeds console lines to the server and returns only what those lines printed. Bob joins without
 * an address in most tests, so he is at the default 127.0.0.1.
 */
package me.draleno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test loads the plug-in into the stand-in server, as the README's start does, and types console lines. */
class DailyRewardsTest {

	/**
	 * The key the test expects for Bob's record in data.yml, under which streak and millis sit.
	 */
	static final String BOB_UUID = "faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b";
	/**
	 * These are one claim's lines in print order, texts from messages.yml without a prefix: sound,
	 * message, broadcast, then the reward's console command.
	 */
	static final List<String> CLAIMED = List.of("Bob hears ENTITY_PLAYER_LEVELUP volume 1.0 pitch 1.0",
			"Bob: \u00a7fYou have claimed your daily reward!",
			"[broadcast] \u00a7fBob has claimed their daily reward!",
			"CONSOLE ran: give Bob minecraft:diamond 1");
	/**
	 * A refusal just after a claim under the default one-day cooldown: about 86399990 ms remain,
	 * which is 23 hours, then 3599990 ms giving 59 minutes and 59 seconds.
	 */
	static final List<String> REFUSED = List.of("Bob hears BLOCK_ANVIL_LAND volume 1.0 pitch 1.0",
			"Bob: \u00a7fYou do not have any available rewards at the moment.",
			"Bob: \u00a7fTime until next reward: 23 Hour(s) 59 Minute(s) 59 Second(s)");

	@TempDir
	File plugins;

	Server server;
	Object plugin;
	/**
	 * set calls on this object change what the plug-in reads without touching the file.
	 */
	FileConfiguration config;

	File file(String name) {
		return new File(plugins, "DailyRewards/" + name);
	}

	void start() throws Exception {
		server = new Server(plugins);
		plugin = server.load(new File("target/classes"));
		config = SettingsManager.getInstance().getConfig();
	}

	List<String> run(String... lines) {
		server.output.clear();
		for (String line : lines) {
			server.handle(line);
		}
		return new ArrayList<>(server.output);
	}

	@Test
	void enableWritesTheThreeFilesAndKeepsThoseThere() throws Exception {
		// A messages.yml written before enable must be left as it is, while config.yml and
		// data.yml are created.
		file("messages.yml").getParentFile().mkdirs();
		Files.writeString(file("messages.yml").toPath(), "claimed: mine\n");
		start();
		assertSame(plugin, DR.getInstance());
		assertEquals(86400000, YamlConfiguration.loadConfiguration(file("config.yml")).getInt("cooldown"));
		assertEquals("claimed: mine\n", Files.readString(file("messages.yml").toPath()));
		assertTrue(file("data.yml").exists());
	}

	@Test
	void rewardClaimsStoresTheStreakThenRefusesWithTheTimeLeft() throws Exception {
		start();
		// Turning the potion on in memory adds its line after the sound, at index 1.
		config.set("claim.potion.enabled", true);
		List<String> claimed = new ArrayList<>(CLAIMED);
		claimed.add(1, "Bob gets REGENERATION for 1200 ticks amplifier 0");
		run("join Bob", "op Bob");
		assertEquals(claimed, run("Bob /reward"));
		assertEquals(REFUSED, run("Bob /reward"));
		YamlConfiguration data = YamlConfiguration.loadConfiguration(file("data.yml"));
		assertEquals(1, data.getInt(BOB_UUID + ".streak"));
		// The player and address records hold the same deadline of now plus 86400000 ms; the
		// 86000000 bound leaves a 400-second margin.
		assertEquals(data.getLong(BOB_UUID + ".millis"), data.getLong("127-0-0-1.millis"));
		assertTrue(data.getLong("127-0-0-1.millis") > System.currentTimeMillis() + 86000000);
		// The reset prints one reply before the claim, so entries 1 to 5 are compared; the second
		// claim raises the streak to 2.
		assertEquals(claimed, run("Bob /dr reset", "Bob /reward").subList(1, 6));
		assertEquals(2, YamlConfiguration.loadConfiguration(file("data.yml")).getInt(BOB_UUID + ".streak"));
	}

	@Test
	void anEmptyTextSwitchesItsLineOff() throws Exception {
		start();
		for (String key : new String[] {"claimed", "broadcastmsg", "norewardsavailable", "cooldownmsg"}) {
			// An empty text drops its line entirely, leaving the sound and the console command on
			// a claim and only the sound on a refusal.
			SettingsManager.getInstance().getMsg().set(key, "");
		}
		run("join Bob");
		assertEquals(List.of(CLAIMED.get(0), CLAIMED.get(3)), run("Bob /reward"));
		assertEquals(List.of(REFUSED.get(0)), run("Bob /reward"));
	}

	@Test
	void aRandomRewardRunsOneCommandAndAPermissionRewardOnlyForHolders() throws Exception {
		start();
		// Reward 1 becomes random over three commands, so exactly one say line appears; reward 2
		// runs only for holders of dr.vip.
		config.set("rewards.1.random", true);
		config.set("rewards.1.commands", List.of("say a", "say b", "say c"));
		config.set("rewards.2.permissions.enabled", true);
		config.set("rewards.2.permissions.permission", "dr.vip");
		config.set("rewards.2.commands", List.of("say vip %player"));
		// Ann joins from her own address, so her claim is judged apart from Bob's.
		run("join Bob", "join Ann 10.0.0.2", "perm Ann dr.vip");
		List<String> bob = run("Bob /reward");
		assertEquals(1, bob.stream().filter(line -> line.startsWith("CONSOLE ran: say")).count());
		assertFalse(bob.contains("CONSOLE ran: say vip Bob"));
		assertTrue(run("Ann /reward").contains("CONSOLE ran: say vip Ann"));
	}

	@Test
	void savetoipLetsTheAddressDecide() throws Exception {
		start();
		// With savetoip on, Ann and Bob share the default address and Bob is refused, while Cid's
		// separate address lets him claim.
		config.set("savetoip", true);
		run("join Ann", "join Bob", "join Cid 10.0.0.2");
		assertTrue(run("Ann /reward").contains("[broadcast] \u00a7fAnn has claimed their daily reward!"));
		assertEquals(REFUSED, run("Bob /reward"));
		assertTrue(run("Cid /reward").contains("[broadcast] \u00a7fCid has claimed their daily reward!"));
	}

	@Test
	void dailyrewardsResetsAndReloadsForAdminsOnly() throws Exception {
		start();
		run("join Bob", "join Ann 10.0.0.2", "Bob /reward", "Ann /reward");
		// Both players have already claimed; dr.admin then opens the command, and dr works as its
		// alias.
		assertEquals(List.of("Bob: \u00a7fYou do not have permission to do this."), run("Bob /dailyrewards"));
		run("perm Bob dr.admin");
		assertEquals(List.of("Bob: \u00a7cInvalid Arguments.", "Bob: \u00a77/dailyrewards reload - Reloads yml files",
				"Bob: \u00a77/dailyrewards reset [player] - Reset a player's cooldown"), run("Bob /dr"));
		// Resetting Ann clears her cooldown, so after the reload her /reward gives the diamond
		// again.
		assertEquals(List.of("Bob: \u00a7aSuccessfully reset Ann's cooldown."), run("Bob /dr reset Ann"));
		assertTrue(run("Bob /dr reload", "Ann /reward").contains("CONSOLE ran: give Ann minecraft:diamond 1"));
		// A name that is not online and an extra argument each get their own error reply.
		assertEquals(List.of("Bob: \u00a7cThe specified player is offline."), run("Bob /dr reset Zed"));
		assertEquals(List.of("Bob: \u00a7cInvalid perameters", "Bob: \u00a77/dr reset [player]"), run("Bob /dr reset Ann now"));
		// Bob was not reset, so his own cooldown still holds.
		assertEquals(REFUSED, run("Bob /reward"));
		// Rewriting messages.yml on disk and reloading shows that texts are reread: the refusal
		// now reads No have any available.
		Files.writeString(file("messages.yml").toPath(), Files.readString(file("messages.yml").toPath()).replace("&fYou do not", "&fNo"));
		assertEquals(List.of("Bob: \u00a7aConfiguration files reloaded."), run("Bob /dailyrewards reload"));
		assertTrue(run("Bob /reward").contains("Bob: \u00a7fNo have any available rewards at the moment."));
		// The console is refused both commands, through the alias too.
		assertEquals(List.of("CONSOLE: You cannot use this command in console."), run("/dr reload"));
		assertEquals(List.of("CONSOLE: You cannot use this command in console."), run("/reward"));
	}

	@Test
	void autorewardClaimsOnJoinThenRefusesPerPlayer() throws Exception {
		start();
		config.set("autoreward", true);
		List<String> joined = new ArrayList<>(CLAIMED);
		joined.add(0, "Bob joined the game");
		assertEquals(joined, run("join Bob 10.0.0.1"));
		// savetoip is off here, so Ann claims although she shares Bob's address.
		assertTrue(run("join Ann 10.0.0.1").contains("CONSOLE ran: give Ann minecraft:diamond 1"));
		run("quit Bob");
		// Entry 0 is the join line, and the three refusal lines follow it.
		assertEquals(REFUSED, run("join Bob 10.0.0.1").subList(1, 4));
	}

	@Test
	void autorewardWithSavetoipRefusesASecondPlayerOfTheAddress() throws Exception {
		start();
		config.set("autoreward", true);
		config.set("savetoip", true);
		assertTrue(run("join Ann 10.0.0.1").contains("CONSOLE ran: give Ann minecraft:diamond 1"));
		// With savetoip also on, the address Ann has just claimed from refuses Bob on join.
		assertEquals(REFUSED, run("join Bob 10.0.0.1").subList(1, 4));
	}

	@Test
	void developersAreToldTheVersionOnJoin() throws Exception {
		start();
		// Only this one name draws the version line; Bob draws none.
		assertEquals(List.of("plugin_dev_b joined the game",
				"plugin_dev_b: \u00a7aThis server uses your Daily Rewards plugin, on version 2.0"), run("join plugin_dev_b"));
		assertFalse(run("join Bob").toString().contains("version"));
	}

	@Test
	void timeLeftCarriesWholeMinutesAndHours() throws Exception {
		start();
		RewardManager manager = DR.getInstance().rewardManager;
		assertEquals("1 Hour(s) 2 Minute(s) 5 Second(s)", manager.getRemainingTime(3725000));
		// 3600000 ms is exactly one hour, so minutes and seconds come out as 0.
		assertEquals("1 Hour(s) 0 Minute(s) 0 Second(s)", manager.getRemainingTime(3600000));
		// 60000 ms gives 0 hours, 1 minute and 0 seconds through the separate getters.
		assertEquals("0:1:0", manager.getRemainingHour(60000) + ":" + manager.getRemainingMin(60000) + ":" + manager.getRemainingSec(60000));
	}
}
