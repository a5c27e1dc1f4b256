/*
 * Uses an energy-restoring item while inside an instanced region when run energy is below the
 * configured threshold. run tries two item kinds in order. The first is an item whose name starts
 * with a stored prefix, used only while no stamina boost is active. The second is any item whose
 * lowercased name contains a stored fragment. It acts on at most one item per call, returning true
 * after an interaction and false otherwise. The static block builds intTable before stringTable
 * because stringTable's slots are indexed through it.
 */
package app.bradalor.tasks;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking energy boost", priority = 20)
public class DrinkEnergyBoostTask extends Task {

    private final Client client;
	private final SquireTitheConfig config;

    /**
     * intTable[0] evaluates to 0 and intTable[1] to 1, so the returns in run mean false and true
     * respectively.
     */
    private static int[] intTable;
	private static String[] stringTable;

    @Inject
    public DrinkEnergyBoostTask(Client client, SquireTitheConfig config) {
        this.client = client;
    	this.config = config;
    }

    public boolean run() {
        // Outside an instance, the task does nothing and returns false.
        if (!client.isInInstancedRegion()) {
			return intTable[0] != 0;
		}
		if (Inventory.contains(it -> it.getName().startsWith(stringTable[intTable[5]]))
				&& !Movement.isStaminaBoosted()
				&& lessThan(Movement.getRunEnergy(), config.energyBoostAt())) {
			Inventory.getFirst(it -> it.getName().startsWith(stringTable[intTable[4]]))
					.interact(stringTable[intTable[0]]);
			return intTable[1] != 0;
		}
		// The name is lowercased before the contains test, so this branch matches only if the
		// stored fragment is itself lowercase. It is tried even while a stamina boost is active.
		if (Inventory.contains(it -> it.getName().toLowerCase().contains(stringTable[intTable[3]]))
				&& lessThan(Movement.getRunEnergy(), config.energyBoostAt())) {
			Inventory.getFirst(it -> it.getName().toLowerCase().contains(stringTable[intTable[2]]))
					.interact(stringTable[intTable[1]]);
			return intTable[1] != 0;
		}
		return intTable[0] != 0;
    }

	private static void initIntTable() {
		intTable = new int[7];
		// 0x55 ^ 0x60 and 0xA4 ^ 0x91 both equal 0x35, so x & ~x gives 0.
		intTable[0] = (0x55 ^ 0x60) & ~(0xA4 ^ 0x91);
		intTable[1] = " ".length();
		intTable[2] = "  ".length();
		intTable[3] = "   ".length();
		intTable[4] = 0xC7 ^ 0xC3;
		intTable[5] = 0xC5 ^ 0xC0;
		// 0x25 ^ 0x23 = 6, the length of stringTable.
		intTable[6] = 0xA4 ^ 0x81 ^ (0x35 ^ 0x16);
	}

	private static void initStringTable() {
		stringTable = new String[intTable[6]];
		stringTable[intTable[0]] = xorDecode("", "");
		stringTable[intTable[1]] = xorDecode("", "");
		stringTable[intTable[2]] = decryptCipher("", "");
		stringTable[intTable[3]] = decryptCipher("", "");
		stringTable[intTable[4]] = decryptCipher("", "");
		stringTable[intTable[5]] = decryptCipher("", "");
	}

	private static boolean lessThan(int n, final int n2) {
		return n < n2;
	}

	private static String xorDecode(String str, final String key) {
		str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder builder = new StringBuilder();
		final char[] charArray = key.toCharArray();
		int n = intTable[0];
		for (final char c : str.toCharArray()) {
			// Key characters repeat cyclically, starting at index intTable[0], which is 0.
			builder.append((char) (c ^ charArray[n % charArray.length]));
			++n;
			"".length();
			if ((0xBE ^ 0xBA) == ((0x70 ^ 0x6D) & ~(0x1B ^ 0x6))) {
				return null;
			}
		}
		return String.valueOf(builder);
	}

	private static String decryptCipher(String str, final String key) {
		try {
			final SecretKeySpec key2 = new SecretKeySpec(
					MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
					"");
			final Cipher cipher = Cipher.getInstance("");
			// Mode 2 is Cipher.DECRYPT_MODE. Exceptions are printed, and the entry becomes null.
			cipher.init(intTable[2], key2);
			return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	static {
		initIntTable();
		initStringTable();
	}
}
