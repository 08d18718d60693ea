/*
 * Acts as both LiveData observer and API callback for the retour screen, with kind selecting the
 * branch in each method. Search text (kind 9) starts an article search. Its result (kind 2)
 * selects the article's creditor, adds the article and sets loading. The loading observer (kind 7)
 * then swaps the creditor list for the tab view. The default JSON branch loads the creditors and
 * wires those observers, while onSuccess and onError handle the outcome of submitting a retour.
 */
package app.retour;

import actions.ActionHandler;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.list.CreditorAdapter;
import nl.prinevel.barcodescanner.ui.retour.ScanStateViewModel;
import app.net.UiUpdateListener;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nl.prinevel.barcodescanner.R;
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
    public final int kind;
    public final RetourActivity activity;

    public RetourObserver(RetourActivity retourActivity, int i) {
        this.kind = i;
        this.activity = retourActivity;
    }

    @Override
    public void onChanged(Object value) {
        boolean hasItems = true;
        RetourActivity retourActivity = this.activity;
        switch (this.kind) {
            case 0:
                retourActivity.selectTab((Integer) value);
                return;
            case 1:
                if (((Boolean) value).booleanValue()) {
                    retourActivity.binding.searchBar.setVisibility(View.VISIBLE);
                    // The keyboard is only requested when the search bar actually took focus, and
                    // it is shown for the search input.
                    if (retourActivity.binding.searchBar.requestFocus()) {
                        ((InputMethodManager) retourActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(retourActivity.binding.searchInput, InputMethodManager.SHOW_IMPLICIT);
                        return;
                    }
                    return;
                }
                retourActivity.binding.searchBar.setVisibility(View.GONE);
                return;
            // Copies a newly set creditor's name into the search text. A null creditor, as set by
            // reset, leaves the text unchanged.
            case 6:
                Creditor creditor = (Creditor) value;
                if (creditor != null) {
                    retourActivity.retourViewModel.searchText.setValue(creditor.getName());
                }
                return;
            case 7:
                Boolean loading = (Boolean) value;
                // The loading flag doubles as the pending-changes flag, which the dialog
                // listener's kind 0 reads to choose between reset and finish.
                retourActivity.hasPendingChanges = loading.booleanValue();
                // TRUE hides the creditor list, its header and the search bar, shows the tabs, and
                // marks the menu as scanning. FALSE reverses this, except that the search bar's
                // visibility is left to kind 1.
                if (loading.booleanValue()) {
                    retourActivity.binding.creditorList.setVisibility(View.GONE);
                    retourActivity.binding.creditorHeader.setVisibility(View.GONE);
                    retourActivity.binding.searchBar.setVisibility(View.GONE);
                    retourActivity.binding.tabLayout.setVisibility(View.VISIBLE);
                    retourActivity.binding.tabContainer.setVisibility(View.VISIBLE);
                    retourActivity.menuViewModel.scanning.setValue(Boolean.TRUE);
                    return;
                }
                retourActivity.binding.creditorList.setVisibility(View.VISIBLE);
                retourActivity.binding.creditorHeader.setVisibility(View.VISIBLE);
                retourActivity.binding.tabLayout.setVisibility(View.GONE);
                retourActivity.binding.tabContainer.setVisibility(View.GONE);
                retourActivity.menuViewModel.scanning.setValue(Boolean.FALSE);
                return;
            case 8:
                ScanStateViewModel scanStateViewModel = retourActivity.menuViewModel;
                // Example: a count of 0 sets hasItems to false, while 3 sets it to true.
                if (((Integer) value).intValue() <= 0) {
                    hasItems = false;
                }
                scanStateViewModel.hasItems.setValue(Boolean.valueOf(hasItems));
                return;
            case 9:
                String text = (String) value;
                // A search runs only while no creditor is selected and the text is non-empty. Its
                // result arrives in onJsonResult kind 2 and any failure in onError kind 3.
                if ((Creditor) retourActivity.retourViewModel.selectedCreditor.getValue() == null && text != null && !text.isEmpty()) {
                    retourActivity.apiHelper.searchArticle(new RetourObserver(retourActivity, 2), new RetourObserver(retourActivity, 3), "", text, "", "");
                    return;
                }
                return;
            default:
                // Stores the count and labels the third tab with it, for example "Lijst: 3" for 3
                // and the bare label for 0 or less. When there are fewer than three tabs, getTabAt
                // returns null and only the count is kept.
                retourActivity.listCount = (Integer) value;
                TabLayout.Tab tab = retourActivity.binding.tabLayout.getTabAt(2);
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
        Toast.makeText(retourActivity, "Retour(s) verwerkt", Toast.LENGTH_LONG).show();
        retourActivity.setupTabs();
        retourActivity.retourViewModel.reset();
    }

    @Override
    public void onError(String message) {
        // Kind 3 (the article search) reports with the notice title; kind 5 (the submission) and
        // every other kind use the error title.
        switch (this.kind) {
            case 3:
                RetourActivity retourActivity = this.activity;
                dialogs.DialogHelper.showErrorDialog(retourActivity, R.string.notice_title, message);
                return;
            case 5:
                RetourActivity retourActivity2 = this.activity;
                dialogs.DialogHelper.showErrorDialog(retourActivity2, R.string.error_title, message);
                return;
            default:
                RetourActivity retourActivity3 = this.activity;
                dialogs.DialogHelper.showErrorDialog(retourActivity3, R.string.error_title, message);
                return;
        }
    }

    @Override
    public void onJsonResult(JSONObject json) {
        Object result = null;
        RetourActivity retourActivity = this.activity;
        switch (this.kind) {
            case 2:
                if (json == null) {
                    Toast.makeText(retourActivity, R.string.dialog_article_not_found_message, Toast.LENGTH_LONG).show();
                    return;
                }
                Article article = Article.fromJson(json.toString());
                String creditorNumber = json.optString("Crediteur");
                List creditors = (List) retourActivity.retourViewModel.creditors.getValue();
                if (creditors != null) {
                    // Finds the first creditor whose number equals the article's "Crediteur"
                    // field. The result stays null when the creditor list is missing or has no
                    // match.
                    Iterator it = creditors.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (((Creditor) next).getNumber().equals(creditorNumber)) {
                            result = next;
                            break;
                        }
                    }
                }
                Creditor creditor = (Creditor) result;
                // Without a known creditor, the article is not added and loading is not set.
                if (creditor == null) {
                    dialogs.DialogHelper.showDialog(Boolean.TRUE, retourActivity, R.string.retour_creditor_unknown_title, R.string.retour_creditor_unknown_message, R.string.dialog_ok);
                    return;
                }
                Toast.makeText(retourActivity, R.string.retour_creditor_selected, Toast.LENGTH_SHORT).show();
                // The creditor is set before the article is added, and loading is set last. This
                // way the kind 7 observer switches to the tab view with both already in place.
                retourActivity.retourViewModel.selectedCreditor.setValue(creditor);
                retourActivity.retourViewModel.addArticle(article);
                retourActivity.retourViewModel.loading.setValue(Boolean.TRUE);
                return;
            default:
                // The default kind sets up the creditor picker from the settings response: the
                // list view, its adapter, and the observers for loading and creditors.
                retourActivity.binding.creditorList.setLayoutManager(new LinearLayoutManager(retourActivity));
                CreditorAdapter creditorAdapter = new CreditorAdapter();
                creditorAdapter.listener = new ActionHandler(retourActivity, 1, creditorAdapter);
                MutableLiveData loading = retourActivity.retourViewModel.loading;
                // An unset loading gets FALSE first, so the kind 7 observer receives a value on
                // registering and shows the creditor list.
                if (loading.getValue() == null) {
                    loading.setValue(Boolean.FALSE);
                }
                loading.observe(retourActivity, new RetourObserver(retourActivity, 7));
                retourActivity.retourViewModel.creditors.observe(retourActivity, new UiUpdateListener(6, creditorAdapter));
                retourActivity.binding.creditorList.setAdapter(creditorAdapter);
                RetourViewModel retourViewModel = retourActivity.retourViewModel;
                Gson gson = new Gson();
                try {
                    // The creditors arrive as JSON array text in the "Value" field of the first
                    // "Instellingen" entry. That text is therefore parsed a second time with Gson,
                    // and each element becomes a Creditor.
                    JsonArray jsonArray = gson.fromJson((String) json.getJSONArray("Instellingen").getJSONObject(0)
                            .get("Value"), JsonArray.class);
                    ArrayList creditorList = new ArrayList();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        creditorList.add(Creditor.fromJson(jsonArray.get(i).getAsJsonObject().toString()));
                    }
                    result = creditorList;
                } catch (JSONException unused) {
                    Timber.e("JSON error");
                }
                retourViewModel.creditors.setValue(result);
                return;
        }
    }
}
