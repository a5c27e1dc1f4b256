/*
 * Decides on each call to run whether to deposit fruit, and carries out one step of it. It counts
 * the configured fruit and keeps a depositing flag between calls. It then empties every matching
 * sack in the inventory or, when none are left, interacts with the nearest matching object. Item
 * names, actions and object names come from stringTable, and flags and indices come from intTable.
 * The static block fills intTable first because stringTable's size and slots are read from it.
 */
package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Depositing fruit", priority = 1000, blocking = true)
public class DepositFruitTask extends FarmTask {

	private static String[] stringTable;
	/**
	 * Entry 0 is 1 and entry 1 is 0, so in run the expression intTable[0] != 0 yields true and
	 * intTable[1] != 0 yields false.
	 */
	private static int[] intTable;

    private final SquireTitheConfig config;
    private final Client client;

    /**
     * Kept across run calls to give hysteresis: it is set when the fruit count rises above
     * depositFruitAt, cleared when the count falls below 100, and left unchanged for counts in
     * between.
     */
    private boolean depositing;

    @Inject
    protected DepositFruitTask(BradaLorController context, SquireTitheConfig config, Client client) {
        super(context);
        this.config = config;
        this.client = client;
    }

    public boolean run() {
        int fruitOnHand = Inventory.getCount(intTable[0] != 0, config.fruit().getProduce().getName());

        // Example: with depositFruitAt at 150, a count of 160 sets the flag, 120 leaves it as it
        // was, and 90 clears it, since intTable[2] is 100.
        if (greaterThan(fruitOnHand ,config.depositFruitAt())) {
            depositing = intTable[0] != 0;
        } else if (lessThan(fruitOnHand, intTable[2])) {
            depositing = intTable[1] != 0;
        }

        // When not depositing, run goes on only if it finds an item with the stored name suffix
        // that matches the configured fruit and the fruit count is nonzero; otherwise it returns
        // false.
        if (!depositing) {
            Item item = Inventory.getFirst(it -> it.getName().endsWith(stringTable[intTable[5]]));
            if (!isNotNull(item) || !config.fruit().matches(item) || isZero(fruitOnHand)) {
                return intTable[1] != 0;
            }
        }

        // Inside an instance, the task returns false until the number of empty patches equals the
        // rotation length reported by the context.
        if (notEquals(context.countEmptyPatches(), context.getRotationLength()) && client.isInInstancedRegion()) {
            return intTable[1] != 0;
        }

        List<Item> sacks = Inventory.getAll(it -> it.getName().contains(stringTable[intTable[4]]));


        // Every sack found is interacted with in a single call, and run returns true without going
        // to the deposit object. That happens on a later call, once no sack matches.
        if(isPositive(sacks.size())){
            for (Item sack : sacks) {
                sack.interact(stringTable[intTable[1]]);
            }

            return intTable[0] != 0;
        }
        // Nothing left to empty: go to the nearest deposit object
        TileObject depositObject = TileObjects.getNearest(stringTable[intTable[0]]);

        // With no matching object nearby, nothing is attempted and run returns false.
        if(isNull(depositObject)){
            return intTable[1] != 0;
        }
        depositObject.interact(stringTable[intTable[3]]);
        return intTable[0] != 0;
    }

	private static void initStringTable() {
		// The array has five slots (intTable[6]), and each string is stored at an index read from
		// intTable.
		stringTable = new String[intTable[6]];
		stringTable[intTable[1]] = decryptDes("", "");
		stringTable[intTable[0]] = xorDecode("", "");
		stringTable[intTable[3]] = xorDecode("", "");
		stringTable[intTable[4]] = decryptCipher("", "");
		stringTable[intTable[5]] = decryptDes("", "");
	}

	private static void initIntTable() {
		intTable = new int[8];
		intTable[0] = " ".length();
		intTable[1] = "  ".length() & ~"  ".length();
		intTable[2] = 0xE5 ^ 0x96 ^ (0xD5 ^ 0xC2);
		intTable[3] = "  ".length();
		intTable[4] = "   ".length();
		intTable[5] = 0x62 ^ 0x66;
		intTable[6] = 0xB ^ 0xE;
		// Because + and - bind tighter than ^, this is 135 ^ 143 = 8, the number of bytes
		// decryptDes keeps from the digest as its DES key.
		intTable[7] = 4 + 66 - -9 + 56 ^ 56 + 102 - 128 + 113;
	}

	private static String decryptCipher(String str, final String key) {
		try {
			final SecretKeySpec key2 = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			final Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE. Any exception is printed, and that table entry
			// becomes null.
			cipher.init(intTable[3], key2);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String decryptDes(String str, final String key) {
		try {
			final SecretKeySpec key2 = new SecretKeySpec(
					Arrays.copyOf(MessageDigest.getInstance("")
							.digest(key.getBytes(StandardCharsets.UTF_8)), intTable[7]),
					"DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(intTable[3], key2);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private static String xorDecode(String str, final String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int n = intTable[1];
		for (final char c : str.toCharArray()) {
			// Each character is XORed with the key character at the same position modulo the key
			// length, so the key repeats across the text.
			builder.append((char) (c ^ charArray[n % charArray.length]));
			++n;
			"".length();
			if (" ".length() <= -" ".length()) {
				return null;
			}
		}
		return String.valueOf(builder);
	}

	private static boolean lessThan(int n, final int n2) {
		return n < n2;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isNull(final Object o) {
		return o == null;
	}

	private static boolean greaterThan(int n, final int n2) {
		return n > n2;
	}

	private static boolean isZero(int n) {
		return n == 0;
	}

	private static boolean notEquals(int n, int n2) {
		return n != n2;
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}

	static {
		initIntTable();
		initStringTable();
	}
}
