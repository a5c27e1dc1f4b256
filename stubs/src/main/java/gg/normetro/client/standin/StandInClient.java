package gg.normetro.client.standin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import com.google.inject.Binder;
import com.google.inject.Guice;
import com.google.inject.Injector;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.client.plugins.fw.TaskManager;
import net.runelite.api.ChatMessageType;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.widgets.Widget;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.Overlay;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.client.Static;

/**
 * The stand-in client (not the real one): it reads a scenario, the world and then what happens in it,
 * builds and starts the plug-in with Guice as the client does, runs the plug-in's task loop once a tick,
 * delivers the events to every registered listener, and prints each tick's task, each request the
 * plug-in made of the world and each failure. It does not simulate the game.
 *
 * <p>Usage: {@code StandInClient SCENARIO_FILE PLUGIN_CLASS}; the system property standin.tickMillis sets
 * how long a tick lasts (600, as in the game, by default).
 */
public class StandInClient
{
	private final Class<? extends SquirePlugin> pluginClass;
	private final PrintStream out;
	private final long tickMillis;
	private final Client client = new Client();
	private final EventBus eventBus = new EventBus(failure -> client.request("listener failed: " + failure));
	private final ConfigManager configManager = new ConfigManager();
	private final OverlayManager overlayManager = new OverlayManager();
	private SquirePlugin plugin;
	private boolean started;
	private int tick;

	public StandInClient(Class<? extends SquirePlugin> pluginClass, PrintStream out, long tickMillis)
	{
		this.pluginClass = pluginClass;
		this.out = out;
		this.tickMillis = tickMillis;
		Static.setClient(client);
	}

	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.awt.headless", "true");
		Class<? extends SquirePlugin> type = Class.forName(args[1]).asSubclass(SquirePlugin.class);
		new StandInClient(type, System.out, Long.getLong("standin.tickMillis", 600))
			.run(Files.readAllLines(Path.of(args[0])));
	}

	/** Runs the scenario's lines in order; a '#' starts a comment. */
	public void run(List<String> lines) throws Exception
	{
		for (String line : lines)
		{
			String text = line.replaceFirst("#.*", "").trim();
			if (!text.isEmpty())
			{
				apply(text);
			}
		}
	}

	private void apply(String line) throws Exception
	{
		String[] words = line.split("\\s+");
		String rest = line.substring(words[0].length()).trim();
		switch (words[0])
		{
			case "instanced":
				client.instanced = Boolean.parseBoolean(words[1]);
				return;
			case "player":
				client.localPlayer.setWorldLocation(point(words, 1));
				return;
			case "energy":
				client.runEnergy = Integer.parseInt(words[1]);
				return;
			case "stamina":
				client.staminaBoosted = Boolean.parseBoolean(words[1]);
				return;
			case "run":
				client.runEnabled = Boolean.parseBoolean(words[1]);
				return;
			case "varbit":
				client.varbits.put(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
				return;
			case "item":
				int id = Integer.parseInt(words[1]);
				client.inventory.removeIf(item -> words[2].equals("0") && item.getId() == id);
				if (!words[2].equals("0"))
				{
					client.inventory.add(new Item(id, Integer.parseInt(words[2]), join(words, 3)));
				}
				return;
			case "object":
				place(object(rest));
				return;
			case "npc":
				client.npcs.add(new NPC(join(before(rest).split("\\s+"), 2), point(words, 1)));
				return;
			case "widget":
				client.widgets.put(Integer.parseInt(words[1]), new Widget(Integer.parseInt(words[1])));
				return;
			case "dialog":
				client.dialog = words[1];
				return;
			case "spell":
				client.spells.add(words[1]);
				return;
			case "config":
				configManager.setConfiguration(words[1], words[2]);
				return;
			default:
				break;
		}
		out.println("> " + line);
		switch (words[0])
		{
			case "start":
				start();
				break;
			case "tick":
				int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
				for (int i = 0; i < ticks; i++)
				{
					tick();
				}
				return;
			case "animation":
				animate(Integer.parseInt(words[1]), words.length > 3 ? point(words, 2) : null);
				break;
			case "chat":
				eventBus.post(new ChatMessage(ChatMessageType.GAMEMESSAGE, rest));
				break;
			case "spawn":
				GameObject object = object(rest);
				place(object);
				eventBus.post(new GameObjectSpawned(object));
				break;
			case "inventory-changed":
				eventBus.post(new InventoryChanged(Integer.parseInt(words[1])));
				break;
			case "logout":
				client.gameState = GameState.LOGIN_SCREEN;
				eventBus.post(new GameStateChanged(GameState.LOGIN_SCREEN));
				break;
			case "render":
				render(words[1]);
				break;
			case "stop":
				stop();
				break;
			default:
				throw new IllegalArgumentException("unknown scenario line: " + line);
		}
		printRequests();
	}

	private void start() throws Exception
	{
		if (plugin == null)
		{
			Injector parent = Guice.createInjector(binder ->
			{
				binder.bind(Client.class).toInstance(client);
				binder.bind(EventBus.class).toInstance(eventBus);
				binder.bind(ConfigManager.class).toInstance(configManager);
				binder.bind(OverlayManager.class).toInstance(overlayManager);
			});
			SquirePlugin instance = pluginClass.getDeclaredConstructor().newInstance();
			Injector injector = parent.createChildInjector(binder ->
			{
				bindInstance(binder, pluginClass, instance);
				binder.install(instance);
			});
			instance.setInjector(injector);
			plugin = instance;
		}
		plugin.start();
		eventBus.register(plugin);
		started = true;
		out.println("started " + pluginClass.getAnnotation(PluginDescriptor.class).name());
		out.println("  tasks: " + plugin.getManager().getTasks().stream()
			.map(task -> TaskManager.describe(task).name() + " (" + task.getClass().getSimpleName() + ")")
			.collect(Collectors.joining(", ")));
		printRegistered();
	}

	private static <T> void bindInstance(Binder binder, Class<T> type, Object instance)
	{
		binder.bind(type).toInstance(type.cast(instance));
	}

	private void stop() throws Exception
	{
		plugin.stop();
		eventBus.unregister(plugin);
		started = false;
		out.println("stopped");
		printRegistered();
	}

	private void printRegistered()
	{
		out.println("  listeners: " + names(eventBus.getListeners()));
		out.println("  overlays: " + names(new ArrayList<>(overlayManager.getOverlays())));
	}

	private void tick() throws InterruptedException
	{
		Thread.sleep(tickMillis);
		tick++;
		eventBus.post(new GameTick());
		String task = null;
		if (started)
		{
			plugin.getManager().loop(failure -> client.request("task failed: " + failure));
			task = plugin.getManager().getCurrentTask();
		}
		out.println("tick " + tick + ": " + (task == null ? "no task acted" : task));
		printRequests();
	}

	private void animate(int animation, WorldPoint where)
	{
		Player actor = client.localPlayer;
		if (where != null)
		{
			actor = client.players.stream().filter(p -> p.getWorldLocation().equals(where)).findFirst().orElse(null);
			if (actor == null)
			{
				actor = new Player("Player " + (client.players.size() + 1), where);
				client.players.add(actor);
			}
		}
		actor.setAnimation(animation);
		eventBus.post(new AnimationChanged(actor));
	}

	private void render(String file) throws IOException
	{
		BufferedImage image = new BufferedImage(Client.CANVAS_WIDTH, Client.CANVAS_HEIGHT, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = image.createGraphics();
		paintWorld(graphics);
		List<String> painted = new ArrayList<>();
		for (Overlay overlay : overlayManager.getOverlays())
		{
			try
			{
				painted.add(overlay.getClass().getSimpleName() + paint(overlay, graphics));
			}
			catch (RuntimeException e)
			{
				client.request("overlay failed: " + overlay.getClass().getSimpleName() + ": " + e);
			}
		}
		graphics.dispose();
		File target = new File(file).getAbsoluteFile();
		target.getParentFile().mkdirs();
		ImageIO.write(image, "png", target);
		out.println("  rendered " + file + ": " + String.join("; ", painted));
	}

	/** Paints an overlay: a panel in its corner, any other over the world. Returns a panel's text. */
	private String paint(Overlay overlay, Graphics2D graphics)
	{
		if (overlay.getPosition() != OverlayPosition.BOTTOM_LEFT)
		{
			Graphics2D world = (Graphics2D) graphics.create();
			overlay.render(world);
			world.dispose();
			return "";
		}
		BufferedImage panel = new BufferedImage(Client.CANVAS_WIDTH, Client.CANVAS_HEIGHT, BufferedImage.TYPE_INT_ARGB);
		Graphics2D panelGraphics = panel.createGraphics();
		Dimension size = overlay.render(panelGraphics);
		panelGraphics.dispose();
		if (size != null && size.width > 0 && size.height > 0)
		{
			graphics.drawImage(panel.getSubimage(0, 0, size.width, size.height), 4, Client.CANVAS_HEIGHT - size.height - 4, null);
		}
		return overlay instanceof OverlayPanel ? " [" + String.join(" | ", ((OverlayPanel) overlay).getPanelComponent().getPainted()) + "]" : "";
	}

	/** A plain top-down picture of the world: objects as squares with their ids, actors as dots. */
	private void paintWorld(Graphics2D graphics)
	{
		graphics.setColor(new Color(38, 58, 30));
		graphics.fillRect(0, 0, Client.CANVAS_WIDTH, Client.CANVAS_HEIGHT);
		int tile = Client.TILE_SIZE;
		for (GameObject object : client.objects)
		{
			WorldArea area = object.getWorldArea();
			Point corner = client.toCanvas(area.getX() - 0.5, area.getY() + area.getHeight() - 0.5);
			graphics.setColor(new Color(90, 70, 45));
			graphics.fillRect(corner.getX(), corner.getY(), area.getWidth() * tile - 1, area.getHeight() * tile - 1);
			graphics.setColor(Color.LIGHT_GRAY);
			graphics.drawString(String.valueOf(object.getId()), corner.getX() + 2, corner.getY() + 12);
		}
		for (Player player : client.players)
		{
			dot(graphics, player.getWorldLocation(), Color.YELLOW);
		}
		for (NPC npc : client.npcs)
		{
			dot(graphics, npc.getWorldLocation(), Color.BLUE);
		}
		dot(graphics, client.localPlayer.getWorldLocation(), Color.WHITE);
	}

	private void dot(Graphics2D graphics, WorldPoint where, Color color)
	{
		Point centre = client.toCanvas(where.getX(), where.getY());
		graphics.setColor(color);
		graphics.fillOval(centre.getX() - 4, centre.getY() - 4, 8, 8);
	}

	private void printRequests()
	{
		client.takeRequests().forEach(request -> out.println("  " + request));
	}

	/** Puts an object on its tile, in place of the one that stood there. */
	private void place(GameObject object)
	{
		client.objects.removeIf(o -> o.getWorldLocation().equals(object.getWorldLocation()));
		client.objects.add(object);
	}

	/** ID X Y SIZE NAME… [| ACTION,ACTION…] */
	private static GameObject object(String text)
	{
		String[] words = before(text).split("\\s+");
		int size = Integer.parseInt(words[3]);
		return new GameObject(Integer.parseInt(words[0]), join(words, 4), new WorldArea(point(words, 1), size, size), actions(text));
	}

	private static String before(String text)
	{
		return text.split("\\|", 2)[0].trim();
	}

	private static List<String> actions(String text)
	{
		String[] parts = text.split("\\|", 2);
		return parts.length < 2 ? List.of() : Arrays.stream(parts[1].split(",")).map(String::trim).collect(Collectors.toList());
	}

	private static WorldPoint point(String[] words, int from)
	{
		return new WorldPoint(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), 0);
	}

	private static String join(String[] words, int from)
	{
		return String.join(" ", Arrays.copyOfRange(words, from, words.length));
	}

	private static String names(List<Object> objects)
	{
		return objects.stream().map(o -> o.getClass().getSimpleName()).collect(Collectors.joining(", "));
	}
}
