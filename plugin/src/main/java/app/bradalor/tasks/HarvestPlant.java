package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Harvesting Plant")
public class HarvestPlant extends FarmTask {
    private static String[] strings;
    private static int[] ints;

    @Inject
    protected HarvestPlant(BradaLorController context) {
        super(context);
    }

    private static boolean isNull(Object o) {
        return o == null;
    }

    private static boolean isLess(int n, int n2) {
        return n < n2;
    }

    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String o, String key) {
        o = new String(Base64.getDecoder().decode(o.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] chars = key.toCharArray();
        int x = ints[0];
        char[] cc = o.toCharArray();
        int m = cc.length;
        int i = ints[0];
        while (isLess(i, m)) {
            sb.append((char) (cc[i] ^ chars[x % chars.length]));
            x++;
            i++;
        }
        return String.valueOf(sb);
    }

    @Override
    public boolean run() {
        if (isNotNull(context.findNearestWithAction(strings[ints[0]]))) {
            return ints[0] != 0;
        }

        TileObject plant = context.findNearestWithAction(strings[ints[1]]);
        if (isNull(plant)) {
            return ints[0] != 0;
        }

        plant.interact(strings[ints[2]]);
        GameObject plantObject = (GameObject) plant;
        Player local = Players.getLocal();
        if (plantObject.getWorldArea().isInMeleeDistance(local.getWorldArea())) {
            sleep(ints[2]);
        }

        return ints[1] != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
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

    private static void initIntConstants() {
        ints = new int[4];
        ints[0] = (0x52 ^ 0x6c) & ~(0x5c ^ 0x62);
        ints[1] = " ".length();
        ints[2] = "  ".length();
        ints[3] = "   ".length();
    }

    private static void initStrings() {
        strings = new String[ints[3]];
        strings[ints[0]] = xorDecode("", "");
        strings[ints[1]] = decryptCipher("", "");
        strings[ints[2]] = xorDecode("", "");
    }

    static {
        initIntConstants();
        initStrings();
    }
}
