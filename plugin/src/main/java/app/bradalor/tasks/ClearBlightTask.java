/*
 * Finds the nearest tile object that offers one stored action and interacts with it using a second
 * stored string, then returns whether an interaction was issued. Both strings come from a static
 * table, which the static initializer fills after the int table. run relies on the finder reached
 * through context.
 */
package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;

@TaskDesc(name = "Clearing blighted plants")
public class ClearBlightTask extends FarmTask
{
	/**
	 * Holds 0, 1 and 2, which serve as indices, an array size, booleans and the cipher mode.
	 */
	private static int[] intConstants;
	private static String[] stringConstants;

	private static void initStringConstants() {
		// Two slots: index 0 is the action passed to interact, and index 1 is the action the
		// search filters on.
		stringConstants = new String[intConstants[2]];
		ClearBlightTask.stringConstants[intConstants[0]] = ClearBlightTask.decodeXor("", "");
		ClearBlightTask.stringConstants[intConstants[1]] = ClearBlightTask.decryptCipher("", "");
	}

	private static String decodeXor(String encoded, String key) {
		// Base64 decoding comes before the repeating-key XOR.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = intConstants[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = intConstants[0];
		while (ClearBlightTask.isLessThan(i, length)) {
			char c = chars[i];
			// Key chars cycle: with a key of length 2, key char 1 is applied to chars 1, 3, 5 and
			// so on.
			sb.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
			++i;
		}
		return String.valueOf(sb);
	}

	private static String decryptCipher(String encoded, String key) {
		try {
			SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
			// intConstants[2] is 2, which Cipher treats as DECRYPT_MODE.
			cipher.init(intConstants[2], secretKeySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception exception) {
			// A failure leaves null in the string table.
			exception.printStackTrace();
			return null;
		}
	}

	private static void initIntConstants() {
		intConstants = new int[3];
		intConstants[0] = 0;
		intConstants[1] = 1;
		intConstants[2] = 2;
	}

	@Inject
	protected ClearBlightTask(BradaLorController context)
	{
		super(context);
	}

	@Override
	public boolean run()
	{
		// The predicate builds a fresh one-element array for each candidate to pass the single
		// filter action to hasAction.
		TileObject tileObject = context.findNearest(object -> {
			String[] stringArray = new String[intConstants[1]];
			stringArray[intConstants[0]] = stringConstants[intConstants[1]];
			return object.hasAction(stringArray);
		});
		// With no matching object, run returns false and issues no interaction.
		if (ClearBlightTask.isNull(tileObject)) {
			return intConstants[0] != 0;
		}
		// The interaction uses the index-0 string, not the index-1 action the object was matched
		// on.
		tileObject.interact(stringConstants[intConstants[0]]);
		return intConstants[1] != 0;
	}

	static {
		// The int table comes first, because initStringConstants sizes its array and picks its
		// indices from it.
		ClearBlightTask.initIntConstants();
		ClearBlightTask.initStringConstants();
	}

	private static boolean isLessThan(int a, int b) {
		return a < b;
	}

	private static boolean isNull(Object a) {
		return a == null;
	}
}
