/*
 * A single instance, built when the class loads, holds the three loaded YAML files; setup must run
 * before any getter, which all return null until then. The reload methods reread a file from disk
 * and drop unsaved changes made in memory, and only data.yml has a save method.
 */
package me.draleno;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Holds config.yml, messages.yml and data.yml from the plugin's data folder. The first two are
 * written from the defaults in the jar when absent; data.yml starts empty.
 */
public class SettingsManager {

	private static SettingsManager instance = new SettingsManager();

	private FileConfiguration config;
	private FileConfiguration data;
	private FileConfiguration msg;
	private File cfile;
	private File dfile;
	private File mfile;

	public static SettingsManager getInstance() {
		return instance;
	}

	public void setup(JavaPlugin p) {
		p.getDataFolder().mkdirs();
		cfile = new File(p.getDataFolder(), "config.yml");
		mfile = new File(p.getDataFolder(), "messages.yml");
		dfile = new File(p.getDataFolder(), "data.yml");
		if (!cfile.exists()) {
			// Copied from the jar only when absent, so a server owner's edits survive setup.
			p.saveResource("config.yml", false);
		}
		if (!mfile.exists()) {
			p.saveResource("messages.yml", false);
		}
		reloadConfig();
		reloadMsg();
		reloadData();
		// Checked after reloadData, which reads a missing file as an empty configuration; saving
		// that writes an empty data.yml to disk.
		if (!dfile.exists()) {
			saveData();
		}
	}

	public FileConfiguration getConfig() {
		return config;
	}

	public FileConfiguration getData() {
		return data;
	}

	public FileConfiguration getMsg() {
		return msg;
	}

	public void saveData() {
		try {
			data.save(dfile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void reloadConfig() {
		config = YamlConfiguration.loadConfiguration(cfile);
	}

	public void reloadData() {
		data = YamlConfiguration.loadConfiguration(dfile);
	}

	public void reloadMsg() {
		msg = YamlConfiguration.loadConfiguration(mfile);
	}
}
