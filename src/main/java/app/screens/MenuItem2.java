/*
 * Menu entry holding a name, an "index. name" label, an icon resource, a Runnable action, and an
 * enabled flag that starts false. The static map supplies the icon for each known menu name, and
 * any other name gets 0.
 */
package app.screens;

import java.util.HashMap;

import nl.prinevel.barcodescanner.R;

public final class MenuItem2 {
	/**
	 * Raw map from menu name to drawable id; values are read back as Integer in the constructor.
	 */
	public static final HashMap iconByName;
	
	public final String label;
	public final String name;
	public final int iconRes;
	public final Runnable action;
	public boolean enabled;
	
	// Icon drawable per menu label
	static {
		iconByName = new HashMap();
		MenuItem2.iconByName.put("Orders verzamelen", R.drawable.ic_menu_pick_orders);
		MenuItem2.iconByName.put("Orders invoeren", R.drawable.ic_menu_enter_orders);
		MenuItem2.iconByName.put("Goederen ontvangen", R.drawable.ic_menu_receive_goods);
		MenuItem2.iconByName.put("Goederen bestellen", R.drawable.ic_menu_order_goods);
		MenuItem2.iconByName.put("Voorraad muteren", R.drawable.ic_menu_update_stock);
		MenuItem2.iconByName.put("Voorraad verplaatsen", R.drawable.ic_menu_move_stock);
		MenuItem2.iconByName.put("Interne boeking", R.drawable.ic_menu_internal_booking);
		MenuItem2.iconByName.put("Voorraad controleren", R.drawable.ic_menu_check_stock);
		MenuItem2.iconByName.put("Barcode invoeren", R.drawable.ic_menu_add_barcode);
		MenuItem2.iconByName.put("Locatie wijzigen", R.drawable.ic_menu_change_location);
		MenuItem2.iconByName.put("Artikel informatie", R.drawable.ic_menu_article_info);
		MenuItem2.iconByName.put("Wijzig administratie", R.drawable.ic_menu_change_administration);
		MenuItem2.iconByName.put("Retour leverancier", R.drawable.ic_menu_supplier_return);
		MenuItem2.iconByName.put("Uitloggen", R.drawable.ic_menu_logout);
		MenuItem2.iconByName.put("Opnieuw proberen te verbinden", R.drawable.ic_menu_reconnect);
	}
	
	public MenuItem2(final String name, final int index, final Runnable action) {
		// New items start disabled, so MenuAdapter mode 0 hides them until enableItem is called
		// with their name.
		this.enabled = false;
		this.name = name;
		// For example, index 3 and name "Uitloggen" give the label "3. Uitloggen".
		this.label = index + ". " + name;
		// A name missing from the map yields icon resource 0.
		this.iconRes = (Integer) MenuItem2.iconByName.getOrDefault(name, 0);
		this.action = action;
	}
}
