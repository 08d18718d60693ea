/*
 * Runnable that performs the action of one main-menu entry, chosen by the index given at
 * construction. Some indices start an activity directly, most go through IndexActivity.openScreen
 * with a key and target class, index 9 uses resultLauncher so a result comes back, index 10 asks
 * for logout confirmation, and index 11 reloads administrations. Any index outside 0 to 13 falls
 * to the default branch and opens goods ordering.
 */
package app.screens;

import android.content.Intent;

import app.barcode.ActivityDialogClickListener;
import androidx.appcompat.app.AlertDialog;
import app.ui.ConfirmDialogListener;

import nl.prinevel.barcodescanner.R;
import nl.prinevel.barcodescanner.ui.administration.SelectAdministrationActivity;
import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.barcode.AddBarcodeActivity;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.orders.pick.activities.PickOrderActivity;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;
import nl.prinevel.barcodescanner.ui.stock.check.CheckStockActivity;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

public final class IndexMenuClickListener implements Runnable
{
	public final int index;
	public final IndexActivity activity;
	
	public IndexMenuClickListener(IndexActivity indexActivity, int i)
	{
		this.index = i;
		this.activity = indexActivity;
	}
	
	@Override
	public final void run()
	{
		IndexActivity indexActivity = this.activity;
		switch (this.index) {
			case 0:
				// Indices 0, 4 and 8 start their activity directly instead of passing a key to
				// openScreen.
				indexActivity.startActivity(new Intent(indexActivity, RetourActivity.class));
				return;
			case 1:
				// openScreen gets a key naming the screen together with the activity class to
				// open.
				indexActivity.openScreen("OpenVoorraadMuteren", UpdateStockActivity.class);
				return;
			case 2:
				indexActivity.openScreen("OpenVoorraadVerplaatsen", MoveStockActivity.class);
				return;
			case 3:
				indexActivity.openScreen("OpenVoorraadControleren", CheckStockActivity.class);
				return;
			case 4:
				indexActivity.startActivity(new Intent(indexActivity, InterneBoekingActivity.class));
				return;
			case 5:
				indexActivity.openScreen("OpenBarcodeInvoeren", AddBarcodeActivity.class);
				return;
			case 6:
				indexActivity.openScreen("OpenOrdersVerzamelen", PickOrderActivity.class);
				return;
			case 7:
				indexActivity.openScreen("OpenLocatieWijzigen", UpdateLocationActivity.class);
				return;
			case 8:
				indexActivity.startActivity(new Intent(indexActivity, ArticleInformationActivity.class));
				return;
			case 9:
				// Launching through resultLauncher, unlike startActivity, delivers the selection
				// screen's result back to the activity.
				indexActivity.resultLauncher.launch(new Intent(indexActivity, SelectAdministrationActivity.class));
				return;
			case 10:
				// Logout confirmation dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(indexActivity);
				builder.setCancelable(false);
				builder.setTitle(R.string.title_logout_dialog);
				builder.setMessage(R.string.message_logout_dialog);
				// Only the Yes button is given the activity, through ConfirmDialogListener mode 3;
				// No uses ActivityDialogClickListener mode 5.
				builder.setPositiveButton(R.string.all_yes, new ConfirmDialogListener(3, indexActivity));
				builder.setCancelable(true);
				builder.setNegativeButton(R.string.all_no, new ActivityDialogClickListener(5));
				builder.create().show();
				return;
			case 11:
				// Rather than opening a screen, this asks the activity to load the administrations
				// again.
				indexActivity.loadAdministrations();
				return;
			case 12:
				indexActivity.openScreen("OpenOrdersInvoeren", InsertOrderActivity.class);
				return;
			case 13:
				indexActivity.openScreen("OpenGoederenOntvangen", ReceiveGoodActivity.class);
				return;
			default:
				// Reached for index 14 and any other value not listed above, including negatives.
				indexActivity.openScreen("OpenGoederenBestellen", OrderGoodActivity.class);
				return;
		}
	}
}
