/*
 * Stores each player's birthday in the plugin config under "<name>.day" and "<name>.month", and an
 * unset value reads back as 0. The /bday command writes and reads these keys. The join handler
 * reads them to start the reminder loop for unset birthdays or, on a matching date, give a cake
 * and broadcast a greeting. onEnable must register this class as a listener for the join handler
 * to run.
 */
package me.pelrovio.BirthdayBroadcast;

import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		
		
		
		// getInt returns 0 for a missing key, and the check below treats 0 as not set.
		int day = getConfig().getInt(e.getPlayer().getName() + ".day");
		int month = getConfig().getInt(e.getPlayer().getName() + ".month");
		
	
		if(day == 0 || month == 0){
			
			NotSetMessage();
			return;

			
			
		}
		// This check runs only after the unset case, so players with the bypass permission still
		// get the reminder loop.
		if(e.getPlayer().hasPermission("birthday.bypassmsg")){
			return;
		}
		Date current = new Date();

	
	
		// Date.getMonth counts from 0, but stored months run from 1 to 12, so a stored 5/3 matches
		// on March 5, when getMonth returns 2.
		if(day == current.getDate() && month -1 == current.getMonth()){
			
			e.getPlayer().getInventory().addItem(new ItemStack(Material.CAKE, 1));
			
			Bukkit.getServer().broadcastMessage(ChatColor.GREEN + "Please wish " +  e.getPlayer().getName() + " a Happy Birthday!");
		}


		
		
	
	
	}
	public void onEnable(){
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
	}

	public void NotSetMessage(){
		// Cancelling every task of this plugin first keeps repeated joins from stacking reminder
		// loops.
		getServer().getScheduler().cancelTasks(this);
		// Runs once right away, then every 3600 ticks, for players without a birthday.
		getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			public void run(){
				
				for(Player p : Bukkit.getOnlinePlayers()){
					// Each run rereads the config, so players who have set a birthday stop getting
					// the message.
					if(getConfig().getInt(p.getName() + ".day") == 0 || getConfig().getInt(p.getName() + ".month") == 0){
						p.sendMessage(ChatColor.RED + "You havn't set your Birthday yet. Do that with " +  ChatColor.YELLOW + "/bday <day> <month>");
					}
					
				}
				
				
			}
		}, 0L, 60L *60 );
		
	}
	
	
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + "You weren't born, so you have no birthday!");
			return true;
		}
	
		
		
		
		
		
		Player p = (Player) sender;
		
		if(p.hasPermission("birthday.use")){
			if(args.length ==0){
				
				int day = getConfig().getInt(p.getName() + ".day");
				int month = getConfig().getInt(p.getName() + ".month");
				if(day == 0 || month == 0){
					
					p.sendMessage(ChatColor.RED + "You didn't set your birthday yet! Set it with /bday <day> <month>.");
					return true;

					
				}
				p.sendMessage(ChatColor.YELLOW + "Your birthday is " + ChatColor.GREEN + day + ChatColor.YELLOW + "/" + ChatColor.GREEN  + month + ChatColor.YELLOW + "!");
				
				return true;
			}
		}else{
			sender.sendMessage(ChatColor.RED + "You don't have permission!");
		}
		// This usage hint is sent whether or not the sender has birthday.use.
		if(args.length == 1){
			p.sendMessage(ChatColor.YELLOW + "Usage: " + ChatColor.RED + "/bday <day> <month>");
		}
		if(p.hasPermission("birthday.use")){
		if(args.length == 2){
			int day = -1;
			int month = -1;
			
			try{
				day = Integer.parseInt(args[0]);
			}catch(Exception e){
				p.sendMessage(ChatColor.RED + "That's not a valid number!");
				return true;
				
			}
			try{
				month = Integer.parseInt(args[1]);
				
				
				
			}catch(Exception e){
				p.sendMessage(ChatColor.RED + "That's not a valid number!");
				return true;

			}
			// Day and month are checked separately, so a pair such as 31 and 2 passes both checks.
			if(day < 1 || day > 31){
				p.sendMessage(ChatColor.RED + "That's not a valid day!");
				return true;

							}
			if(month < 1 || month >12){
				p.sendMessage(ChatColor.RED +"That's not a valid month!");
				return true;
			}
			 getConfig().set(p.getName() + ".day", day);
			 getConfig().set(p.getName() + ".month", month);
			 // Writes the changed config to disk.
			 saveConfig();
			p.sendMessage(ChatColor.YELLOW + "Your birthday is set to " + ChatColor.GREEN + day + ChatColor.YELLOW + "/" + ChatColor.GREEN  + month + ChatColor.YELLOW + "!");



		}
	
		}

		
		// Returning true on every path means Bukkit never prints the command's usage text itself.
		return true;
	
	
	}
	
}
