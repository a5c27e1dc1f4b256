package gg.normetro.bradalor.overlay;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskManager;
import gg.normetro.bradalor.SquireBradaLor;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.client.ui.ColorScheme;
import net.runelite.client.ui.overlay.OverlayPanel;
import net.runelite.client.ui.overlay.OverlayPosition;
import net.runelite.client.ui.overlay.components.LineComponent;
import net.runelite.client.ui.overlay.components.TitleComponent;
import net.unethicalite.api.commons.Time;

import app.bradalor.tasks.BradaLorController;

public class TitheInfoBox extends OverlayPanel
{
	private final SquireBradaLor plugin;
	private final TaskManager taskManager;
	private final BradaLorController farmState;

	private static String[] labels;

	private static final int ZERO = 0;
	private static final int ONE = 1;
	private static final int TWO = 2;
	private static final int THREE = 3;
	private static final int FOUR = 4;
	private static final int FIVE = 5;
	private static final int SIX = 6;
	private static final int SEVEN = 7;
	private static final int EIGHT = 8;
	private static final int NINE = 9;
	private static final int TEN = 10;
	private static final int ELEVEN = 11;

	static {
		initLabels();
	}

	private static void initLabels() {
		labels = new String[12];
		TitheInfoBox.labels['\0'] = decryptDes("", "");
		TitheInfoBox.labels['\u0001'] = decryptXor("", "");
		TitheInfoBox.labels['\u0002'] = decryptDes("", "");
		TitheInfoBox.labels['\u0003'] = decryptDes("", "");
		TitheInfoBox.labels['\u0004'] = decryptDesEmptyKey("", "");
		TitheInfoBox.labels['\u0005'] = decryptDesEmptyKey("", "");
		TitheInfoBox.labels['\u0006'] = decryptDes("", "");
		TitheInfoBox.labels['\u0007'] = decryptDes("", "");
		TitheInfoBox.labels['\b'] = decryptDes("", "");
		TitheInfoBox.labels['\t'] = decryptXor("", "");
		TitheInfoBox.labels['\n'] = decryptDesEmptyKey("", "");
		TitheInfoBox.labels['\u000b'] = decryptXor("", "");
	}
	
	@Inject
	private TitheInfoBox(final SquireBradaLor plugin, BradaLorController state)
	{
		super();
		this.plugin = plugin;
		this.taskManager = plugin.getManager();
		this.farmState = state;
		setPosition(OverlayPosition.BOTTOM_LEFT);
	}

	@Override
	public Dimension render(Graphics2D graphics)
	{
		if (plugin.isPaintDisabled())
		{
			return null;
		}
		Duration duration = Duration.between(plugin.getStarted(), Instant.now());

		panelComponent.getChildren().add(TitleComponent.builder()
				.text(labels[ZERO])
				.color(ColorScheme.BRAND_ORANGE)
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[ONE])
				.right(Time.format(duration))
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[TWO])
				.right(labels[THREE])
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[FOUR])
				.right(taskManager.getCurrentTask())
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[FIVE])
				.right(String.valueOf(plugin.getHarvested()))
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[SIX])
				.right(String.valueOf(perHourRate(plugin.getHarvested())))
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[SEVEN])
				.right(String.valueOf(farmState.getNextIndex()))
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[EIGHT])
				.right(String.valueOf(farmState.getWaterCharges()))
				.build());
		panelComponent.getChildren().add(LineComponent.builder()
				.left(labels[NINE])
				.right(farmState.getWaterCharges() < FOUR * farmState.countEmptyPatches() ? labels[TEN] : labels[ELEVEN])
				.build());

		panelComponent.setPreferredSize(new Dimension(258 + 20, ZERO));

		return super.render(graphics);
	}

	/**
	 * Hourly rate of the given amount since the plugin started.
	 */
	public long perHourRate(int amount)
	{
		Duration duration = Duration.between(plugin.getStarted(), Instant.now());
		if (!duration.isZero())
		{
			return (int) ((double) amount * Duration.ofHours(1).toMillis() / duration.toMillis());
		}
		return 0;
	}

	private static String decryptDes(String encrypted, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(2, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private static String decryptXor(String encrypted, String key) {
		encrypted = new String(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder decrypted = new StringBuilder();
		for (int j = 0, i = 0; i < encrypted.toCharArray().length; i++, j++) {
			decrypted.append((char) (encrypted.toCharArray()[i] ^ key.toCharArray()[j % key.toCharArray().length]));
		}
		return String.valueOf(decrypted);
	}

	private static String decryptDesEmptyKey(String encrypted, String key) {
		try {
			SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher cipher = Cipher.getInstance("");
			cipher.init(2, secretKey);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
