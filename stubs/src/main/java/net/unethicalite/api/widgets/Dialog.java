package net.unethicalite.api.widgets;

import net.unethicalite.client.Static;

/** Stand-in for the API's dialogs (not the real one): the scenario says what is open; answers are recorded. */
public class Dialog
{
	public static boolean isViewingOptions()
	{
		return Static.getClient().dialog.equals("options");
	}

	public static boolean isEnterInputOpen()
	{
		return Static.getClient().dialog.equals("amount");
	}

	public static void chooseOption(int option)
	{
		// Only records the choice; the real API clicks the option.
		Static.getClient().request("dialog option " + option);
	}

	public static void enterAmount(int amount)
	{
		Static.getClient().request("dialog amount " + amount);
	}
}
