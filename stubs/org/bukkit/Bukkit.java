// Stand-in for the Minecraft server, which Bukkit's static methods reach; its main is a console.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
	private static Bukkit server;
	public final List<String> lines = new ArrayList<>();
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Long, List<Runnable>> timers = new HashMap<>();
	private final JavaPlugin plugin;
	private long tick;
	private int tasks;

	public Bukkit(File config) throws Exception {
		server = this;
		Properties yml = new Properties();
		yml.load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
		plugin.file = config;
		if (config.exists()) {
			try (Reader in = new FileReader(config)) {
				plugin.getConfig().load(in);
			}
		}
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Bukkit console = new Bukkit(new File("config.yml"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			console.run(line);
		}
	}

	public void run(String line) throws Exception {
		String[] words = line.trim().split(" +");
		int ticks = 1;
		if (words[0].equals("tick")) {
			ticks = Integer.parseInt(words[1]);
		} else if (words[0].equals("join")) {
			Player player = new Player(words[1], List.of(words).subList(2, words.length));
			online.put(words[1], player);
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class)) {
						method.invoke(listener, new PlayerJoinEvent(player));
					}
				}
			}
		} else {
			int at = words[0].startsWith("/") ? 0 : 1;
			CommandSender sender = at == 0 ? Bukkit::print : online.get(words[0]);
			plugin.onCommand(sender, null, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
		}
		for (long end = tick + ticks; tick < end; tick++) {
			List<Runnable> due = timers.remove(tick);
			if (due != null) {
				due.forEach(Runnable::run);
			}
		}
	}

	public static void print(String text) {
		text = text.replaceAll("\u00a7.", "");
		server.lines.add(text);
		System.out.println(text);
	}

	public static Bukkit getServer() {
		return server;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.online.values();
	}

	public Bukkit getPluginManager() {
		return this;
	}

	public Bukkit getScheduler() {
		return this;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public void broadcastMessage(String message) {
		print(message);
	}

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		later(delay, new Runnable() {
			public void run() {
				task.run();
				later(period, this);
			}
		});
		return ++tasks;
	}

	private void later(long delay, Runnable task) {
		timers.computeIfAbsent(tick + delay, key -> new ArrayList<>()).add(task);
	}
}
