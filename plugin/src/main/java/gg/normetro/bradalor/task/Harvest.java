package gg.normetro.bradalor.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.manager.PatchManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.unethicalite.api.entities.Players;

@TaskDesc(name = "Harvesting Plant")
public class Harvest extends PatchTask {

    private static final int ZERO = 0;



    private static int two;
    private static int three;
    private static int desKeyLength;
    private static String skipAction;
    private static String harvestableAction;
    private static String harvestAction;

    static {
        initInts();
        initStrings();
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

    private static boolean isNotNull(Object value) {
        if (value != null)
            return true;
        return false;
    }

    @Override
    public boolean run() {
        TileObject plant = patchManager.getPatch(skipAction);
        if (isNotNull(plant)) {
            return false;
        }
        TileObject harvestable = patchManager.getPatch(harvestableAction);
        if (isNull(harvestable)) {
            return false;
        }
        harvestable.interact(harvestAction);
        WorldArea patchArea = ((GameObject)harvestable).getWorldArea();
        Player player = Players.getLocal();
        if (patchArea.isInMeleeDistance(player.getWorldArea())) {
            sleep(two);
        }
        return two != three;
    }

    private static boolean isNull(Object value) {
        if (value == null)
            return true;
        return false;
    }

    private static void initStrings() {
        skipAction = xorDecode("", "");
        harvestableAction = decryptDes("", "");
        harvestAction = decryptDes("", "");
    }

    private static void initInts() {
        two = 2;
        three = 3;
        desKeyLength = 8;
    }

    @Inject
    protected Harvest(PatchManager patchManager) {
        super(patchManager);
    }

}
