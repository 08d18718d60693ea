/*
 * Shows the purchase orders of one creditor, whose number and name arrive as intent extras, in a
 * list with item decorations added. onCreate binds the layout views, puts the creditor name and
 * number in the header and calls loadPurchaseOrders, which sends a request for that creditor with
 * OrdersHandler callbacks holding this activity. onRestart empties purchaseOrders and sends the
 * same request again. The Enter key acts as a tap on the floating confirm button.
 */
package nl.prinevel.barcodescanner.ui.goods.receive.purchaseOrders;

import F1.RequestManager;

import J1.ClickHandler;

import Q1.OrdersHandler;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import j0.u_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import L.ErrorCallback;

import nl.prinevel.barcodescanner.services.manager.implementations.RequestCallback;

public class CreditorPurchaseOrdersActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Both come from the intent extras in onCreate and stay null when the intent has no extras;
     * creditorNumber becomes the request parameter and path segment.
     */
    public String creditorNumber;
    public String creditorName;

    /**
     * Public raw list that onRestart clears before each new request.
     */
    public final ArrayList purchaseOrders = new ArrayList();

    /**
     * Both are assigned only after every required view was found, so they are non-null once
     * onCreate returns without throwing.
     */
    public RecyclerView purchaseOrdersList;
    public FloatingActionButton floatingButton;

    @Override
    public final void onCreate(Bundle args) {
        super.onCreate(args);
        View root = this.getLayoutInflater().inflate(2131427359, null, false);
        // Look up the views of the layout; the first missing one is reported by its resource name
        int missingId = 2131230810;
        // missingId is moved to the next ID before each lookup, so when a lookup returns null the
        // nested ifs stop and the exception below names exactly that view.
        if ((AppBarLayout) q.a_2.d(root, 2131230810) != null) {
            missingId = 2131230930;
            TextView companyName = (TextView) q.a_2.d(root, 2131230930);
            if (companyName != null) {
                missingId = 2131230931;
                Toolbar toolbar = (Toolbar) q.a_2.d(root, 2131230931);
                if (toolbar != null) {
                    missingId = 2131230940;
                    if ((TextView) q.a_2.d(root, 2131230940) != null) {
                        missingId = 2131231033;
                        FloatingActionButton confirmSelectionButton = (FloatingActionButton) q.a_2.d(root, 2131231033);
                        if (confirmSelectionButton != null) {
                            missingId = 2131231131;
                            if ((LinearLayout) q.a_2.d(root, 2131231131) != null) {
                                missingId = 2131231261;
                                if ((TextView) q.a_2.d(root, 2131231261) != null) {
                                    missingId = 2131231397;
                                    if ((TextView) q.a_2.d(root, 2131231397) != null) {
                                        missingId = 2131231414;
                                        RecyclerView list = (RecyclerView) q.a_2.d(root, 2131231414);
                                        if (list != null) {
                                            // Content is set only after all nine lookups
                                            // succeeded; the AppBarLayout, the LinearLayout and
                                            // three of the TextViews are checked but not kept.
                                            this.setContentView((ConstraintLayout) root);
                                            this.setSupportActionBar(toolbar);
                                            // The action bar is the toolbar installed on the line
                                            // above, so it is not null here.
                                            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                                            Bundle extras = this.getIntent().getExtras();
                                            if (extras != null) {
                                                this.creditorNumber = extras.getString("creditorNumber");
                                                this.creditorName = extras.getString("creditorName");
                                            }
                                            this.floatingButton = confirmSelectionButton;
                                            this.purchaseOrdersList = list;
                                            u_2 dividerItemDecoration = new u_2(this.purchaseOrdersList.getContext());
                                            this.purchaseOrdersList.addItemDecoration(dividerItemDecoration);
                                            // With no extras the string concatenation yields the
                                            // text null (null), since Java renders null strings
                                            // that way.
                                            companyName.setText(creditorName + " (" + creditorNumber + ")");
                                            floatingButton.setOnClickListener(new ClickHandler(1, this));
                                            this.loadPurchaseOrders();
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    public final void loadPurchaseOrders() {
        // The query map and the path use the same creditor number, e.g. number 1234 gives path
        // Inkooporders/1234 with Crediteurnummer set to 1234; a null number gives
        // Inkooporders/null.
        Map params = new HashMap();
        params.put("Crediteurnummer", creditorNumber);

        RequestManager instance = RequestManager.getInstance(this);
        instance.requestWithParams("Inkooporders/"+params.get("Crediteurnummer"), params, new RequestCallback(new OrdersHandler(this), new OrdersHandler(this), new ErrorCallback(2), 1));
    }

    @Override
    public final void onRestart() {
        // Emptied before the request is sent so the reload starts from no entries instead of
        // keeping those from the previous load.
        purchaseOrders.clear();
        loadPurchaseOrders();
        super.onRestart();
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter runs the confirm button's click listener as if it were tapped; returning true
        // consumes the event so the superclass never sees it, while other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            floatingButton.performClick();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }
}
