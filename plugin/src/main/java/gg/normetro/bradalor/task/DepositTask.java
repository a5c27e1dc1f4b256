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

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Depositing fruit", priority = 1000, blocking = true)
public class DepositTask extends PatchTask {
    // Small numbers used as indices, sizes, flags and cipher parameters
    private static int[] constants;
    // Decoded string table
    private static String[] strings;

    public boolean run() {
        if (!Inventory.contains(config.fruit().getProduce().getName())) {
            return constants[1] != 0;
        }
        if (patchManager.getEmptyPatches() != patchManager.getTotalPatches()
                && client.isInInstancedRegion() ? constants[0] != 0 : constants[1] != 0) {
            return constants[1] != 0;
        }
        Item seeds = Inventory.getFirst((o) -> o.getName().endsWith(strings[constants[4]]));
        if (seeds != null && seeds.getQuantity() >= patchManager.getEmptyPatches()
                && client.isInInstancedRegion() ? constants[0] != 0 : constants[1] != 0) {
            return constants[1] != 0;
        }
        List<Item> items = Inventory.getAll(o -> o.getName().contains(strings[constants[3]]));
        if (items.size() > 0) {
            for (Item item : items) {
                item.interact(strings[constants[1]]);
            }
            return constants[0] != 0;
        }
        TileObject depositPipe = TileObjects.getNearest(new String[]{strings[constants[0]]});
        if (depositPipe == null) {
            return constants[1] != 0;
        }
        depositPipe.interact(strings[constants[2]]);
        return constants[0] != 0;
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = " ".length();
        constants[1] = 0;
        constants[2] = "  ".length();
        constants[3] = "   ".length();
        constants[4] = 4;
        constants[5] = 5;
        constants[6] = 8;
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[5]];
        strings[constants[1]] = decryptWithDigestKey("", "");
        strings[constants[0]] = decodeXor("", "");
        strings[constants[2]] = decryptDes("", "");
        strings[constants[3]] = decryptWithDigestKey("", "");
        strings[constants[4]] = decryptDes("", "");
    }

    // DES key is the first 8 bytes of the digest of the key string
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String decodeXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        char[] chars = encoded.toCharArray();
        int length = chars.length;
        int i = constants[1];
        while (isLess(i, length)) {
            char c = chars[i];
            sb.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex += " ".length();
            i += " ".length();
            "".length();
            if (-"  ".length() >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    @Inject
    protected DepositTask(PatchManager patchManager, SquireTitheConfig config, Client client) {
        super(patchManager);
        this.config = config;
        this.client = client;
    }

    private final Client client;
    private final SquireTitheConfig config;

}
