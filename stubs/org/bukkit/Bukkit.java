// Stand-in for the Minecraft server.
package org.bukkit;

import java.io.*;
import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Bukkit {
	private static Bukkit server;
	public String out = "";
	private final Map<String, Player> online = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Long, List<Runnable>> timers = new HashMap<>();
	private final JavaPlugin plugin;
	private long tick;

	public Bukkit(File config) throws Exception {
		server = this;
		var yml = new Properties();
		yml.load(getClass().getResourceAsStream("/plugin.yml"));
		plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getConstructor().newInstance();
		plugin.file = config;
		config.createNewFile();
		try (var in = new FileReader(config)) {
			plugin.getConfig().load(in);
		}
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		var in = new Scanner(System.in);
		for (Bukkit console = new Bukkit(new File("config.yml")); in.hasNextLine();) {
			console.run(in.nextLine());
		}
	}

	public void run(String line) throws Exception {
		var words = line.split(" +");
		int ticks = words[0].equals("tick") ? Integer.parseInt(words[1]) : 1;
		if (words[0].equals("join")) {
			var player = new Player(words[1], List.of(words).subList(2, words.length));
			online.put(words[1], player);
			for (var listener : listeners) {
				for (var method : listener.getClass().getMethods()) {
					if (method.isAnnotationPresent(EventHandler.class)) {
						method.invoke(listener, new PlayerJoinEvent(player));
					}
				}
			}
		} else if (!words[0].equals("tick")) {
			int at = words[0].startsWith("/") ? 0 : 1;
			plugin.onCommand(at == 0 ? Bukkit::print : online.get(words[0]), null, words[at].substring(1), Arrays.copyOfRange(words, at + 1, words.length));
		}
		for (long end = tick + ticks; tick < end; tick++) {
			timers.getOrDefault(tick, List.of()).forEach(Runnable::run);
		}
	}

	public static void print(String text) {
		System.out.println(text = text.replaceAll("§.", ""));
		server.out += text + "\n";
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

	/**
	 * Prints to the console log only; Bukkit also messages online players and returns a count.
	 */
	public void broadcastMessage(String message) {
		print(message);
	}

	/**
	 * Clears every plugin's tasks, unlike Bukkit, which cancels only the given plugin's.
	 */
	public void cancelTasks(JavaPlugin plugin) {
		timers.clear();
	}

	/**
	 * Returns no task id, unlike Bukkit's scheduler, which returns an int id.
	 */
	public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		timers.computeIfAbsent(tick + delay, key -> new ArrayList<>()).add(() -> {
			task.run();
			scheduleSyncRepeatingTask(plugin, task, period, period);
		});
	}
}
