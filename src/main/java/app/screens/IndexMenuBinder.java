/*
 * ConfigureCallback that sets up the IndexActivity menu in one of two modes. Mode 0 stores the
 * holder's inner MultiStateHolder as activity.permissions and leaves only the administration and
 * logout items enabled. Any other mode puts activity.permissions back into holder.value, disables
 * every item, and offers each menu entry to IndexActivity.addMenuItemIfAllowed with its name, a
 * setting key and a permission key. Mode 1 therefore reads the permissions that were last stored
 * on the activity.
 */
package app.screens;

import callbacks.ConfigureCallback;
import app.ui3.MultiStateHolder;

import nl.prinevel.barcodescanner.ui.index.IndexActivity;

public final class IndexMenuBinder implements ConfigureCallback
{
	public final int mode;
	public final IndexActivity activity;
	
	public IndexMenuBinder(IndexActivity indexActivity, int i)
	{
		this.mode = i;
		this.activity = indexActivity;
	}
	
	@Override
	public final void onConfigure(MultiStateHolder holder)
	{
		switch (this.mode) {
			case 0:
				// In mode 0 the holder wraps the permissions as its value, and that inner holder
				// is what gets stored.
				MultiStateHolder multiStateHolder = (MultiStateHolder) holder.value;
				IndexActivity indexActivity = this.activity;
				indexActivity.permissions = multiStateHolder;
				indexActivity.disableMenuItems();
				indexActivity.indexAdapter.enableItem("Wijzig administratie");
				indexActivity.indexAdapter.enableItem("Uitloggen");
				return;
			default:
				IndexActivity activity = this.activity;
				// Sets the holder's value before any addMenuItemIfAllowed call receives the
				// holder.
				holder.value = activity.permissions;
				activity.disableMenuItems();
				IndexActivity.addMenuItemIfAllowed(activity, "Orders verzamelen", "OrdersVerzamelenIngeschakeld", "MagOrdersVerzamelen", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Goederen ontvangen", "GoederenOntvangenIngeschakeld", "MagGoederenOntvangen", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Orders invoeren", "OrdersInvoerenIngeschakeld", "MagOrdersInvoeren", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Goederen bestellen", "GoederenBestellenIngeschakeld", "MagGoederenBestellen", holder);
				// This entry passes the same two keys as "Goederen ontvangen".
				IndexActivity.addMenuItemIfAllowed(activity, "Retour leverancier", "GoederenOntvangenIngeschakeld", "MagGoederenOntvangen", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Voorraad muteren", "VooraadMuterenIngeschakeld", "MagVoorraadMuteren", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Voorraad verplaatsen", "VoorraadVerplaatsenIngeschakeld", "MagVoorraadVerplaatsen", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Interne boeking", "InterneBoekingIngeschakeld", "MagInterneBoeking", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Voorraad controleren", "VoorraadControlerenIngeschakeld", "MagVoorraadControleren", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Barcode invoeren", "BarcodeInvoerenIngeschakeld", "MagBarcodeInvoeren", holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Locatie wijzigen", "LocatieWijzigenIngeschakeld", "MagLocatieWijzigen", holder);
				// These last three pass null for both keys instead of a setting or permission
				// name.
				IndexActivity.addMenuItemIfAllowed(activity, "Artikel informatie", null, null, holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Wijzig administratie", null, null, holder);
				IndexActivity.addMenuItemIfAllowed(activity, "Uitloggen", null, null, holder);
				return;
		}
	}
}
