/*
 * Decides the next move toward a farming patch. If the current patch is a GameObject the player is
 * not yet next to, the task either uses one inventory item with a decrypted action, or turns on
 * run and walks to a free tile beside the patch. That tile is chosen by path distance to the next
 * patch, with straight distance to the patch after it breaking ties. run returns true when it has
 * acted this tick and false when there was nothing for it to do. Static setup fills the numeric
 * table first, because the string table is built from it.
 */
package gg.normetro.bradalor.task;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.manager.PatchManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Objects;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

import app.bradalor.tasks.FarmPatch;

@TaskDesc(
        name = "Walking towards the next patch",
        priority = 50,
        blocking = true
)
public class WalkNextPatch extends PatchTask
{
    private static int[] constants;
    private static String[] strings;

    /**
     * The order matters: initStrings reads constants for the array size, slot index, key length
     * and cipher mode.
     */
    static
    {
        initConstants();
        initStrings();
    }

    private final Client client;

    @Inject
    protected WalkNextPatch(PatchManager patchManager, Client client)
    {
        super(patchManager);
        this.client = client;
    }

    private static void initConstants()
    {
        // Evaluated, index 0 is 0, 1 is 1, 3 is 2, 4 is 3, 5 is -1 and 6 is 8. They serve as
        // booleans, indices, tile offsets and cipher settings in the code below.
        constants = new int[7];
        constants[0] = (0x16 ^ 0x2D) & ~(0x48 ^ 0x73);
        constants[1] = " ".length();
        constants[2] = -(~0x240A & 0x660B) & (~0x982 & 0x7FEE);
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = -" ".length();
        constants[6] = 0xA5 ^ 0xAD;
    }

    private static void initStrings()
    {
        strings = new String[constants[1]];
        strings[constants[0]] = decryptDes("pSEhJeYDu1k=",
                "ERQgc");
    }

    // Decodes a Base64 DES-encrypted string, keyed by the MD5 digest of the given key
    private static String decryptDes(String data, String key)
    {
        try
        {
            // MD5 gives 16 bytes, which are cut to 8, the DES key size. Mode 2 is
            // Cipher.DECRYPT_MODE. On any failure the stack trace is printed and null is stored in
            // the string slot.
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

    @Override
    public boolean run()
    {
        // With constants[1] equal to 1, the predicate accepts every candidate.
        final TileObject patch = patchManager.getPatch(candidate ->
                constants[1] != 0);
        if (Objects.isNull(patch) || !(patch instanceof GameObject))
        {
            return constants[0] != 0;
        }
        final GameObject gameObject = (GameObject) patch;
        final Player player = Players.getLocal();
        // The player is already beside the patch, so returning false leaves it to other tasks.
        if (gameObject.getWorldArea().isInMeleeDistance(player.getWorldArea()))
        {
            return constants[0] != 0;
        }


        final int[] ids = new int[constants[1]];
        ids[constants[0]] = constants[2];
        // If the inventory holds that one item id, the first such item is used with the decrypted
        // action, and the tick counts as handled.
        if (Inventory.contains(ids))
        {
            final int[] firstIds = new int[constants[1]];
            firstIds[constants[0]] = constants[2];
            Inventory.getFirst(firstIds).interact(strings[constants[0]]);
            return constants[1] != 0;
        }


        if (!Movement.isRunEnabled())
        {
            Movement.toggleRun();
        }

        if (Movement.isWalking())
        {
            final WorldPoint destination = Movement.getDestination();
            // This avoids re-pathing. If the current walk already ends next to the patch and that
            // destination is at most 1 path step from the player, the walk is left alone.
            if (Objects.nonNull(destination) && gameObject.getWorldArea().isInMeleeDistance(destination)
                    && constants[1] >= destination.distanceToPath(client, player.getWorldLocation()))
            {
                return constants[0] != 0;
            }
        }

        // Offsets 2 and 3 fetch patches further along the route. Both are needed to rank the
        // tiles, so if either is missing the task gives up.
        final GameObject nextPatch = (GameObject) patchManager.getPatch(candidate ->
                constants[1] != 0, constants[3]);
        final GameObject followingPatch = (GameObject) patchManager.getPatch(candidate ->
                constants[1] != 0, constants[4]);
        if (Objects.isNull(nextPatch) || Objects.isNull(followingPatch))
        {
            return constants[0] != 0;
        }
        // Pick a free tile next to the current patch, closest to the next patches
        final WorldPoint target = gameObject.getWorldArea().toWorldPointList().stream()
                .flatMap(point ->
                        Objects.equals(patchManager.getPatch(), FarmPatch.PATCH_13_SOUTH) ?
                                Stream.of(point.dy(constants[1])) :
                                Stream.of(point.dx(constants[5]), point.dx(constants[1])))
                .filter(point ->
                        !gameObject.getWorldArea().contains(point)
                                && !nextPatch.getWorldArea().contains(point)
                                && !followingPatch.getWorldArea().contains(point))
                .filter(point ->
                        gameObject.getWorldArea().isInMeleeDistance(point))
                .min(Comparator.comparingDouble(value ->
                        ((WorldPoint) value).distanceToPath(client, nextPatch.getWorldArea().getCenter()))
                        .thenComparing(other ->
                                ((WorldPoint) other).distanceTo2DHypotenuse(followingPatch.getWorldArea().getCenter()))).orElse(null);
        // Each patch tile is shifted +1 on y for PATCH_13_SOUTH, and -1 and +1 on x otherwise.
        // Shifted tiles that fall inside any of the three patches, or are not within melee
        // distance of the current patch, are dropped. If none are left, target is null and the
        // task returns false.
        if (Objects.isNull(target))
        {
            return constants[0] != 0;
        }
        // The destination is set and true is returned at once, without waiting for the walk to
        // finish.
        Movement.setDestination(target);

        return constants[1] != 0;
    }
}
