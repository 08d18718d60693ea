/*
 * Shows one article's details on three swipeable pages with tabs, and accepts a scanned barcode or
 * a typed article code. onCreate checks that every required view exists, then wires the view
 * model, pager, tabs, toolbar and a search-result observer. Both input paths end in loadArticle,
 * which needs a stored warehouse and then issues a GET through ApiClient. ArticleCallback
 * instances built with different integer modes receive the request results. Pressing Enter and the
 * search menu item also move between pages or start a search.
 */
package nl.prinevel.barcodescanner.ui.articles.information;

import F1.ApiClient;

import I1.BaseActivity;

import K1.ArticleCallback;
import K1.ArticlePageChangeListener;
import K1.ArticlePagerAdapter;
import K1.ArticleSelectCallback;

import L1.ArticleGeneralFragment;
import L1.ArticleOtherFragment;
import L1.ArticleStockFragment;
import L1.ArticleViewModel;

import com.google.android.material.tabs.TabLayoutMediator;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import nl.prinevel.barcodescanner.models.Warehouse;
import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.services.manager.implementations.OnBoxArticleLookup;
import nl.prinevel.barcodescanner.services.manager.implementations.ResultHandler;
import nl.prinevel.barcodescanner.ui.BottomBar;

import A1.UrlHelper;

import androidx.lifecycle.ViewModelProvider;

import androidx.viewbinding.ViewBindings;

public class ArticleInformationActivity extends BaseActivity {
    public ViewPager2 viewPager;
    public ProgressBar progressBar;
    public ArticleViewModel viewModel;

    /**
     * For an OnBox barcode the lookup is handed to OnBoxArticleLookup with a select and an article
     * callback. Otherwise the static ScannedArticle state parses the barcode, its articleBarcode
     * is loaded, and the pager returns to the first page.
     */
    @Override
    public final void onBarcodeScanned(String barcode) {
        if (ScannedArticle.usingOnBoxBarcode) {
            new OnBoxArticleLookup(this, barcode)
                    .lookup(new ArticleSelectCallback(this, 0), new ArticleCallback(this, 2));
        } else {
            ScannedArticle.processBarcode(barcode);
            loadArticle(ScannedArticle.articleBarcode, true);
            viewPager.setCurrentItem(0);
        }
    }

    public final void loadArticle(String identifier, boolean byBarcode) {
        prepareForLoading();

        var warehouse = Warehouse.fromJson(getApplicationContext()
                .getApplicationContext()
                .getSharedPreferences("Administration", MODE_PRIVATE)
                .getString("warehouse", ""));

        // When the "warehouse" preference is missing or Warehouse.fromJson yields null, the
        // progress bar is hidden and no request is made.
        if (warehouse == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }

        // A barcode goes through UrlHelper.path. A typed code is trimmed and URL-encoded.
        String endpoint = byBarcode
                ? UrlHelper.path("ArtikelInfo/", identifier)
                : "ArtikelInfo2/" + android.net.Uri.encode(identifier.trim());

        // For example, a typed " 12/3 " becomes "ArtikelInfo2/12%2F3", because Uri.encode also
        // escapes the slash.
        ApiClient client = ApiClient.getInstance(this);

        ArticleCallback onSuccess = new ArticleCallback(this, 3);
        ArticleCallback onError = new ArticleCallback(this, 4);
        // The same ResultHandler carries both callbacks, and the client calls one of them when the
        // request finishes.
        client.get(endpoint, new ResultHandler(onSuccess, onError, 0));
    }

    /**
     * A null article code is set to "" first, so the String cast and isEmpty never see null. An
     * empty code only shows a Dutch toast asking for a code. A non-empty code shows the progress
     * bar and loads it as a typed code (byBarcode false).
     */
    public final void searchArticle() {
        MutableLiveData articleCode = viewModel.articleCode;

        if (articleCode.getValue() == null) {
            articleCode.setValue("");
        }

        if (!((String) articleCode.getValue()).isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);

            // This reads the same articleCode LiveData again, so the null check here repeats the
            // one above.
            MutableLiveData code = viewModel.articleCode;

            if (code.getValue() == null) {
                code.setValue("");
            }

            loadArticle((String) code.getValue(), false);
        } else {
            Toast.makeText(this, "Vul een artikelcode in.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(2131427357, null, false);

        // Look up the required views; the id of the first missing one ends up in the exception.
        int missingId = 2131230810;
        // The checks run in this order: app bar, toolbar, pager, bottom bar, progress bar, tab
        // layout. missingId is set before each lookup except the last, so a missing toolbar leaves
        // missingId on the toolbar id when the chain stops.
        if ((AppBarLayout) ViewBindings.findChildViewById(view, 2131230810) != null) {
            missingId = 2131230848;
            Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(view, 2131230848);
            if (toolbar != null) {
                missingId = 2131230849;
                ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(view, 2131230849);
                if (pager != null) {
                    missingId = 2131230865;
                    if ((BottomBar) ViewBindings.findChildViewById(view, 2131230865) != null) {
                        missingId = 2131231148;
                        if ((ProgressBar) ViewBindings.findChildViewById(view, 2131231148) != null) {
                            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, 2131231507);
                            if (tabLayout != null) {
                                setContentView((ConstraintLayout) view);

                                // The view model is scoped to this activity, so it survives
                                // configuration changes.
                                viewModel = (ArticleViewModel) new ViewModelProvider(this).get(ArticleViewModel.class);

                                // findViewById only finds views after setContentView has installed
                                // the layout.
                                progressBar = (ProgressBar) findViewById(2131231148);
                                viewPager = pager;

                                // The order in which fragments are added sets the page indices: 0
                                // general, 1 stock, 2 other. onBarcodeScanned and onKeyUp rely on
                                // those indices.
                                var pagerAdapter = new ArticlePagerAdapter(this, 0);
                                ArrayList fragments = new ArrayList<>();
                                fragments.add(new ArticleGeneralFragment());
                                fragments.add(new ArticleStockFragment());
                                fragments.add(new ArticleOtherFragment());
                                pagerAdapter.fragments = fragments;

                                viewPager.setAdapter(pagerAdapter);
                                setSupportActionBar(toolbar);
                                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                                // attach must come after setAdapter, because TabLayoutMediator
                                // throws when the pager has no adapter at attach time.
                                new TabLayoutMediator(tabLayout, viewPager, new ArticleCallback(this, 0)).attach();

                                viewPager.registerOnPageChangeCallback(
                                        new ArticlePageChangeListener(0, this)
                                );

                                // The return skips the exception below, which is reached only when
                                // a lookup returned null.
                                viewModel.searchResult.observe(this, new ArticleCallback(this, 1));
                                return;
                            }
                            missingId = 2131231507;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558401, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Keys other than Enter get the default handling.
        if (keyCode != KeyEvent.KEYCODE_ENTER) {
            return super.onKeyUp(keyCode, event);
        }

        // Enter switches between the second and third page.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(2);
        } else {
            viewPager.setCurrentItem(1);
        }

        // Returning true consumes Enter. From page 0 or 2 the pager moves to 1, and from page 1 it
        // moves to 2.
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the search item is handled here. It consumes the event, and every other item goes
        // to the superclass.
        if (item.getItemId() == 2131230847) {
            searchArticle();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
