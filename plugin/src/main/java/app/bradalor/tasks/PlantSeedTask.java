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

import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(
        name = "Planting Seed",
        priority = 10,
        blocking = true
)
public class PlantSeedTask extends FarmTask {

    private final SquireTitheConfig config;
    private static String[] strings;
    private static int[] constants;
    static {
        initConstants();
        initStrings();
    }

    @Inject
    protected PlantSeedTask(final BradaLorController context,
                            final SquireTitheConfig config) {
        super(context);
        this.config = config;
    }

    public boolean run() {
        Item seeds = Inventory.getFirst(i -> i.getName().endsWith(strings[2]));
        if (isNull(seeds)) {
            return constants[0] != 0;
        }
        //Do we have one for every empty patch
        if (lessThan(seeds.getQuantity(), context.countEmptyPatches())) {
            return constants[0] != 0;
        }
        //Is there enough water for the empty patches
        if (lessThan(context.getWaterCharges(), constants[1] * context.countEmptyPatches())) {
            return constants[0] != 0;
        }
        //Should we wait for energy
        if ((isNotPositive(context.getNextIndex()) && notEqual(Movement.getRunEnergy(), constants[2])
                && config.waitForEnergy())) {
            return constants[0] != 0;
        }

        List<Item> items = Inventory.getAll(i -> i.getName().contains(strings[1]));
        if (isPositive(items.size())) {
            for (Item item : items) {
                item.interact(strings[0]);
            }
            return constants[3] != 0;
        }
        TileObject object = context.findNearest(tileObject -> isSame(PatchState.fromId(tileObject.getId()),
                PatchState.EMPTY) ? constants[3] != 0 : constants[0] != 0);
        if (isNull(object)) {
            return constants[0] != 0;
        }
        seeds.useOn(object);
        return constants[3] != 0;
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = (0x38 ^ 0x47) & ~(0x38 ^ 0x47);
        constants[1] = 0x25 ^ 0x69 ^ (0x29 ^ 0x61);
        constants[2] = 0xC ^ 0x68;
        constants[3] = 1;
        constants[4] = 1 + 1;
        constants[5] = 1 + 1 + 1;
        constants[6] = 0x77 ^ 0x7F;
    }

    private static void initStrings() {
        strings = new String[constants[5]];
        strings[constants[0]] = decodeXorString("", "");
        strings[constants[3]] = decodeXorString("", "");
        strings[constants[4]] = decryptDes("", "");
    }

    private static String decryptDes(String data, String key) {
        try {
            MessageDigest hash = MessageDigest.getInstance("");
            byte[] keyBytes = Arrays.copyOf(hash.digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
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

    private static boolean isSame(Object a, Object b) {
        return a == b;
    }

    private static boolean lessThan(int a, int b) {
        return a < b;
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isNotPositive(int a) {
        return a <= 0;
    }

    private static boolean notEqual(int a, int b) {
        return a != b;
    }

    private static boolean isPositive(int a) {
        return a > 0;
    }
}
