package net.runelite.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;

/**
 * Stand-in for the game client (not the real one): it holds the world read from a scenario file and
 * records each request the plug-in makes of it. It simulates nothing: no growth, no walking, no answers.
 */
public class Client
{
	public static final int CANVAS_WIDTH = 765;
	public static final int CANVAS_HEIGHT = 503;
	public static final int TILE_SIZE = 16;

	public boolean instanced;
	public GameState gameState = GameState.LOGGED_IN;
	public final Player localPlayer = new Player("Local player", new WorldPoint(0, 0, 0));
	public final List<Player> players = new ArrayList<>();
	public final List<GameObject> objects = new ArrayList<>();
	public final List<NPC> npcs = new ArrayList<>();
	public final List<Item> inventory = new ArrayList<>();
	public final Map<Integer, Integer> varbits = new HashMap<>();
	public final Map<Integer, Widget> widgets = new HashMap<>();
	public final Set<String> spells = new HashSet<>();
	/** "options" while a dialog shows options, "amount" while it asks for an amount, else "". */
	public String dialog = "";
	public int runEnergy = 100;
	public boolean staminaBoosted;
	public boolean runEnabled;
	public WorldPoint destination;

	private final List<String> requests = new ArrayList<>();

	public boolean isInInstancedRegion()
	{
		return instanced;
	}

	public Widget getWidget(int id)
	{
		return widgets.get(id);
	}

	/** Records a request of the plug-in (or a failure) for the stand-in to print. */
	public void request(String request)
	{
		requests.add(request);
	}

	/** The requests recorded since the last call. */
	public List<String> takeRequests()
	{
		List<String> taken = new ArrayList<>(requests);
		requests.clear();
		return taken;
	}

	/** A plain top-down projection: the local player's tile in the middle of the canvas. */
	public Point toCanvas(double x, double y)
	{
		WorldPoint centre = localPlayer.getWorldLocation();
		return new Point((int) Math.round(CANVAS_WIDTH / 2.0 + (x - centre.getX()) * TILE_SIZE),
			(int) Math.round(CANVAS_HEIGHT / 2.0 - (y - centre.getY()) * TILE_SIZE));
	}
}
