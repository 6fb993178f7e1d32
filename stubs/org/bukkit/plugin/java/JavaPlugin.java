// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.util.Properties;
import org.bukkit.Bukkit;
import org.bukkit.command.*;

public abstract class JavaPlugin {
	public static class Config extends Properties {
		public int getInt(String key) {
			return Integer.parseInt(getProperty(key, "0"));
		}

		public void set(String key, Object value) {
			put(key, "" + value);
		}
	}

	public File file;
	private final Config config = new Config();

	public Config getConfig() {
		return config;
	}

	/**
	 * Writes Java properties format, not YAML as Bukkit's saveConfig does.
	 */
	public void saveConfig() {
		try (var out = new FileWriter(file)) {
			config.store(out, null);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public Bukkit getServer() {
		return Bukkit.getServer();
	}

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
