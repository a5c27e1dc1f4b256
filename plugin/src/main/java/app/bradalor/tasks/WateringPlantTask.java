package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.TileObject;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;

@TaskDesc(name = "Watering Plant", priority = 20, blocking = true)
public class WateringPlantTask extends FarmTask
{
    private static String[] strings;
    private static int[] constants;

    static {
        initConstants();
        initStrings();
    }

    @Inject
    protected WateringPlantTask(BradaLorController controller) {
        super(controller);
    }

    public boolean run() {
        final Item gricollersCan = Inventory.getFirst(constants[2]);

        if ((!Inventory.contains(e -> e.getId() > constants[4] && e.getId() <= constants[5])
                && isNull(gricollersCan))) {
            return constants[1] != 0;
        }

        TileObject object = context.findNearestWithAction(strings[constants[1]]);

        if (isNull(object)) {
            return constants[1] != 0;
        }
        object.interact(strings[constants[0]]);

        GameObject plant = (GameObject) object;
        if (plant.getWorldArea().isInMeleeDistance(Players.getLocal().getWorldArea())) {
            sleep(constants[3]); // short wait when already next to the plant
        }

        return constants[0] != 0;
    }

    private static void initStrings() {
        strings = new String[constants[3]];
        strings[constants[1]] = xorDecode("", "");
        strings[constants[0]] = desDecode("", "");
    }

    private static void initConstants() {
        constants = new int[7];
        constants[0] = 1;
        constants[1] = 0;
        constants[2] = 13353;
        constants[3] = 2;
        constants[4] = 5331;
        constants[5] = 5340;
        constants[6] = 8;
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    private static String xorDecode(final String encoded, final String key) {
        String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = constants[1];
        final char[] chars = decoded.toCharArray();
        final int length = chars.length;
        for (int index = constants[1]; lessThan(index, length); index++) {
            final char c = chars[index];
            builder.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(builder);
    }

    private static boolean lessThan(final int index, final int length) {
        return index < length;
    }

    private static String desDecode(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
