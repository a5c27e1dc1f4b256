/*
 * Uses the held watering items on an object found by name, but only while every patch is empty,
 * between planting rounds. The refilled flag links run() to the animation listener. It starts
 * true, is cleared as soon as any patch is not empty, and is set again when the local player plays
 * animation 832, which also sets the plugin's charges to 1000.
 */
package gg.normetro.bradalor.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireBradaLor;
import gg.normetro.bradalor.manager.PatchManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Refilling Watering Cans", priority = 100, blocking = true, register = true)
public class RefillCans extends PatchTask {
    private static int[] constants;
    private static String[] lookups;

    static {
        initConstants();
        initializeLookups();
    }

    private final SquireBradaLor plugin;
    /**
     * Read by run() and written by both run() and onAnimationChanged.
     */
    private boolean refilled;

    @Inject
    protected RefillCans(final SquireBradaLor plugin, final PatchManager patchManager) {
        super(patchManager);
        this.refilled = (constants[0] != 0);
        this.plugin = plugin;
    }

    @Override
    public boolean run() {
        // A non-empty patch means a round is underway. Clearing the flag here makes the next
        // all-empty pass refill again.
        if (isLessThan(this.patchManager.getEmptyPatches(), this.patchManager.getTotalPatches())) {
            this.refilled = (constants[1] != 0);
            return constants[1] != 0;
        }
        if (Inventory.contains(constants[2]) && this.refilled) {
            return constants[1] != 0;
        }
        // With neither item 5331 nor 13353 held, there is nothing to use on the object.
        if (!Inventory.contains(constants[3]) && !Inventory.contains(constants[2])) {
            return constants[1] != 0;
        }
        final TileObject tank = TileObjects.getNearest(lookups[0]);
        if (isNull(tank)) {
            return constants[1] != 0;
        }
        // The first inventory item matching either id is used on the object, and true reports that
        // an action was taken.
        Inventory.getFirst(constants[3], constants[2]).useOn(tank);
        return constants[0] != 0;
    }

    @Subscribe
    public void onAnimationChanged(final AnimationChanged event) {
        // Reference comparison, so only the local player's own animations count.
        if (isNotSameReference(event.getActor(), Players.getLocal())) {
            return;
        }
        // The charges reset when animation 832 plays, not when the item is used in run().
        if (isEqual(event.getActor().getAnimation(), constants[5])) {
            this.refilled = (constants[0] != 0);
            this.plugin.setGricollersCharges(constants[6]);
        }
    }

    private static boolean isNull(final Object o) {
        return o == null;
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isNotSameReference(final Object o, final Object o2) {
        return o != o2;
    }

    private static boolean isEqual(final int n, final int n2) {
        return n == n2;
    }

    private static void initConstants() {
        RefillCans.constants = new int[8];
        RefillCans.constants[0] = " ".length();
        RefillCans.constants[1] = 0;
        RefillCans.constants[2] = 13353;
        RefillCans.constants[3] = 5331;
        RefillCans.constants[4] = "  ".length();
        RefillCans.constants[5] = 832;
        RefillCans.constants[6] = 1000;
        RefillCans.constants[7] = 8;
    }

    private static void initializeLookups() {
        RefillCans.lookups = new String[RefillCans.constants[0]];
        RefillCans.lookups[RefillCans.constants[1]] = desDecrypt("", "");
    }

    /**
     * Follows the same steps as in PlantSeed: the first 8 bytes of the key hash form the DES key,
     * and mode 2 decrypts.
     */
    private static String desDecrypt(final String Base64Message, final String key) {
        try {
            final MessageDigest hash = MessageDigest.getInstance("");
            final byte[] keyBytes = hash.digest(key.getBytes(StandardCharsets.UTF_8));
            final byte[] DesKey = Arrays.copyOf(keyBytes, RefillCans.constants[7]);
            final SecretKeySpec secretKey = new SecretKeySpec(DesKey, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(RefillCans.constants[4], secretKey);
            final byte[] encryptedBytes = Base64.getDecoder().decode(Base64Message.getBytes(StandardCharsets.UTF_8));
            return new String(cipher.doFinal(encryptedBytes), StandardCharsets.UTF_8);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
