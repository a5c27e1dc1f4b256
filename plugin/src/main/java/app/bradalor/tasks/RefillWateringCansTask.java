package app.bradalor.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.bradalor.SquireBradaLor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.TileObject;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.Magic;
import net.unethicalite.api.magic.SpellBook;

@TaskDesc(name = "Refilling Watering Cans", priority = 100, blocking = true, register = true)
public class RefillWateringCansTask extends FarmTask
{
	private static final int WATERING_CAN = 5331;
	private static final int GRICOLLERS_CAN = 13353;
	private static final int TROUGH_ANIMATION = 832;

	private static final String TROUGH_NAME = decryptCipher("", "");
	private static final String REFILL_MESSAGE = decryptXor("", "");

	private boolean refillPending;
	private final SquireBradaLor farm;

	@Inject
	protected RefillWateringCansTask(SquireBradaLor farm, BradaLorController ctx)
	{
		super(ctx);
		this.farm = farm;

		this.refillPending = true;
	}

	@Override
	public boolean run()
	{
		if (context.countEmptyPatches() < context.getRotationLength())
		{
			refillPending = false;
			return false;
		}

		if ((Inventory.contains(GRICOLLERS_CAN) && refillPending) ||
				(!Inventory.contains(WATERING_CAN) && !Inventory.contains(GRICOLLERS_CAN)))
		{
			return false;
		}

		if (Magic.canCast(SpellBook.Lunar.HUMIDIFY))
		{
			Magic.cast(SpellBook.Lunar.HUMIDIFY, 1, true);
			refillPending = true;
			return true;
		}

		TileObject trough = TileObjects.getNearest(TROUGH_NAME);
		if (trough == null)
		{
			return false;
		}
		Inventory.getFirst(WATERING_CAN, GRICOLLERS_CAN).useOn(trough);

		return true;
	}

	@Subscribe
	public void onChatMessage(ChatMessage message)
	{
		if (message.getMessage().contains(REFILL_MESSAGE))
		{
			refillPending = true;
			farm.setGricollersCharges(1000);
		}
	}

	@Subscribe
	public void onAnimationChanged(final AnimationChanged e)
	{
		if (e.getActor() != Players.getLocal())
		{
			return;
		}

		if (e.getActor().getAnimation() == TROUGH_ANIMATION)
		{
			refillPending = true;
			farm.setGricollersCharges(1000);
		}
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

	// Decrypts Base64 text with a key derived from the digest of the given key
	private static String decryptCipher(String encoded, String key)
	{
		try
		{
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), "");
			Cipher cipher = Cipher.getInstance("");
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
