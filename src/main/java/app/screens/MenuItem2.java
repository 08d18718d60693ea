package app.screens;

import java.util.HashMap;

/**
 * Menu entry with a name, numbered label, icon and action. It starts disabled.
 */
public final class MenuItem2 {
	public static final HashMap iconByName;
	
	public final String label;
	public final String name;
	public final int iconRes;
	public final Runnable action;
	public boolean enabled;
	
	// Icon drawable per menu label
	static {
		// Keys must match the menu names exactly, or the icon falls back to 0.
		iconByName = new HashMap();
		MenuItem2.iconByName.put("Orders verzamelen", 2131165360);
		MenuItem2.iconByName.put("Orders invoeren", 2131165359);
		MenuItem2.iconByName.put("Goederen ontvangen", 2131165345);
		MenuItem2.iconByName.put("Goederen bestellen", 2131165344);
		MenuItem2.iconByName.put("Voorraad muteren", 2131165368);
		MenuItem2.iconByName.put("Voorraad verplaatsen", 2131165369);
		MenuItem2.iconByName.put("Interne boeking", 2131165347);
		MenuItem2.iconByName.put("Voorraad controleren", 2131165367);
		MenuItem2.iconByName.put("Barcode invoeren", 2131165323);
		MenuItem2.iconByName.put("Locatie wijzigen", 2131165351);
		MenuItem2.iconByName.put("Artikel informatie", 2131165322);
		MenuItem2.iconByName.put("Wijzig administratie", 2131165370);
		MenuItem2.iconByName.put("Retour leverancier", 2131165363);
		MenuItem2.iconByName.put("Uitloggen", 2131165366);
		MenuItem2.iconByName.put("Opnieuw proberen te verbinden", 2131165362);
	}
	
	public MenuItem2(final String name, final int index, final Runnable action) {
		this.enabled = false;
		this.name = name;
		// For example, index 3 with "Uitloggen" gives the label "3. Uitloggen".
		this.label = index + ". " + name;
		// Names missing from the map get 0 as the icon resource.
		this.iconRes = (Integer) MenuItem2.iconByName.getOrDefault(name, 0);
		this.action = action;
	}
}
