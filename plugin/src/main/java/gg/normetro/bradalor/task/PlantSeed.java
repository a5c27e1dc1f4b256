/*
 * Plants one seed on an empty patch when the PatchManager state allows it. run() checks its
 * conditions in order and returns false at the first that fails: a seed item must be held, there
 * must be enough seeds and water charges for every empty patch, and, if the config asks for it,
 * run energy must be full. Any items matching a second looked-up name are interacted with first,
 * and the seed is only used once none remain.
 */
package gg.normetro.bradalor.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;
import gg.normetro.bradalor.manager.PatchManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import app.bradalor.tasks.PatchState;

@TaskDesc(
        name = "Planting Seed",
        priority = 10,
        blocking = true
)
public class PlantSeed extends PatchTask {
    /**
     * Index 1 is the water charges needed per empty patch (4), index 2 is the run-energy target
     * (100), index 3 is 1 so it reads as true, and index 6 is the DES key length in bytes (8).
     */
    private static int[] constants;
    private static String[] lookupStrings;

    static {
        // Must run before initLookupStrings, which sizes and indexes its array from constants[5],
        // [0], [4] and [3].
        initConstants();
        initLookupStrings();
    }

    private final SquireTitheConfig config;

    @Inject
    protected PlantSeed(PatchManager patchManager, SquireTitheConfig config) {
        super(patchManager);

        this.config = config;
    }

    @Override
    public boolean run() {
        // The seed item is picked by a name suffix from lookupStrings[2].
        final Item seedPouch = Inventory.getFirst(item -> item.getName().endsWith(lookupStrings[2]));

        if (isNull(seedPouch)) {
            return false;
        }

        // One seed is needed per empty patch, so 5 empty patches with a stack of 4 fails.
        boolean notEnoughSeeds = isLessThan(seedPouch.getQuantity(), this.patchManager.getEmptyPatches());
        if (notEnoughSeeds) {
            return false;
        }

        // For example, 3 empty patches need 3 × 4 = 12 charges, so 11 charges returns false.
        boolean notEnoughWater = isLessThan(this.patchManager.getWaterCharges(), constants[1] * this.patchManager.getEmptyPatches());
        if (notEnoughWater) {
            return false;
        }

        // Only at the start of a round, with patch index zero or below, and only when
        // waitForEnergy is set, the task waits until run energy is exactly 100.
        boolean outOfEnergy = isNotPositive(this.patchManager.getPatchIndex()) && isNotEqual(Movement.getRunEnergy(), constants[2]) && this.config.waitForEnergy();
        if (outOfEnergy) {
            return false;
        }

        final List<Item> loosePouches = Inventory.getAll(item -> item.getName().contains(lookupStrings[1]));

        // All matching items are interacted with in one pass, and the tick then ends with true
        // without planting.
        if (isPositive(loosePouches.size())) {
            for (final Item pouch : loosePouches) {
                pouch.interact(lookupStrings[0]);
            }
            return constants[3] != 0;
        }

        final TileObject patch = this.patchManager.getPatch(o -> PatchState.fromId(o.getId()) == PatchState.EMPTY);
        if (isNull(patch)) {
            return false;
        }

        seedPouch.useOn(patch);

        return true;
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNotPositive(final int n) {
        return n <= 0;
    }

    private static boolean isNotEqual(final int n, final int n2) {
        return n != n2;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    private static void initConstants() {
        PlantSeed.constants = new int[7];
        PlantSeed.constants[0] = 0;
        PlantSeed.constants[1] = 4;
        PlantSeed.constants[2] = 100;
        PlantSeed.constants[3] = " ".length();
        PlantSeed.constants[4] = "  ".length();
        PlantSeed.constants[5] = "   ".length();
        PlantSeed.constants[6] = 8;
    }

    private static void initLookupStrings() {
        PlantSeed.lookupStrings = new String[PlantSeed.constants[5]];
        PlantSeed.lookupStrings[PlantSeed.constants[0]] = xorDecode("", "");
        PlantSeed.lookupStrings[PlantSeed.constants[4]] = xorDecode("", "");
        PlantSeed.lookupStrings[PlantSeed.constants[3]] = desDecrypt("", "");
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key character at its
     * position modulo the key length, so the key repeats.
     */
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        int position = PlantSeed.constants[0];
        final char[] keyChars = key.toCharArray();
        final char[] array;
        final int length = (array = encoded.toCharArray()).length;
        int i = PlantSeed.constants[0];
        while (isLessThan(i, length)) {
            final char c = array[i];
            decoded.append((char) (c ^ keyChars[position % keyChars.length]));
            position++;
            ++i;
        }
        return String.valueOf(decoded);
    }

    /**
     * Hashes the key and keeps the first 8 bytes as a DES key. constants[4] is 2, the value of
     * Cipher.DECRYPT_MODE. Any exception is printed and null is returned.
     */
    private static String desDecrypt(final String Base64Message, final String key) {
        try {
            final MessageDigest hash = MessageDigest.getInstance("");
            final byte[] keyBytes = hash.digest(key.getBytes(StandardCharsets.UTF_8));
            final byte[] DesKey = Arrays.copyOf(keyBytes, PlantSeed.constants[6]);
            final SecretKeySpec secretKey = new SecretKeySpec(DesKey, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(PlantSeed.constants[4], secretKey);
            final byte[] encryptedBytes = Base64.getDecoder().decode(Base64Message.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
