package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireTitheConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.items.Inventory;

@TaskDesc(
        name = "Leaving Tithe Instance",
        priority = Integer.MAX_VALUE,
        blocking = true
)
public class LeaveTitheInstanceTask extends Task {

    private final SquireTitheConfig config;
    private final Client client;
    private static final int TITHE_BIT_LIMIT = 0x7BB4 & ~0x7830;
    private static String[] strings;
    private static int[] constants;
    static {
        initConstants();
        initStrings();
    }

    @Inject
    public LeaveTitheInstanceTask(SquireTitheConfig config, Client client) {
        this.config = config;
        this.client = client;
    }

    public boolean run() {
        //Are we not in the instance?
        if (!client.isInInstancedRegion()) {
            return constants[0] != 0;
        }
        Item fruit = Inventory.getFirst(i -> i.getName().endsWith(strings[constants[9]]));

        //Stay while the varbit is below the limit and the held item doesn't match the configured fruit
        if ((lessThan(Vars.getBit(constants[1]), TITHE_BIT_LIMIT)
                && !config.fruit().matches(fruit))) {
            return constants[0] != 0;
        }

        if (Inventory.contains(i -> i.getName().toLowerCase().contains(strings[constants[8]]))) {
            List<Item> items = Inventory.getAll(i -> i.getName().contains(strings[constants[7]]));
            if (isPositive(items.size())) {
                for (Item matching : items) {
                    matching.interact(strings[0]);
                }
                return constants[3] != 0;
            }
            TileObject object = TileObjects.getNearest(strings[1]);
            if (isNull(object)) return constants[0] != 0;
            object.interact(strings[2]);
            return constants[3] != 0;
        }

        return interactNearest();
    }

    private static void initConstants() {
        constants = new int[11];
        constants[0] = (0x57 ^ 0x46) & ~(0x41 ^ 0x50);
        constants[1] = -(0x7D ^ 0x7C) & (~0xFFFFECE2 & 0xFFFF);
        constants[2] = ~0xFFFFFC7B & 0x7BB4;
        constants[3] = 1;
        constants[4] = 1 + 1;
        constants[5] = 1 + 1 + 1;
        constants[6] = 0x44 ^ 0x40;
        constants[7] = 0x87 ^ 0x82;
        constants[8] = 0xA5 ^ 0xA3;
        constants[9] = 0x65 ^ 0x62;
        constants[10] = 0xC1 ^ 0xC9;
    }

    private static void initStrings() {
        strings = new String[constants[10]];
        strings[constants[0]] = decryptAes("", "");
        strings[constants[3]] = decodeXorString("", "");
        strings[constants[4]] = decryptAes("", "");
        strings[constants[5]] = decryptAes("", "");
        strings[constants[6]] = decodeXorString("", "");
        strings[constants[7]] = decodeXorString("", "");
        strings[constants[8]] = decryptAes("", "");
        strings[constants[9]] = decodeXorString("", "");
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isPositive(int a) {
        return a > 0;
    }

    private static String decryptAes(String data, String key) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("");
            byte[] keyBytes = sha256.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[4], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decodeXorString(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = constants[0];
        for (char encodedChar : encoded.toCharArray()) {
            result.append((char) (encodedChar ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(result);
    }

    private boolean interactNearest() {
        TileObject object = TileObjects.getNearest(strings[constants[5]]);
        if (isNull(object)) return constants[0] != 0;
        object.interact(strings[constants[6]]);
        return constants[3] != 0;
    }
}
