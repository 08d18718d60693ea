/*
 * Callback used by three screens, each through a different interface: debtor selection in the
 * debtor search, order filtering on the purchase order details screen, and handling a login
 * response on the login screen. Its two Object fields hold different things depending on the
 * constructor. The first constructor stores login data and a list. The second stores the user name
 * in loginData and the AppSettings in ordersOrNumbers. Each method casts the fields back to the
 * types its own screen passed in.
 */
package app.orders.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.base.BaseScanActivity;
import app.ui3.MultiStateHolder;
import nl.prinevel.barcodescanner.models.Debtor;
import nl.prinevel.barcodescanner.models.PurchaseOrder;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.login.LoginActivity;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;
import app.settings.AppSettings;
import session.LoginEvent;
import session.LoginSession;
import callbacks.DebtorListener;
import callbacks.JsonObjectCallback;
import callbacks.OrdersCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class LoginCallback implements OrdersCallback, JsonObjectCallback, DebtorListener {

    public final BaseScanActivity activity;

    public final Object loginData;

    public final Object ordersOrNumbers;

    public LoginCallback(BaseScanActivity activity, Object loginData, ArrayList ordersOrNumbers) {
        this.activity = activity;
        this.loginData = loginData;
        this.ordersOrNumbers = ordersOrNumbers;
    }
    /**
     * Here ordersOrNumbers holds the AppSettings and loginData holds the user name; onJsonResult
     * casts them back in exactly this arrangement.
     */
    public LoginCallback(LoginActivity activity, AppSettings settings, String user) {
        this.activity = activity;
        this.ordersOrNumbers = settings;
        this.loginData = user;
    }

    @Override
    public void onDebtorSelected(Debtor debtor) {
        JSONArray loginData = (JSONArray)this.loginData;
        ArrayList ordersOrNumbers = (ArrayList)this.ordersOrNumbers;
        SearchDebtorActivity activity = (SearchDebtorActivity)this.activity;

        try {
            // Selection goes ahead only if loginData has a JSON object at the debtor's index in
            // the list. A debtor missing from the list gives index -1, getJSONObject throws, and
            // the error is only logged.
            loginData.getJSONObject(ordersOrNumbers.indexOf(debtor));
            activity.selectDebtor(debtor);
        } catch (JSONException e) {
            Timber.e(e);
        }
    }

    @Override
    public void onOrdersLoaded(ArrayList purchaseOrders) {
        PurchaseOrderDetailsActivity activity = (PurchaseOrderDetailsActivity) this.activity;

        ArrayList filteredOrders = new ArrayList();
        Iterator iterator = purchaseOrders.iterator();

        // "Yes" keeps every order, otherwise only the requested order numbers are kept
        while(iterator.hasNext()) {
            PurchaseOrder order = (PurchaseOrder)iterator.next();
            Timber.d(order.toString());
            if(((String)loginData).equals("Yes")) {
                filteredOrders.add(order);
            } else if(((ArrayList) ordersOrNumbers).contains(order.getOrderNumber())) {
                filteredOrders.add(order);
            }
        }

        // The filtered list is published through the view model's state LiveData for the screen's
        // observers, and the overlay is hidden only after that.
        activity.orderLineViewModel.state.setValue(filteredOrders);
        activity.loadingOverlay.hide();
    }

    @Override
    public void onJsonResult(JSONObject jsonObject) {
        AppSettings settings = (AppSettings)this.ordersOrNumbers;
        String user = (String)this.loginData;
        LoginActivity activity = (LoginActivity)this.activity;

        MultiStateHolder holder;
        Exception error;
        try {
            // Building the holder parses the response. If that parse or storing the user throws,
            // nothing is written to preferences and the error message goes to an
            // ActivityResultListener with code 2.
            holder = new MultiStateHolder(jsonObject);
            settings.storeUser(user);
        } catch (Exception e) {
            error = e;
            Timber.e(error);
            // The login screen is told, as of a refused login.
            new app.net.ActivityResultListener(activity, 2, settings).onError(error.getMessage());
            return;
        }

        Context context = settings.context;

        try {
            // Both edits target the "Login" preferences file in private mode. One saves the raw
            // response JSON and the other a Gson serialisation of the parsed holder; apply()
            // writes each one asynchronously.
            SharedPreferences.Editor editor = context.getSharedPreferences("Login", 0).edit();
            editor.putString("loginJson", jsonObject.toString());
            editor.apply();
            SharedPreferences.Editor userEditor = context.getSharedPreferences("Login", 0).edit();
            Gson gson = new Gson();
            userEditor.putString("loggedInUser", gson.toJson(holder));
            userEditor.apply();
            settings.applyLogin(jsonObject);
            MutableLiveData loginResult = activity.viewModel.loginResult;
            // The name is the value of the holder nested inside the parsed holder's value; a
            // LoginEvent carrying it is set on loginResult for whatever observes it.
            String name = (String)((MultiStateHolder) holder.value).value;
            LoginSession session = new LoginSession();
            session.name = name;
            LoginEvent event = new LoginEvent();
            event.session = session;
            loginResult.setValue(event);
        } catch (Exception e) {
            error = e;
            Timber.e(error);
            new app.net.ActivityResultListener(activity, 2, settings).onError(error.getMessage());
        }

    }
}
