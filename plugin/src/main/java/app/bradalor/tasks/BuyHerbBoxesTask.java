/*
 * Drives one step of a herb-box purchase each time run is called, gated by instance state, a pause
 * flag, a config toggle and a varbit. Each call either uses an inventory item, interacts with a
 * named NPC, clicks a widget, or does nothing and returns false. Item, NPC and action names sit in
 * a static string table filled at class load by the decoding helpers. Every numeric literal is
 * read from a static int table, so both tables must be ready before any instance runs.
 */
package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.widgets.Widget;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Widgets;

@TaskDesc(name = "Buying Herb Boxes", priority = Integer.MAX_VALUE, blocking = true)
public class BuyHerbBoxesTask extends Task
{
	/**
	 * Copied from the int table in the static initializer: widgetId is the packed widget id, and
	 * bitLimit is the lowest varbit value at which buying goes ahead.
	 */
	private static final int widgetId;
	private static final int bitLimit;
	/**
	 * Indices 0 and 1 also serve as booleans: intConstants[0] != 0 yields false and
	 * intConstants[1] != 0 yields true throughout run.
	 */
	private static int[] intConstants;
	private static String[] stringConstants;
	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static boolean isNonZero(int a) {
		return a != 0;
	}

	private static boolean isNotNull(Object a) {
		return a != null;
	}

	private static boolean isZero(int a) {
		return a == 0;
	}

	private static boolean isNull(Object a) {
		return a == null;
	}

	private static void initIntConstants() {
		intConstants = new int[10];
		intConstants[0] = 0;
		intConstants[1] = 1;
		// varbit that is compared against the threshold below
		intConstants[2] = 4893;
		intConstants[3] = 30;
		// widget group 236, child 7
		intConstants[4] = 15466503;
		intConstants[5] = 2;
		intConstants[6] = 3;
		intConstants[7] = 4;
		intConstants[8] = 57;
		// DES key length in bytes
		intConstants[9] = 8;
	}

	private static void initStringConstants() {
		// Four slots, read by run in order as item name, item action, NPC name and NPC action.
		stringConstants = new String[intConstants[7]];
		BuyHerbBoxesTask.stringConstants[intConstants[0]] = decodeXor("", "");
		BuyHerbBoxesTask.stringConstants[intConstants[1]] = decryptDes("", "");
		BuyHerbBoxesTask.stringConstants[intConstants[5]] = decryptCipher("", "");
		BuyHerbBoxesTask.stringConstants[intConstants[6]] = decryptDes("", "");
	}

	private static String decodeXor(String encoded, String key) {
		// Base64 decoding comes first, and the XOR then works on chars, not bytes.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = intConstants[0];
		while (BuyHerbBoxesTask.isLessThan(i, length)) {
			char c = chars[i];
			// The key repeats: with a three-char key, char 4 is XORed with key char 4 % 3 = 1.
			sb.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
			++i;
		}
		return String.valueOf(sb);
	}

	private static String decryptCipher(String encoded, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE.
			cipher.init(intConstants[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			// Any failure prints the trace and yields null, which is then stored in the string
			// table.
			exception.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String encoded, String key) {
		try {
			// The digest is cut to its first 8 bytes before it is used as the DES key.
			SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intConstants[5], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	static {
		// Order matters: both init methods index intConstants, so it must be filled first, and the
		// final fields are read from it afterwards.
		BuyHerbBoxesTask.initIntConstants();
		BuyHerbBoxesTask.initStringConstants();
		widgetId = intConstants[4];
		bitLimit = intConstants[3];
	}

	/**
	 * Set when the varbit is under bitLimit. While it is set, run does nothing until the client is
	 * in an instanced region again.
	 */
	private boolean paused;
	private final SquireTitheConfig config;
	private final Client client;

	@Inject
	public BuyHerbBoxesTask(SquireTitheConfig config, Client client)
	{
		this.config = config;
		this.client = client;
	}

	@Override
	public boolean run()
	{
		// entering the instance clears the pause set below
		if (BuyHerbBoxesTask.isNonZero(this.client.isInInstancedRegion() ? 1 : intConstants[0])) {
			this.paused = intConstants[0] != 0;
			return intConstants[0] != 0;
		}
		// While paused, run returns false without touching the game.
		if (BuyHerbBoxesTask.isNonZero(this.paused ? 1 : intConstants[0])) {
			return intConstants[0] != 0;
		}
		// With the config toggle off, nothing is done.
		if (BuyHerbBoxesTask.isZero(this.config.buyHerbBoxes() ? 1 : intConstants[0])) {
			return intConstants[0] != 0;
		}
		// The single item name is wrapped in a one-element array for Inventory.getFirst.
		String[] stringArray = new String[intConstants[1]];
		stringArray[intConstants[0]] = stringConstants[intConstants[0]];
		Item item = Inventory.getFirst(stringArray);
		if (BuyHerbBoxesTask.isNotNull(item)) {
			// Using the item takes priority over buying, and true reports that an action was
			// issued on this call.
			item.interact(stringConstants[intConstants[1]]);
			return intConstants[1] != 0;
		}
		// below the threshold: stop until the instance is entered again
		if (BuyHerbBoxesTask.isLessThan(Vars.getBit(intConstants[2]), bitLimit)) {
			this.paused = intConstants[1] != 0;
			return intConstants[0] != 0;
		}
		// While this widget is not visible, run interacts with the NPC. Once it is visible, run
		// clicks the widget itself.
		Widget widget = this.client.getWidget(widgetId);
		if (BuyHerbBoxesTask.isZero(Widgets.isVisible(widget) ? 1 : intConstants[0])) {
			String[] npcNames = new String[intConstants[1]];
			npcNames[intConstants[0]] = stringConstants[intConstants[5]];
			NPC npc = NPCs.getNearest(npcNames);
			// With no matching NPC nearby, nothing happens and run returns false.
			if (BuyHerbBoxesTask.isNull(npc)) return intConstants[0] != 0;
			npc.interact(stringConstants[intConstants[6]]);
			return intConstants[1] != 0;
		}
		widget.interact(intConstants[7], intConstants[8], intConstants[7], widgetId);
		// Clicking the widget reports true whatever the outcome.
		return intConstants[1] != 0;
	}
}
