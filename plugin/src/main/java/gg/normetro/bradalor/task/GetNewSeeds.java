package gg.normetro.bradalor.task;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;
import gg.normetro.bradalor.manager.PatchManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Getting new seeds", priority = 500, blocking = true)
public class GetNewSeeds extends PatchTask {

    private static final int ZERO = 0;

    private final SquireTitheConfig config;
    private final Client client;

    @Inject
    protected GetNewSeeds(PatchManager patchManager, SquireTitheConfig config, Client client) {
        super(patchManager);
        this.config = config;
        this.client = client;
    }



    private static int two;
    private static int three;
    private static int desKeyLength;
    private static String tableName;
    private static String tableAction;
    private static String seedTableName;
    private static String seedTableAction;
    private static String seedSuffix;

    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        tableName = decryptAes("", "");
        tableAction = decryptDes("", "");
        seedTableName = xorDecode("", "");
        seedTableAction = xorDecode("", "");
        seedSuffix = xorDecode("", "");
    }

    private static boolean isNull(Object value) {
        if (value == null)
            return true;
        return false;
    }

    private static boolean isAtLeast(int left, int right) {
        if (left >= right)
            return true;
        return false;
    }

    // Decodes a Base64 string and decrypts it with a key hashed from the given text.
    private static String decryptAes(String encoded, String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte keyBytes[] = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = digest.digest(keyBytes);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(two, keySpec);
            String decoded = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                                     StandardCharsets.UTF_8);
            return decoded;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean run() {
        if (notEquals(patchManager.getEmptyPatches(), patchManager.getTotalPatches()) && client.isInInstancedRegion()) {
            return false;
        }
        Item seed = Inventory.getFirst(item -> item.getName().endsWith(seedSuffix));
        if (isNotNull(seed) && isAtLeast(seed.getQuantity(), patchManager.getEmptyPatches())
                      && client.isInInstancedRegion()) {
            return false;
        }
        if (!client.isInInstancedRegion() && !isNotNull(seed)) {
            TileObject seedTable = TileObjects.getNearest(seedTableName);
            if (Dialog.isViewingOptions()) {
                Dialog.chooseOption(config.fruit().getSeedOption().ordinal());
            }else {
                if (isNull(seedTable)) {
                    return false;
                }
                seedTable.interact(seedTableAction);
            }
        }else {
            TileObject satchelTable = TileObjects.getNearest(tableName);
            if (isNull(satchelTable)) {
                return false;
            }
            satchelTable.interact(tableAction);
        }
        return two != three;
    }

    private static boolean isNotNull(Object value) {
        if (value != null)
            return true;
        return false;
    }

    private static boolean notEquals(int left, int right) {
        if (left != right)
            return true;
        return false;
    }

    // Decodes a Base64 string and decrypts it with DES, keyed by a truncated hash of the given text.
    private static String decryptDes(String encoded, String key) {
        try {
            SecretKeySpec keySpec;
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            keyBytes = Arrays.copyOf(keyBytes, desKeyLength);
            keySpec = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(two, keySpec);
            String decoded = new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                                     StandardCharsets.UTF_8);
            return decoded;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Decodes a Base64 string and XORs it with the repeated key characters.
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ZERO;
        for (char c : encoded.toCharArray()) {
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(builder);
    }

    private static void initInts() {
        two = 2;
        three = 3;
        desKeyLength = 8;
    }

}
