// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public record Player(String getName, List<String> permissions) implements CommandSender {
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void sendMessage(String message) {
		Bukkit.print("[" + getName + "] " + message);
	}

	public Player getInventory() {
		return this;
	}

	/**
	 * Stores nothing, unlike Bukkit's inventory; only messages the player.
	 */
	public void addItem(ItemStack item) {
		sendMessage("got " + item);
	}
}
