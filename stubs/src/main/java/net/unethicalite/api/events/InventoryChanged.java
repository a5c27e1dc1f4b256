package net.unethicalite.api.events;

/** Stand-in for the API's event (not the real one): an item of the inventory changed. */
public class InventoryChanged
{
	private final int itemId;

	public InventoryChanged(int itemId)
	{
		this.itemId = itemId;
	}

	public int getItemId()
	{
		return itemId;
	}
}
