/*
 * Blocks the kill command for players without the nokill.exempt permission, sending them a
 * configurable deny message, and sets a player's health to 20.0 whenever a death event fires for
 * that player.
 */
package com.selleren.dev.NoKill;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin implements Listener
{
	@Override
    public void onEnable()
    {
    	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "---NoKill---");
    	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "-----by-----");
    	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "-mapleoak77-");
    	Bukkit.getServer().getConsoleSender().sendMessage(ChatColor.GREEN + "--Enabled!--");
    	 
        // The plugin serves as its own listener, so both handlers below only run after this
        // registration.
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        saveDefaultConfig();
    }
    
    @EventHandler
    public void onKillCommand(PlayerCommandPreprocessEvent event)
    {
    	// Only the first word is checked, lowercased, so "/Minecraft:KILL @a" becomes
    	// "/minecraft:kill" and matches, while "/killall" does not.
    	if (event.getMessage().split(" ")[0].toLowerCase().matches("/(.*:)?kill") && !event.getPlayer().hasPermission("nokill.exempt"))
    	{
    		event.setCancelled(true);
    		// '~' in the configured message stands for the colour-code prefix
    		event.getPlayer().sendMessage(getConfig().getString("deny-message").replace('~', ChatColor.COLOR_CHAR));
    	}
    }
    
    @EventHandler
    public void onPlayerKilled(EntityDeathEvent event)
    {
    	// Other entities' deaths are left untouched.
    	if (event.getEntity() instanceof Player)
    	{
    		event.getEntity().setHealth(20.0);
    	}
    }
}
