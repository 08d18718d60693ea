package app.retour;

import actions.ActionHandler;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.CreditorAdapter;
import nl.prinevel.barcodescanner.ui.retour.ScanStateViewModel;
import app.net.UiUpdateListener;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.prinevel.barcodescanner.models.Article;
import nl.prinevel.barcodescanner.models.Creditor;
import nl.prinevel.barcodescanner.ui.retour.RetourActivity;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Observer and API callback for the retour screen; the kind selects which behaviour runs.
 */
public final class RetourObserver implements Observer, callbacks.JsonObjectCallback, callbacks.ErrorCallback, callbacks.SuccessCallback {
    /**
     * Each callback branches on kind. onChanged handles 0, 1, 6, 7, 8 and 9, and every other kind
     * updates the list count. onError handles 3 and 5. onJsonResult handles 2, and any other kind
     * builds the creditor list.
     */
    public final int kind;
    public final RetourActivity activity;

    public RetourObserver(RetourActivity retourActivity, int i) {
        this.kind = i;
        this.activity = retourActivity;
    }

    @Override
    public void onChanged(Object obj) {
        boolean z = true;
        RetourActivity retourActivity = this.activity;
        switch (this.kind) {
            case 0:
                retourActivity.selectTab((Integer) obj);
                return;
            case 1:
                // 0 and 8 are View.VISIBLE and View.GONE.
                if (((Boolean) obj).booleanValue()) {
                    ((LinearLayout) retourActivity.binding.searchBar).setVisibility(0);
                    // The keyboard is shown only if the search bar actually took focus.
                    if (((LinearLayout) retourActivity.binding.searchBar).requestFocus()) {
                        ((InputMethodManager) retourActivity.getSystemService("input_method")).showSoftInput((EditText) retourActivity.binding.searchInput, 1);
                        return;
                    }
                    return;
                }
                ((LinearLayout) retourActivity.binding.searchBar).setVisibility(8);
                return;
            case 6:
                Creditor creditor = (Creditor) obj;
                // A null creditor, as set by reset, leaves the search text unchanged.
                if (creditor != null) {
                    retourActivity.retourViewModel.searchText.setValue(creditor.getName());
                }
                return;
            case 7:
                Boolean bool = (Boolean) obj;
                // The loading flag doubles as the pending-changes flag. RetourDialogListener kind
                // 0 reads it to choose between reset and finish.
                retourActivity.hasPendingChanges = bool.booleanValue();
                // True switches to the scanning tabs and turns scanning on. False shows the
                // creditor list again but does not re-show the search bar.
                if (bool.booleanValue()) {
                    ((RecyclerView) retourActivity.binding.creditorList).setVisibility(8);
                    ((LinearLayout) retourActivity.binding.creditorHeader).setVisibility(8);
                    ((LinearLayout) retourActivity.binding.searchBar).setVisibility(8);
                    ((TabLayout) retourActivity.binding.tabLayout).setVisibility(0);
                    ((FrameLayout) retourActivity.binding.tabContainer).setVisibility(0);
                    retourActivity.menuViewModel.scanning.setValue(Boolean.TRUE);
                    return;
                }
                ((RecyclerView) retourActivity.binding.creditorList).setVisibility(0);
                ((LinearLayout) retourActivity.binding.creditorHeader).setVisibility(0);
                ((TabLayout) retourActivity.binding.tabLayout).setVisibility(8);
                ((FrameLayout) retourActivity.binding.tabContainer).setVisibility(8);
                retourActivity.menuViewModel.scanning.setValue(Boolean.FALSE);
                return;
            case 8:
                ScanStateViewModel scanStateViewModel = retourActivity.menuViewModel;
                // hasItems is true only for a count above zero.
                if (((Integer) obj).intValue() <= 0) {
                    z = false;
                }
                scanStateViewModel.hasItems.setValue(Boolean.valueOf(z));
                return;
            case 9:
                String str = (String) obj;
                // Searches by article only while no creditor is selected and the text is
                // non-empty. Results go to kind 2 and errors to kind 3.
                if ((Creditor) retourActivity.retourViewModel.selectedCreditor.getValue() == null && str != null && !str.isEmpty()) {
                    retourActivity.apiHelper.searchArticle(new RetourObserver(retourActivity, 2), new RetourObserver(retourActivity, 3), "", str, "", "");
                    return;
                }
                return;
            default:
                // The third tab reads "Lijst: n" when n is above zero, otherwise "Lijst". getTabAt
                // returns null when there are fewer than three tabs.
                retourActivity.listCount = (Integer) obj;
                TabLayout.Tab tab = ((TabLayout) retourActivity.binding.tabLayout).getTabAt(2);
                if (tab != null) {
                    tab.setText(retourActivity.listCount > 0 ? "Lijst: " + retourActivity.listCount : "Lijst");
                    return;
                }
                return;
        }
    }

    @Override
    public void onSuccess() {
        RetourActivity retourActivity = this.activity;
        Toast.makeText(retourActivity, "Retour(s) verwerkt", 1).show();
        retourActivity.setupTabs();
        retourActivity.retourViewModel.reset();
    }

    @Override
    public void onError(String str) {
        switch (this.kind) {
            // An article search error uses a different string resource from every other kind.
            case 3:
                RetourActivity retourActivity = this.activity;
                dialogs.DialogHelper.showErrorDialog(retourActivity, 2131755082, str);
                return;
            case 5:
                RetourActivity retourActivity2 = this.activity;
                dialogs.DialogHelper.showErrorDialog(retourActivity2, 2131755073, str);
                return;
            default:
                RetourActivity retourActivity3 = this.activity;
                dialogs.DialogHelper.showErrorDialog(retourActivity3, 2131755073, str);
                return;
        }
    }

    @Override
    public void onJsonResult(JSONObject jSONObject) {
        Object obj = null;
        RetourActivity retourActivity = this.activity;
        switch (this.kind) {
            case 2:
                // A null result shows a toast, and no article is added.
                if (jSONObject == null) {
                    Toast.makeText(retourActivity, 2131755069, 1).show();
                    return;
                }
                Article article = Article.fromJson(jSONObject.toString());
                // optString gives an empty string when "Crediteur" is missing, so no creditor will
                // match.
                String strOptString = jSONObject.optString("Crediteur");
                List list = (List) retourActivity.retourViewModel.creditors.getValue();
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (((Creditor) next).getNumber().equals(strOptString)) {
                            obj = next;
                            break;
                        }
                    }
                }
                Creditor creditor = (Creditor) obj;
                // With no creditors loaded or no matching number, the article is discarded and
                // only the info dialog is shown.
                if (creditor == null) {
                    dialogs.DialogHelper.showInfoDialog(Boolean.TRUE, retourActivity, 2131755068, 2131755067, 2131755385);
                    return;
                }
                Toast.makeText(retourActivity, 2131755608, 0).show();
                // The creditor is selected before loading turns true. The kind 7 observer then
                // switches the screen to scanning.
                retourActivity.retourViewModel.selectedCreditor.setValue(creditor);
                retourActivity.retourViewModel.addArticle(article);
                retourActivity.retourViewModel.loading.setValue(Boolean.TRUE);
                return;
            default:
                ((RecyclerView) retourActivity.binding.creditorList).setLayoutManager(new LinearLayoutManager(retourActivity));
                CreditorAdapter creditorAdapter = new CreditorAdapter();
                creditorAdapter.listener = new ActionHandler(retourActivity, 1, creditorAdapter);
                MutableLiveData loading = retourActivity.retourViewModel.loading;
                // Defaulted to false before observing, so the kind 7 observer never unboxes a
                // null.
                if (loading.getValue() == null) {
                    loading.setValue(Boolean.FALSE);
                }
                loading.observe(retourActivity, new RetourObserver(retourActivity, 7));
                retourActivity.retourViewModel.creditors.observe(retourActivity, new UiUpdateListener(6, creditorAdapter));
                ((RecyclerView) retourActivity.binding.creditorList).setAdapter(creditorAdapter);
                RetourViewModel retourViewModel = retourActivity.retourViewModel;
                Gson gson = new Gson();
                try {
                    // Creditors come as JSON array text in the Value of the first Instellingen
                    // entry. Only JSONException is caught.
                    JsonArray jsonArray = gson.fromJson((String) jSONObject.getJSONArray("Instellingen").getJSONObject(0)
                            .get("Value"), JsonArray.class);
                    ArrayList arrayList = new ArrayList();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        arrayList.add(Creditor.fromJson(jsonArray.get(i).getAsJsonObject().toString()));
                    }
                    obj = arrayList;
                } catch (JSONException unused) {
                    Timber.e("JSON error", new Object[0]);
                }
                // Set to null when parsing hit a JSONException.
                retourViewModel.creditors.setValue(obj);
                return;
        }
    }
}
