package gg.normetro.bradalor.task;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import net.runelite.api.Client;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Drinking energy boost", priority = 20)
public class DrinkEnergyBoost extends Task {
    // Small numbers used as indices, sizes, flags and energy thresholds
    private static int[] constants;
    // Decoded string table
    private static String[] strings;

    public boolean run() {
        if (!client.isInInstancedRegion())
            return constants[1] != 0;
        if (Inventory.contains(item -> item.getName().startsWith(strings[constants[8]]))
                && !Movement.isStaminaBoosted() && Movement.getRunEnergy() < nextRunEnergy) {
            Inventory.getFirst(item -> item.getName().startsWith(strings[constants[7]]))
                    .interact(strings[constants[1]]);
            nextRunEnergy = Rand.nextInt(constants[2], constants[3]);
            return constants[4] != 0;
        }
        if (Inventory.contains(item -> item.getName().toLowerCase().contains(strings[constants[6]]))
                && Movement.getRunEnergy() < nextRunEnergy) {
            Inventory.getFirst(item -> item.getName().toLowerCase().contains(strings[constants[5]]))
                    .interact(strings[constants[4]]);
            nextRunEnergy = Rand.nextInt(constants[2], constants[3]);
            return constants[4] != 0;
        }
        return constants[1] != 0;
    }

    private int nextRunEnergy = constants[0];

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[constants[9]];
        strings[constants[1]] = decryptWithDigestKey("", "");
        strings[constants[4]] = decryptWithDigestKey("", "");
        strings[constants[5]] = decodeXor("", "");
        strings[constants[6]] = decodeXor("", "");
        strings[constants[7]] = decodeXor("", "");
        strings[constants[8]] = decodeXor("", "");
    }

    private static String decryptWithDigestKey(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[5], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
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
            if (-(0x17 ^ 0x13) >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static boolean isLess(int left, int right) {
        return left < right;
    }

    private static void initConstants() {
        constants = new int[10];
        constants[0] = 55;
        constants[1] = ((0x5 ^ 0xD) & ~(0x86 ^ 0x89)) & (((0x88 ^ 0xA5) & ~(0xDE ^ 0xB7)) ^ -" ".length());
        constants[2] = 40;
        constants[3] = 70;
        constants[4] = " ".length();
        constants[5] = "  ".length();
        constants[6] = "   ".length();
        constants[7] = 4;
        constants[8] = 5;
        constants[9] = 6;
    }

    @Inject
    public DrinkEnergyBoost(Client client) {
        this.client = client;
    }

    private final Client client;

}
