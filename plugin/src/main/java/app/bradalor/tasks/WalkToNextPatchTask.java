package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Walking towards the next patch", priority = 50, blocking = true)
public class WalkToNextPatchTask extends FarmTask
{
	private static final int GRICOLLERS_FERTILISER = 13420;

	private static final String FERTILISER_ACTION = decryptDes("", "");
	private static final String ITEM_ACTION = decryptXor("", "");
	private static final String ITEM_NAME_PART = decryptDes("", "");
	private static final String CHECK_NAME_PART = decryptDes("", "");

	private final Client client;

	@Inject
	protected WalkToNextPatchTask(BradaLorController ctx, Client client)
	{
		super(ctx);
		this.client = client;
	}

	@Override
	public boolean run()
	{
		final TileObject patch = context.findNearest((object) -> true);
		if (patch == null || !(patch instanceof GameObject))
			return false;

		var patchObject = ((GameObject) patch);
		var player = Players.getLocal();

		if (patchObject.getWorldArea().isInMeleeDistance(player.getWorldArea()))
			return false;

		if (Inventory.contains(GRICOLLERS_FERTILISER))
		{
			Inventory.getFirst(GRICOLLERS_FERTILISER).interact(FERTILISER_ACTION);
			return true;
		}
		else if (Inventory.contains((item) -> item.getName().toLowerCase().contains(CHECK_NAME_PART)))
		{
			Inventory.getFirst((item) -> item.getName().toLowerCase().contains(ITEM_NAME_PART)).interact(ITEM_ACTION);
			return true;
		}

		if (!Movement.isRunEnabled())
			Movement.toggleRun();

		if (Movement.isWalking())
		{
			final var dest = Movement.getDestination();
			if (dest != null && patchObject.getWorldArea().isInMeleeDistance(dest) &&
					dest.distanceToPath(client, player.getWorldLocation()) <= 1)
				return false;
		}

		final var left = (GameObject) context.findNearestInRotation((object) -> true, 2);
		final var right = (GameObject) context.findNearestInRotation((object) -> true, 3);

		if (left == null || right == null)
			return false;

		final var end = patchObject.getWorldArea().toWorldPointList()
				.stream()
				.flatMap(x -> {
					if (context.getCurrentPatch() == FarmPatch.PATCH_13_SOUTH)
						return Stream.of(x.dy(1));

					return Stream.of(x.dx(-1), x.dx(1));
				}).filter(x -> !patchObject.getWorldArea().contains(x) && !left.getWorldArea().contains(x) && !right.getWorldArea().contains(x))
				.filter(x -> patchObject.getWorldArea().isInMeleeDistance(x))
				.min(Comparator.comparingDouble((WorldPoint p) -> p.distanceToPath(client, left.getWorldArea().getCenter()))
						.thenComparing(p -> p.distanceTo2DHypotenuse(right.getWorldArea().getCenter())))
				.orElse(null);

		if (end == null)
			return false;

		Movement.setDestination(end);
		return true;
	}

	// Base64-decodes the text, then XORs it with the repeating key
	private static String decryptXor(String encoded, String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder builder = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : encoded.toCharArray())
		{
			builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(builder);
	}

	// Decrypts Base64 text with DES, keyed by the first 8 bytes of the key's digest
	private static String decryptDes(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
