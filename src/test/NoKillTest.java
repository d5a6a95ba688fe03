// Mockito stands in for the Minecraft server and its players.
import static org.mockito.Mockito.*;

import java.io.File;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.SimplePluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

public class NoKillTest
{
	/**
	 * Deep stubs make each chained call return the same nested mock, so the console sender checked
	 * later is the one the plugin wrote to.
	 */
	static Server server = mock(Server.class, RETURNS_DEEP_STUBS);
	static SimplePluginManager manager = new SimplePluginManager(server, null);

	public static void main(String[] args) throws Exception
	{
		when(server.getLogger()).thenReturn(java.util.logging.Logger.getGlobal());
		when(server.getPluginManager()).thenReturn(manager);
		// The mocked logger and plugin manager are set first, so plugin code that calls Bukkit
		// statically while loading reaches these stubs.
		Bukkit.setServer(server);
		manager.registerInterface(JavaPluginLoader.class);
		manager.enablePlugin(manager.loadPlugin(new File("target/NoKill-1.0.jar")));
		// Enabling must send exactly four console messages that start with this code.
		verify(server.getConsoleSender(), times(4)).sendMessage(startsWith("\u00a7a"));
		if (!new File("target/NoKill/config.yml").isFile())
		{
			throw new AssertionError("enable");
		}

		Player player = mock(Player.class), exempt = mock(Player.class);
		when(exempt.hasPermission("nokill.exempt")).thenReturn(true);
		// Both kill forms must be cancelled, while a non-kill command and an exempt player must
		// pass.
		if (!refused(player, "/kill") || !refused(player, "/minecraft:kill /killall") || refused(player, "/me /kill") || refused(exempt, "/kill"))
		{
			throw new AssertionError("/kill");
		}
		// Only the two refused calls by the plain player should produce this message.
		verify(player, times(2)).sendMessage("\u00a7cYou may not use /kill.");

		manager.callEvent(new EntityDeathEvent(player, null));
		// A death must reset the player's health to 20.0.
		verify(player).setHealth(20.0);
		System.out.println("3 passed, 0 failed");
	}

	/**
	 * Returns true when a listener cancelled the command event.
	 */
	static boolean refused(Player player, String message)
	{
		PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(player, message, null);
		manager.callEvent(event);
		return event.isCancelled();
	}
}
