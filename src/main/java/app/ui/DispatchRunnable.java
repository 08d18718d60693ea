package app.ui;

import app.fonts.FontInfo;

import app.orders.callbacks.ReceiveGoodTextWatcher;

import app.endicon.DropdownHolder;
import app.endicon.EndIconDelegate;

import app.emoji.FontRequestLoader;
import app.emoji.EmojiMetadataRepo;

import app.tasks.PendingTask;
import app.tasks.CompatQueue;

import app.fragments.FragmentList;
import app.fragments.FragmentState;

import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.MappedByteBuffer;
import java.text.DecimalFormat;
import java.util.Iterator;

import app.callbacks.ActivityHolder;
import app.ui2.ConfirmDialogListener;

import app.compat.MenuActivity;

import app.dialogs.DialogHelper;

import app.drag.DragHelper;

import app.graphics.TypefaceCompat;

import app.order.OrderArticleFragment;

import app.pricing.PriceAgreementHelper;

import app.sidesheet.SideSheetSettler;

import app.util.AttrResolver;
import app.util.ResourceUtil;

import nl.prinevel.barcodescanner.models.scanning.ScannedArticle;
import nl.prinevel.barcodescanner.ui.articles.ArticleInformationActivity;
import nl.prinevel.barcodescanner.ui.goods.order.OrderGoodActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.PurchaseOrderDetailsActivity;
import nl.prinevel.barcodescanner.ui.goods.receive.activities.ReceiveGoodActivity;
import nl.prinevel.barcodescanner.ui.locations.update.UpdateLocationActivity;
import nl.prinevel.barcodescanner.ui.orders.insert.InsertOrderActivity;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;
import nl.prinevel.barcodescanner.ui.stock.interne.InterneBoekingActivity;
import nl.prinevel.barcodescanner.ui.stock.move.MoveStockActivity;
import nl.prinevel.barcodescanner.ui.stock.update.UpdateStockActivity;

/**
 * A single Runnable shared by many callers: taskType picks the action, and target must be the type
 * that case casts to, or run throws ClassCastException.
 */
public final class DispatchRunnable implements Runnable {
    public final int taskType;
    public final Object target;

    public DispatchRunnable(int taskType, Object target) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public final void run() {
        // Any taskType that matches no case, including values above 27, falls to the default
        // branch, which requires a Runnable target.
        switch (taskType) {
            case 0:
                ((CarouselLayoutManager)target).n0();
                return;
            case 1:
                int i = ArticleInformationActivity.defaultIndex;
                String articleBarcode = ScannedArticle.articleBarcode;
                ArticleInformationActivity article = (ArticleInformationActivity)target;
                // The barcode is loaded before the first tab is selected, so tab 0 is shown after
                // the new article data has been requested.
                article.loadArticle(articleBarcode, true);
                article.viewModel.selectTab(0);
                return;
            case 2:
                OrderGoodActivity orderGood = (OrderGoodActivity)target;
                    orderGood.finish();
                return;
            case 3:
                OrderGoodActivity orderGood2 = (OrderGoodActivity)((ActivityHolder)target).activity;
                orderGood2.finish();
                return;
            case 4:
                View view = (View) target;
                // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
                ResourceUtil.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, 1);
                return;
            case 5:
                int purchaseDefault = PurchaseOrderDetailsActivity.DEFAULT_VALUE;
                PurchaseOrderDetailsActivity porder = (PurchaseOrderDetailsActivity) target;
                porder.applyScannedAmount();
                return;
            case 6: case 7:
                ReceiveGoodTextWatcher watcher = (ReceiveGoodTextWatcher)target;
                int receiveDefault = ReceiveGoodActivity.DEFAULT_VALUE;
                watcher.activity.searchOrders();
                return;
            case 8:
                int locationDefault = UpdateLocationActivity.initialValue;
                UpdateLocationActivity location = (UpdateLocationActivity) target;
                String articleBarcode3 = ScannedArticle.articleBarcode;
                // The barcode is written, focused and fully selected so the next typed input
                // replaces it, and then updateLocation runs with a null argument.
                location.barcodeInput.setText(articleBarcode3);
                location.barcodeInput.requestFocus();
                location.barcodeInput.selectAll();
                location.updateLocation(null);
                return;
            case 9:
                SideSheetSettler sideSheetSettler = (SideSheetSettler)target;
                // pending is cleared first, so the settler counts as no longer queued even when
                // neither branch below runs.
                sideSheetSettler.pending = false;
                SideSheetBehavior behavior = ((SideSheetBehavior)sideSheetSettler.behavior);
                DragHelper dragHelper = behavior.i;
                // While the drag helper is active the settle continues. Otherwise s is called only
                // when h equals 2, and in every other state nothing happens.
                if (dragHelper != null && dragHelper.isActive()) {
                    sideSheetSettler.settle(sideSheetSettler.state);
                } else if (behavior.h == 2) {
                    behavior.s(sideSheetSettler.state);
                }
                return;
            case 10:
                int insertDefault = InsertOrderActivity.DEFAULT_STATE;
                InsertOrderActivity order = (InsertOrderActivity)target;
                // The three resource ids and ConfirmDialogListener kind 4 are fixed and bound to
                // this activity.
                DialogHelper.show(Boolean.FALSE, order, 2131755207, 2131755206, 2131755205, new ConfirmDialogListener(4, order));
                return;
            case 11:
                EndIconDelegate iconDelegate = (EndIconDelegate) target;
                iconDelegate.animateIcon(true);
                return;
            case 12:
                DropdownHolder host = (DropdownHolder) target;
                boolean popupShowing = host.dropdown.isPopupShowing();
                // The expanded state follows whether the popup is showing now, and that value is
                // stored for later comparison.
                host.setExpanded(popupShowing);
                host.lastPopupShowing = popupShowing;
                return;
            case 13:
                TextInputLayout layout = (TextInputLayout) target;
                layout.i.requestLayout();
                return;
            case 14:
                DecimalFormat decimalFormat = OrderArticleFragment.priceFormat;
                ((ScrollView) target).fullScroll(View.FOCUS_DOWN);
                return;
            case 15:
                FontRequestLoader fontLoader = (FontRequestLoader) target;
                Object lock = fontLoader.lock;
                // Loading is skipped entirely when no callback is registered at the time of this
                // check under the lock.
                synchronized (lock)
                {
                    if (fontLoader.callback == null) {
                        return;
                    }
                }

                try {
                    FontInfo fontInfo = fontLoader.fetchFonts();
                    int resultCode = fontInfo.resultCode;
                    if (resultCode == 2) {
                        Object synchLock = fontLoader.lock;
                        // only acquires and releases the lock
                        synchronized (synchLock)
                        {
                        }
                    }
                    // Any result other than 0 becomes a failure handled by the catch below, which
                    // reports onFailed and still calls finish.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    EmojiMetadataRepo metadataRepo;
                    try {
                        // Each beginSection is paired with endSection in a finally block, so an
                        // exception while building the typeface or reading metadata still leaves
                        // the trace sections balanced.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        fontLoader.config.getClass();
                        Typeface typeface = TypefaceCompat.createFromFonts(fontLoader.context, new FontInfo[]{fontInfo}, 0);
                        MappedByteBuffer mappedByteBuffer = AttrResolver.openFile(fontLoader.context, fontInfo.uri);
                        // A null typeface or an unmapped file both count as failure and reach
                        // onFailed.
                        if (mappedByteBuffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new EmojiMetadataRepo(typeface, DialogHelper.readMetadata(mappedByteBuffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    Object lock4 = fontLoader.lock;
                    synchronized (lock4)
                    {
                        // callback is read again under the lock instead of reusing the first
                        // check. If it is null here, delivery is skipped but finish still runs.
                        DialogHelper dialogHelper3 = fontLoader.callback;
                        if (dialogHelper3 != null)
                        {
                            dialogHelper3.onLoaded(metadataRepo);
                        }
                    }
                    // finish runs on both the success path and the failure path.
                    fontLoader.finish();
                } catch (Throwable throwable) {
                    Object lock2 = fontLoader.lock;
                    synchronized (lock2)
                    {
                        DialogHelper dialogHelper2 = fontLoader.callback;
                        if (dialogHelper2 != null)
                        {
                            dialogHelper2.onFailed(throwable);
                        }
                    }
                    fontLoader.finish();
                }
                return;
            case 16:
                MenuActivity menuActivity = (MenuActivity) target;
                menuActivity.invalidateOptionsMenu();
                return;
            case 17:
                PendingTask pendingTask = (PendingTask) target;
                // Runs the pending action at most once. The field is cleared only after run
                // returns, so if run throws it stays set.
                if (pendingTask.pending != null) {
                    pendingTask.pending.run();
                    pendingTask.pending = null;
                }
                return;
            case 18:
                CompatQueue compatQueue = (CompatQueue) target;
                CompatQueue.drain(compatQueue);
                return;
            case 19:
                FragmentState fragmentState = (FragmentState) target;
                // The saved state is applied once and then dropped, so it is never restored a
                // second time.
                fragmentState.registry.savedStateHelper.restore(fragmentState.savedState);
                fragmentState.savedState = null;
                return;
            case 20:
                FragmentList list = (FragmentList) target;
                Iterator iterator = list.items.iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    throw new ClassCastException();
                }
                return;
            case 21:
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) target;
                int resumed = processLifecycleOwner.resumedCounter;
                LifecycleRegistry lifecycleRegistry = processLifecycleOwner.registry;
                // ON_PAUSE is sent only when the resumed counter is 0.
                if (resumed == 0) {
                    processLifecycleOwner.pauseSent = true;
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                // ON_STOP requires both no started activities and a pause already sent, so stop is
                // never dispatched ahead of pause.
                if (processLifecycleOwner.startedCounter == 0 && processLifecycleOwner.pauseSent) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    processLifecycleOwner.stopSent = true;
                }
                return;
            case 22:
                EditText editText = (EditText)target;
                editText.requestFocus();
                // Focus is requested first. Task 4 is posted to the view's queue, so the keyboard
                // request runs on a later message after focus has been applied.
                editText.post(new DispatchRunnable(4, editText));
                return;
            case 23:
                com.google.android.material.timepicker.e_2 timepicker = (com.google.android.material.timepicker.e_2)target;
                timepicker.m();
                return;
            case 24:
                int debtorDefault = SearchDebtorActivity.DEFAULT_VALUE;
                SearchDebtorActivity searchDebtor = (SearchDebtorActivity)target;
                searchDebtor.search();
                return;
            case 25:
                int boekingDefault = InterneBoekingActivity.DEFAULT_VALUE;
                InterneBoekingActivity internAction = (InterneBoekingActivity) target;
                internAction.loadStock();
                return;
            case 26:
                int moveDefault = MoveStockActivity.DEFAULT_VALUE;
                MoveStockActivity moveStock = (MoveStockActivity)target;
                moveStock.processScannedArticle();
                return;
            case 27:
                int stockDefault = UpdateStockActivity.defaultState;
                UpdateStockActivity updateStock = (UpdateStockActivity) target;
                updateStock.loadStock();
                return;
            default:
                // searching is true only while the target runs. If run throws, the flag is left
                // true.
                PriceAgreementHelper.searching = true;
                ((Runnable) target).run();
                PriceAgreementHelper.searching = false;
        }
    }
}
