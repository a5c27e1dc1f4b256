/*
 * Waters the current patch. The task goes ahead only if the inventory holds a specific watering
 * item or any item whose id lies in a fixed range. It then looks up the patch by a decrypted name
 * and interacts with it using a second decrypted action. After interacting it always returns true,
 * and it pauses only when the player already stands next to the patch. The numeric table is built
 * before the strings, which depend on it.
 */
package gg.normetro.bradalor.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.manager.PatchManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Objects;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Watering Plant",
        priority = 20,
        blocking = true
)
public class Water extends PatchTask
{
    private static String[] strings;
    private static int[] constants;

    /**
     * initConstants must run first, since the string array size, slot indices, key length and
     * cipher mode come from constants.
     */
    static
    {
        initConstants();
        initStrings();
    }

    @Inject
    protected Water(PatchManager patchManager)
    {
        super(patchManager);
    }

    private static void initConstants()
    {
        // Evaluated, index 0 is 1, 1 is 0, 3 is 2 and 6 is 8. Indices 2, 4 and 5 are item ids and
        // id bounds.
        constants = new int[7];
        constants[0] = " ".length();
        constants[1] = (0x3F ^ 0x2E) & ~(0x42 ^ 0x53);
        constants[2] = ~0x9D4 & 0x3DFD;
        constants[3] = "  ".length();
        constants[4] = -(~0x16C0 & 0x3FE9) & (~0x4004 & 0x7DFF);
        constants[5] = -(~0xDCA & 0x4FEB) & (~0x902 & 0x5FFE);
        constants[6] = 0x66 ^ 0x6E;
    }

    private static void initStrings()
    {
        // The array has two slots. Slot 0 is filled by Blowfish and slot 1 by DES, and either slot
        // is null if its decryption fails.
        strings = new String[constants[3]];
        strings[constants[1]] = decryptBlowfish("f3SHVYEVwYE=",
                "PHCzw");
        strings[constants[0]] = decryptDes("V/R0Tqt/bRY=",
                "lebNQ");
    }

    // Decodes a Base64 DES-encrypted string, keyed by the MD5 digest of the given key
    private static String decryptDes(String data, String key)
    {
        try
        {
            // The 16-byte MD5 digest is cut to 8 bytes for DES. Mode 2 is Cipher.DECRYPT_MODE.
            final SecretKeySpec keySpec = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),
                            constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 Blowfish-encrypted string, keyed by the MD5 digest of the given key
    private static String decryptBlowfish(String data, String key)
    {
        try
        {
            // Unlike DES, Blowfish takes the full 16-byte digest as its key.
            final SecretKeySpec keySpec = new SecretKeySpec(
                    MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(constants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(
                    data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run()
    {
        // canItem is the first inventory item with that single id, or null if there is none.
        final int[] ids = new int[constants[0]];
        ids[constants[1]] = constants[2];
        final Item canItem = Inventory.getFirst(ids);
        // Nothing to water with: no filled watering can and no alternative can
        if (!Inventory.contains(item -> item.getId() > constants[4]
                && item.getId() <= constants[5])
                && Objects.isNull(canItem))
        {
            return constants[1] != 0;
        }
        // The patch is looked up by the decrypted name in slot 0. If there is none, the task
        // returns false.
        final TileObject patch = patchManager.getPatch(strings[constants[1]]);
        if (Objects.isNull(patch))
        {
            return constants[1] != 0;
        }
        // The interaction is sent before the distance check, so it also fires from afar, and the
        // method returns true either way.
        patch.interact(strings[constants[0]]);
        final GameObject gameObject = (GameObject) patch;
        final Player player = Players.getLocal();
        if (gameObject.getWorldArea().isInMeleeDistance(player.getWorldArea()))
        {
            // The wait of 2 units comes from PatchTask.sleep, and it happens only when the player
            // is already adjacent.
            sleep(constants[3]);
        }

        return constants[0] != 0;
    }
}
