package app.bradalor.tasks;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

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
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Dialog;

@TaskDesc(name = "Getting new seeds", priority = 500, blocking = true)
public class GetNewSeeds extends FarmTask {

    private static final int SEED_AMOUNT;
    private static final int VARBIT_THRESHOLD;
    private static String[] strings;
    private static int[] ints;
    private final SquireTitheConfig config;
    private final Client client;

    static {
        initIntConstants();
        initStrings();
        VARBIT_THRESHOLD = ints[2];
        SEED_AMOUNT = ints[4];
    }

    @Inject
    protected GetNewSeeds(BradaLorController context,
                          SquireTitheConfig config,
                          Client client) {
        super(context);
        this.config = config;
        this.client = client;
    }

    private static boolean isNull(Object o1) {
        return o1 == null;
    }

    private static boolean isNotNull(Object o1) {
        return o1 != null;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String o, String key) {
        o = new String(Base64.getDecoder().decode(o.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] chars = key.toCharArray();
        int x = ints[0];
        char[] cc = o.toCharArray();
        int i = ints[0];
        int m = cc.length;
        while (isLess(i, m)) {
            sb.append((char) (cc[i] ^ chars[x % chars.length]));
            x++;
            i++;
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    @Override
    public boolean run() {
        if (isNotEqual(context.countEmptyPatches(), context.getRotationLength()) && client.isInInstancedRegion()) {
            return ints[0] != 0;
        }

        if (isGreater(Vars.getBit(ints[1]), VARBIT_THRESHOLD)) {
            return ints[0] != 0;
        }

        Item seeds = Inventory.getFirst(item -> item.getName().endsWith(strings[ints[8]]));
        if (isNotNull(seeds) && isAtLeast(seeds.getQuantity(), context.countEmptyPatches()) && client.isInInstancedRegion()) {
            if (!config.fruit().matchesSeed(seeds)) {
                return ints[0] != 0;
            } else if (Inventory.contains(item -> item.getName().endsWith(strings[ints[7]]))) {
                return ints[0] != 0;
            }
        }

        if (!client.isInInstancedRegion() && !isNotNull(seeds)) {
            if (Dialog.isEnterInputOpen()) {
                Dialog.enterAmount(SEED_AMOUNT);
                return ints[3] != 0;
            } else {
                TileObject seedTable = TileObjects.getNearest(strings[ints[5]]);
                if (Dialog.isViewingOptions()) {
                    Dialog.chooseOption(config.fruit().getSeedOption().ordinal());
                } else {
                    if (isNull(seedTable)) {
                        return ints[0] != 0;
                    }
                    seedTable.interact(strings[ints[6]]);
                }
                return ints[3] != 0;
            }
        }

        TileObject tree = TileObjects.getNearest(strings[ints[0]]);
        if (isNull(tree)) {
            return ints[0] != 0;
        }

        tree.interact(strings[ints[3]]);
        return ints[3] != 0;
    }

    private static String decryptCipher(String encrypted, String secretKey) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isGreater(int n, int n2) {
        return n > n2;
    }

    private static void initIntConstants() {
        ints = new int[11];
        ints[0] = (0xc0 ^ 0xb9 ^ (0x2e ^ 7)) & (0xb ^ 0x5b ^ (0x69 ^ 0xb) & ~(0xc6 ^ 0xa4) ^ -" ".length());
        ints[1] = ~0x68e0 & 0x7bfd;
        ints[2] = -(0xb1 ^ 0x93) & (~0x1810 & 0x1bb5);
        ints[3] = " ".length();
        ints[4] = ~0x500a & 0x771a;
        ints[5] = "  ".length();
        ints[6] = "   ".length();
        ints[7] = "   ".length() ^ (0xba ^ 0xbd);
        ints[8] = 0x63 ^ 0x52 ^ (0x36 ^ 2);
        ints[9] = 6 ^ 0;
        ints[10] = 0x51 ^ 0x4d ^ (0x17 ^ 3);
    }

    private static String decryptDes(String encrypted, String secretKey) {
        try {
            SecretKeySpec desKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(secretKey.getBytes(StandardCharsets.UTF_8)), ints[10]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, desKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8));
            byte[] decrypted = cipher.doFinal(encryptedBytes);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[ints[9]];
        strings[ints[0]] = xorDecode("", "");
        strings[ints[3]] = xorDecode("", "");
        strings[ints[5]] = decryptDes("", "");
        strings[ints[6]] = xorDecode("", "");
        strings[ints[7]] = decryptDes("", "");
        strings[ints[8]] = decryptCipher("", "");
    }
}
