package app.ui3;

import actionmode.ActionModeWrapper;
import actionmode.CompatActionMode;

import app.net.ApiClient;

import appcompat.AnimatorEndListener;
import appcompat.CompatDelegate;
import appcompat.HostActivity;
import appcompat.IntentReceiver;

import app.ui.base.BaseScanActivity;

import buffers.ResponseBuffer;

import callbacks.ErrorCallback;

import collection.IntKeyedArray;
import collection.KeyedMap;
import collection.LongKeyedArray;

import constraints.ConstraintEntry;
import constraints.CustomAttributeParser;
import constraints.LayoutStateSet;

import emoji.ActionModeCallbackWrapper;
import emoji.EmojiCallback;
import emoji.EmojiImageSpan;
import emoji.EmojiRasterizer;
import emoji.EmojiSpannable;

import emojiwidget.EditTextWatcher;
import emojiwidget.EmojiEditableSource;

import text.bidi.MenuCloseCallback;
import fontcompat.TypefaceFailedTask;
import fontcompat.TypefaceRetrievedTask;

import fragments.FragmentNode;
import fragments.FragmentRegistry;

import graphics.InsetValues;

import http.CacheEntry;
import http.ClientError;
import http.HttpLog;
import http.NetworkResponse;
import http.NoConnectionError;
import http.Request;
import http.RequestFailure;
import http.ServerError;
import http.TimeoutError;

import loader.LoaderModel;

import menu.MenuModel;
import menu.MenuWrapper;

import netutil.ResponseUtils;

import provider.ModelProvider;

import recycler.BoundsQuery;
import recycler.ChildBoundsCallback;
import recycler.HolderRecord;
import recycler.ItemHolder;
import recycler.SpanItem;

import sheet.BottomSheetInsetsCallback;

import solver.GoalRow;
import solver.SolverVar;

import stack.PoolConfig;

import util.LayoutUtils;
import ui.widget.TripleInt;

import viewcompat.HolderInfo;
import viewcompat.InsetsDispatcher;
import viewcompat.InsetsImpl;
import viewcompat.InsetsListener;
import viewcompat.InsetsWrapper;
import viewcompat.ViewAnimator;
import viewcompat.ViewHelper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.Xml;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.U_2;
import androidx.lifecycle.V_2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.prinevel.barcodescanner.services.api.implementations.ApiResponseCallback;
import nl.prinevel.barcodescanner.ui.index.IndexActivity;
import nl.prinevel.barcodescanner.ui.search.debtor.SearchDebtorActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import timber.log.Timber;

/**
 * One holder whose value and extra fields mean different things for each kind. Each method casts
 * them to the types its own constructor stored, so calling it on a holder built by another
 * constructor fails with a ClassCastException.
 */
public final class MultiStateHolder implements InsetsListener, EmojiCallback {
    public static MultiStateHolder sharedInstance;

    public final int kind;
    public Object value;
    public Object extra;

    /**
     * Leaves value and extra null; the boolean only selects this overload, and callers fill the
     * fields afterwards, as the kind-25 user holder below does.
     */
    public MultiStateHolder(int kind, boolean ignored) {
        this.kind = kind;
    }

    /**
     * Used for kind-22 retry attempts: value is the tag used in request markers, and extra is the
     * RequestFailure thrown when retries run out.
     */
    public MultiStateHolder(Object first, int kind, Object second) {
        this.kind = kind;
        this.value = first;
        this.extra = second;
    }

    /**
     * Kind 18: value is the shared API client, and extra is the barcode that sendOmdoosRequest
     * appends to its path.
     */
    public MultiStateHolder(BaseScanActivity activity, String barcode) {
        this.kind = 18;
        this.value = ApiClient.getInstance(activity);
        this.extra = barcode;
    }

    public MultiStateHolder(IndexActivity indexActivity) {
        this.kind = 19;
        ApiClient apiClient = ApiClient.getInstance(indexActivity);
        this.value = apiClient;
        // Arrays.asList gives a fixed-size list, so adding or removing names later throws
        // UnsupportedOperationException.
        this.extra = Arrays.asList("OpenBarcodeInvoeren", "OpenGoederenBestellen", "OpenLocatieWijzigen", "OpenVoorraadMuteren");
    }

    /**
     * The receiver is registered on the application context, not the activity; getInstance limits
     * this to one registration per process.
     */
    public MultiStateHolder(BaseScanActivity baseScanActivity) {
        this.kind = 0;
        Context applicationContext = baseScanActivity.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory("android.intent.category.DEFAULT");
        intentFilter.addAction("nl.prinevel.barcodescanner.datawedge.ACTION.barcode");
        // The receiver is created with this holder, and it must exist before registerReceiver is
        // called.
        this.value = new IntentReceiver(1, this);
        Timber.d("Registering broadcast receiver", new Object[0]);
        applicationContext.registerReceiver((IntentReceiver) this.value, intentFilter, 2);
        Timber.d("Broadcast receiver registered", new Object[0]);
    }

    /**
     * Each getBoolean and getString throws JSONException when its key is missing or cannot be read
     * as that type, so a reply lacking any one field yields no holder.
     */
    public MultiStateHolder(JSONObject json) throws JSONException {
        this.kind = 24;
        HashMap permissions = new HashMap();
        JSONObject user = json.getJSONObject("Gebruiker");
        permissions.put("MagOrdersVerzamelen", user.getBoolean("MagOrdersVerzamelen"));
        permissions.put("MagGoederenOntvangen", user.getBoolean("MagGoederenOntvangen"));
        permissions.put("MagOrdersInvoeren", user.getBoolean("MagOrdersInvoeren"));
        permissions.put("MagVoorraadControleren", user.getBoolean("MagVoorraadControleren"));
        permissions.put("MagVoorraadMuteren", user.getBoolean("MagVoorraadMuteren"));
        permissions.put("MagVoorraadVerplaatsen", user.getBoolean("MagVoorraadVerplaatsen"));
        permissions.put("MagGoederenBestellen", user.getBoolean("MagGoederenBestellen"));
        permissions.put("MagBarcodeInvoeren", user.getBoolean("MagBarcodeInvoeren"));
        permissions.put("MagLocatieWijzigen", user.getBoolean("MagLocatieWijzigen"));
        permissions.put("MagInterneBoeking", user.getBoolean("MagInterneBoeking"));
        String name = user.getString("Naam");
        // The user's name and permission flags go into a nested kind-25 holder, whose value is the
        // name and whose extra is the permission map; this holder's extra is the feature map.
        MultiStateHolder userHolder = new MultiStateHolder(25, false);
        userHolder.value = name;
        userHolder.extra = permissions;
        this.value = userHolder;
        HashMap features = new HashMap();
        features.put("ScannerOnbekend", json.getBoolean("ScannerOnbekend"));
        features.put("GebruikerOnbekend", json.getBoolean("GebruikerOnbekend"));
        features.put("ScannerActief", json.getBoolean("ScannerActief"));
        features.put("OrdersVerzamelenIngeschakeld", json.getBoolean("OrdersVerzamelenIngeschakeld"));
        features.put("GoederenOntvangenIngeschakeld", json.getBoolean("GoederenOntvangenIngeschakeld"));
        features.put("OrdersInvoerenIngeschakeld", json.getBoolean("OrdersInvoerenIngeschakeld"));
        features.put("VoorraadControlerenIngeschakeld", json.getBoolean("VoorraadControlerenIngeschakeld"));
        features.put("VooraadMuterenIngeschakeld", json.getBoolean("VooraadMuterenIngeschakeld"));
        features.put("VoorraadVerplaatsenIngeschakeld", json.getBoolean("VoorraadVerplaatsenIngeschakeld"));
        features.put("GoederenBestellenIngeschakeld", json.getBoolean("GoederenBestellenIngeschakeld"));
        features.put("BarcodeInvoerenIngeschakeld", json.getBoolean("BarcodeInvoerenIngeschakeld"));
        features.put("LocatieWijzigenIngeschakeld", json.getBoolean("LocatieWijzigenIngeschakeld"));
        features.put("AantalIsInBarcodeVerwerkt", json.getBoolean("AantalIsInBarcodeVerwerkt"));
        features.put("AantalIsInBarcodeVerwerktVooraan", json.getBoolean("AantalIsInBarcodeVerwerktVooraan"));
        features.put("OmdoosBarcodeGebruiken", json.getBoolean("OmdoosBarcodeGebruiken"));
        features.put("InterneBoekingIngeschakeld", json.getBoolean("InterneBoekingIngeschakeld"));
        this.extra = features;
        HashMap options = new HashMap();
        options.put("LicentieGeldigTot", json.getString("LicentieGeldigTot"));
        options.put("ScheidingstekenAantalEnCode", json.getString("ScheidingstekenAantalEnCode"));
        options.put("ArtikelKolomOpScanner", json.getString("ArtikelKolomOpScanner"));
        options.put("DebiteurKolomOpScanner", json.getString("DebiteurKolomOpScanner"));
        options.put("CrediteurKolomOpScanner", json.getString("CrediteurKolomOpScanner"));
    }

    public MultiStateHolder(FragmentRegistry fragmentManager) {
        this.kind = 9;
        this.value = fragmentManager;
        // Listeners are kept in a CopyOnWriteArrayList, whose iterators walk a snapshot, so the
        // list can change while a dispatch is iterating it.
        this.extra = new CopyOnWriteArrayList();
    }

    /**
     * The caller's map is stored as it is, not copied, so later changes by the caller show through
     * extra.
     */
    public MultiStateHolder(
            SearchDebtorActivity selectDebtorActivity, HashMap hashMap) {
        this.kind = 17;
        ApiClient apiClient = ApiClient.getInstance(selectDebtorActivity);
        this.value = apiClient;
        this.extra = hashMap;
    }

    public MultiStateHolder(GoalRow row) {
        this.kind = 20;
        this.extra = row;
    }

    /**
     * Kind 10: value is the lifecycle owner, and extra is the LoaderModel obtained from the given
     * store.
     */
    public MultiStateHolder(
            androidx.lifecycle.s_2 lifecycleOwner, U_2 viewModelStore) {
        this.kind = 10;
        this.value = lifecycleOwner;
        this.extra = (LoaderModel) new ModelProvider(viewModelStore, LoaderModel.FACTORY).get(LoaderModel.class);
    }

    public MultiStateHolder(ConstraintLayout layout, TabLayout tabLayout, MaterialToolbar toolbar) {
        this.kind = 28;
        this.value = tabLayout;
        this.extra = toolbar;
    }

    public MultiStateHolder(PoolConfig poolConfig) {
        this.kind = 21;
        ResponseBuffer bytePool = new ResponseBuffer();
        this.value = poolConfig;
        this.extra = bytePool;
    }

    public MultiStateHolder(Context context) {
        this.kind = 23;
        this.extra = context;
        this.value = null;
    }

    /**
     * Kind 15: one BoundsQuery is reused by isInsideBounds and findChildView; its flags stay 0
     * until a query sets them.
     */
    public MultiStateHolder(ChildBoundsCallback callback) {
        this.kind = 15;
        this.value = callback;
        BoundsQuery boundsQuery = new BoundsQuery();
        boundsQuery.flags = 0;
        this.extra = boundsQuery;
    }

    /**
     * A kind-8 holder holds exactly one of two things: an Animation in value, or, from the next
     * constructor, an AnimatorSet in extra with value null.
     */
    public MultiStateHolder(Animation animation) {
        this.kind = 8;
        this.value = animation;
        this.extra = null;
    }

    public MultiStateHolder(Animator animator) {
        this.kind = 8;
        this.value = null;
        AnimatorSet animatorSet = new AnimatorSet();
        this.extra = animatorSet;
        animatorSet.play(animator);
    }

    /**
     * Colors and offsets are parallel lists; offsets needs at least colors.size() entries, and a
     * null element in either list fails when unboxed.
     */
    public MultiStateHolder(ArrayList colors, ArrayList offsets) {
        this.kind = 1;
        int size = colors.size();
        this.value = new int[size];
        this.extra = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) this.value)[index] = (Integer) colors.get(index);
            ((float[]) this.extra)[index] = (Float) offsets.get(index);
        }
    }

    /**
     * Two stops at offsets 0 and 1; the three-color form below adds the center color at 0.5.
     */
    public MultiStateHolder(int startColor, int endColor) {
        this.kind = 1;
        this.value = new int[]{startColor, endColor};
        this.extra = new float[]{0.0f, 1.0f};
    }

    public MultiStateHolder(int startColor, int centerColor, int endColor) {
        this.kind = 1;
        this.value = new int[]{startColor, centerColor, endColor};
        this.extra = new float[]{0.0f, 0.5f, 1.0f};
    }

    public MultiStateHolder(EditText editText) {
        this.kind = 6;
        this.value = editText;
        EditTextWatcher watcher = new EditTextWatcher(editText);
        this.extra = watcher;
        editText.addTextChangedListener(watcher);
        // The null check is repeated inside the lock, so a factory created meanwhile by another
        // thread is reused rather than replaced.
        if (EmojiEditableSource.instance == null) {
            synchronized (EmojiEditableSource.lock) {
                if (EmojiEditableSource.instance == null) {
                    EmojiEditableSource factory = new EmojiEditableSource();
                    try {
                        EmojiEditableSource.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, EmojiEditableSource.class.getClassLoader());
                    } catch (Throwable ignored) {
                        // The watcher class is optional on this platform.
                    }
                    // The factory is published even when the class lookup failed, so the editable
                    // factory below is set in either case.
                    EmojiEditableSource.instance = factory;
                }
            }
        }
        editText.setEditableFactory(EmojiEditableSource.instance);
    }

    /**
     * Kinds 16 and 27 get their own field types; every other kind gets two SparseIntArrays, which
     * clearValues relies on.
     */
    public MultiStateHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.value = new KeyedMap();
                this.extra = new LongKeyedArray();
                return;
            case 27:
                this.value = new Rect();
                this.extra = new Rect();
                return;
            default:
                this.value = new SparseIntArray();
                this.extra = new SparseIntArray();
                return;
        }
    }

    public MultiStateHolder(
            CompatDelegate delegate, ActionModeCallbackWrapper callbackWrapper) {
        this.kind = 11;
        this.extra = delegate;
        this.value = callbackWrapper;
    }

    /**
     * The owner must also be a V_2, otherwise the cast throws ClassCastException.
     */
    public static MultiStateHolder ofLifecycle(androidx.lifecycle.s_2 owner) {
        return new MultiStateHolder(owner, ((V_2) owner).c());
    }

    /**
     * Counts the rows filled when count items wrap perRow at a time. For perRow above 0, a
     * trailing partial row is not counted: count 5 with perRow 2 gives 2, and count 6 gives 3.
     * With perRow 0 every item counts, plus one more: count 3 gives 4.
     */
    public static int countWrappedRows(int count, int perRow) {
        int rows = 0;
        int column = 0;
        for (int index = 0; index < count; index++) {
            column++;
            if (column == perRow) {
                rows++;
                column = 0;
            } else if (column > perRow) {
                rows++;
                column = 1;
            }
        }
        if (column + 1 > perRow) {
            rows++;
        }
        return rows;
    }

    /**
     * The holder argument is not read; the text "null" is mapped to the empty string, just as a
     * null reference is.
     */
    public static String nullToEmpty(MultiStateHolder holder, String s) {
        if (s != null) {
            return s.equals("null") ? "" : s;
        }
        return "";
    }

    /**
     * The synchronized modifier and the block both lock MultiStateHolder.class. Only the first
     * caller's activity is used; later arguments are ignored once sharedInstance exists.
     */
    public static synchronized MultiStateHolder getInstance(BaseScanActivity baseScanActivity) {
        MultiStateHolder holder;
        synchronized (MultiStateHolder.class) {
            if (sharedInstance == null) {
                sharedInstance = new MultiStateHolder(baseScanActivity);
            }
            holder = sharedInstance;
        }
        return holder;
    }

    /**
     * Only for the SparseIntArray kinds; extra is left untouched.
     */
    public void clearValues() {
        ((SparseIntArray) this.value).clear();
    }

    /**
     * Overwrites the shared BoundsQuery with the parent edges and the given view's edges, then
     * tests it with a fixed set of flags.
     */
    public boolean isInsideBounds(View subTreeView) {
        int sol = ((ChildBoundsCallback) this.value).getParentStart();
        int sor = ((ChildBoundsCallback) this.value).getParentEnd();
        int eol = ((ChildBoundsCallback) this.value).getChildStart(subTreeView);
        int eor = ((ChildBoundsCallback) this.value).getChildEnd(subTreeView);
        BoundsQuery boundsQuery = (BoundsQuery) this.extra;
        boundsQuery.parentStart = sol;
        boundsQuery.parentEnd = sor;
        boundsQuery.childStart = eol;
        boundsQuery.childEnd = eor;
        boundsQuery.flags = 24579;
        return boundsQuery.matches();
    }

    /**
     * Opens itemCount slots at position: the tail shifts right, entries pushed past the end are
     * dropped, and the new slots read -1. Example: with length 10, position 3 and count 2, entries
     * 3..7 move to 5..9, the old 8 and 9 are lost, and 3 and 4 become -1. Does nothing when there
     * is no array or when position is at or past its length.
     */
    public void insertSlots(int position, int itemCount) {
        int[] slots = (int[]) this.value;
        if (slots != null && position < slots.length) {
            int end = position + itemCount;
            // The array is grown first so that index end is valid; value may hold a new array
            // afterwards, so it is read again below.
            ensureCapacity(end);
            int[] grown = (int[]) this.value;
            System.arraycopy(grown, position, grown, end, grown.length - position - itemCount);
            Arrays.fill((int[]) this.value, position, end, -1);
            List items = (ArrayList) this.extra;
            if (items != null) {
                // Items at or after the insertion point move up by itemCount, so they keep
                // pointing at the same entries.
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.extra).get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        item.position = itemPosition + itemCount;
                    }
                }
            }
        }
    }

    /**
     * Removes itemCount slots at position: the tail shifts left and the last itemCount slots
     * become -1. Example: with length 10, position 3 and count 2, entries 5..9 move to 3..7, and 8
     * and 9 become -1.
     */
    public void removeSlots(int position, int itemCount) {
        int[] slots = (int[]) this.value;
        if (slots != null && position < slots.length) {
            int end = position + itemCount;
            ensureCapacity(end);
            int[] grown = (int[]) this.value;
            System.arraycopy(grown, end, grown, position, grown.length - position - itemCount);
            int[] updated = (int[]) this.value;
            Arrays.fill(updated, updated.length - itemCount, updated.length, -1);
            List items = (ArrayList) this.extra;
            if (items != null) {
                // The walk runs backwards so that removing an item does not shift the ones still
                // to visit; items inside the removed range are dropped, and later ones move down
                // by itemCount.
                for (int index = items.size() - 1; index >= 0; index--) {
                    SpanItem item = (SpanItem) ((ArrayList) this.extra).get(index);
                    int itemPosition = item.position;
                    if (itemPosition >= position) {
                        if (itemPosition < end) {
                            ((ArrayList) this.extra).remove(index);
                        } else {
                            item.position = itemPosition - itemCount;
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters: the callback hears of the end first, then a pending popup show is cancelled
     * and the mode view fades out, and only then is the mode cleared and the delegate told.
     */
    public void finishActionMode(CompatActionMode supportActionMode) {
        ActionModeCallbackWrapper callbackWrapper = (ActionModeCallbackWrapper) this.value;
        ActionModeWrapper actionModeWrapper = callbackWrapper.getWrapper(supportActionMode);
        ((ActionMode.Callback) callbackWrapper.callback).onDestroyActionMode(actionModeWrapper);
        CompatDelegate delegate = (CompatDelegate) this.extra;
        if (delegate.actionModePopup != null) {
            delegate.window.getDecorView().removeCallbacks(delegate.showActionModePopup);
        }
        if (delegate.actionModeView != null) {
            ViewAnimator fadeAnimator = delegate.fadeAnimator;
            // A running fade is cancelled before a new one starts, so two animators do not drive
            // the same alpha.
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            ViewAnimator animator = ViewHelper.animate(delegate.actionModeView);
            animator.alpha(0.0f);
            delegate.fadeAnimator = animator;
            animator.setListener(new AnimatorEndListener(2, this));
        }
        delegate.actionMode = null;
        ViewGroup subDecor = delegate.subDecor;
        WeakHashMap animatorMap = ViewHelper.animatorMap;
        InsetsDispatcher.requestApplyInsets(subDecor);
        delegate.onActionModeFinished();
    }

    /**
     * Menu wrappers are cached per MenuModel in the callback's map, so repeated prepares pass the
     * same wrapped Menu to the callback.
     */
    public boolean prepareActionMode(CompatActionMode supportActionMode, MenuModel menu) {
        ViewGroup subDecor = ((CompatDelegate) this.extra).subDecor;
        WeakHashMap animatorMap = ViewHelper.animatorMap;
        InsetsDispatcher.requestApplyInsets(subDecor);
        ActionModeCallbackWrapper callbackWrapper = (ActionModeCallbackWrapper) this.value;
        ActionModeWrapper actionModeWrapper = callbackWrapper.getWrapper(supportActionMode);
        KeyedMap menus = (KeyedMap) callbackWrapper.menus;
        Menu wrappedMenu = (Menu) menus.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) callbackWrapper.context, menu);
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) callbackWrapper.callback).onPrepareActionMode(actionModeWrapper, wrappedMenu);
    }

    /**
     * Status 0 posts the success task with the result, and any other status posts the failure task
     * with that status; both run on the handler's thread, not the caller's.
     */
    public void dispatchOnHandler(MenuCloseCallback menuCloseCallback) {
        int status = menuCloseCallback.status;
        if (status == 0) {
            ((Handler) this.extra).post(new TypefaceRetrievedTask((ModelProvider) this.value, 0, menuCloseCallback.result));
        } else {
            ((Handler) this.extra).post(new TypefaceFailedTask(status, 0, (ModelProvider) this.value));
        }
    }

    // Reads the constraint set for the first "id" attribute of the parser's current element.
    public void loadConstraintsXml(Context context, XmlResourceParser xmlResourceParser) {
        LayoutStateSet stateSet = new LayoutStateSet();
        int attributeCount = xmlResourceParser.getAttributeCount();
        for (int attributeIndex = 0; attributeIndex < attributeCount; attributeIndex++) {
            String attributeName = xmlResourceParser.getAttributeName(attributeIndex);
            String attributeValue = xmlResourceParser.getAttributeValue(attributeIndex);
            if (attributeName != null && attributeValue != null && "id".equals(attributeName)) {
                int identifier = -1;
                // An id containing a slash is looked up by the part after the slash, as an "id"
                // resource of this package.
                if (attributeValue.contains("/")) {
                    identifier = context.getResources().getIdentifier(attributeValue.substring(attributeValue.indexOf(47) + 1), "id", context.getPackageName());
                }
                // Otherwise the text after the first character is parsed as a number, e.g. "#12"
                // gives 12; non-numeric text throws NumberFormatException, and a one-character
                // value only logs and keeps -1.
                if (identifier == -1) {
                    if (attributeValue.length() > 1) {
                        identifier = Integer.parseInt(attributeValue.substring(1));
                    } else {
                        Log.e("ConstraintLayoutStates", "error in parsing id");
                    }
                }

                try {
                    int eventType = xmlResourceParser.getEventType();
                    ConstraintEntry constraint = null;
                    // Event 1 is XmlPullParser.END_DOCUMENT, 2 is START_TAG and 3 is END_TAG;
                    // parsing continues from the parser's current position.
                    for (; eventType != 1; eventType = xmlResourceParser.next()) {
                        if (eventType != 0) {
                            if (eventType != 2) {
                                if (eventType == 3) {
                                    // End tags are matched lower-cased, while start tags below are
                                    // matched by exact case.
                                    String endName = xmlResourceParser.getName().toLowerCase(Locale.ROOT);
                                    int endTag;
                                    switch (endName) {
                                        case "guideline":
                                            endTag = 3;
                                            break;
                                        case "constraint":
                                            endTag = 1;
                                            break;
                                        case "constraintoverride":
                                            endTag = 2;
                                            break;
                                        case "constraintset":
                                            endTag = 0;
                                            break;
                                        default:
                                            endTag = -1;
                                            break;
                                    }
                                    // The end of the constraint set stops the parsing.
                                    if (endTag == 0) {
                                        break;
                                    }
                                    // Closing a Constraint, ConstraintOverride or Guideline stores
                                    // the current entry under its view id and clears it, so the
                                    // next tag starts fresh.
                                    if (endTag == 1 || endTag == 2 || endTag == 3) {
                                        stateSet.constraints.put(constraint.viewId, constraint);
                                        constraint = null;
                                    }
                                }
                            } else {
                                String startName = xmlResourceParser.getName();
                                int startTag;
                                switch (startName) {
                                    case "Layout":
                                        startTag = 6;
                                        break;
                                    case "Motion":
                                        startTag = 7;
                                        break;
                                    case "ConstraintOverride":
                                        startTag = 1;
                                        break;
                                    case "PropertySet":
                                        startTag = 4;
                                        break;
                                    case "Transform":
                                        startTag = 5;
                                        break;
                                    case "Guideline":
                                        startTag = 2;
                                        break;
                                    case "CustomMethod":
                                        startTag = 9;
                                        break;
                                    case "Barrier":
                                        startTag = 3;
                                        break;
                                    case "CustomAttribute":
                                        startTag = 8;
                                        break;
                                    case "Constraint":
                                        startTag = 0;
                                        break;
                                    default:
                                        startTag = -1;
                                        break;
                                }
                                switch (startTag) {
                                    case 0:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        break;
                                    case 1:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), true);
                                        break;
                                    case 2:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        constraint.layout.isGuideline = true;
                                        break;
                                    case 3:
                                        constraint = LayoutStateSet.readConstraint(context, Xml.asAttributeSet(xmlResourceParser), false);
                                        constraint.layout.helperType = 1;
                                        break;
                                    // Nested property tags need an open Constraint entry; outside
                                    // one, they abort the whole load with a RuntimeException
                                    // carrying the line number.
                                    case 4:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.propertySet.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 5:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.transform.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 6:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.layout.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 7:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        constraint.motion.fill(context, Xml.asAttributeSet(xmlResourceParser));
                                        break;
                                    case 8:
                                    case 9:
                                        if (constraint == null) {
                                            throw new RuntimeException("XML parser error must be within a Constraint " + xmlResourceParser.getLineNumber());
                                        }
                                        CustomAttributeParser.parse(context, xmlResourceParser, constraint.customAttributes);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            xmlResourceParser.getName();
                        }
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                ((SparseArray) this.extra).put(identifier, stateSet);
                return;
            }
        }
    }

    // Executes the request and retries it according to the request's retry policy.
    public NetworkResponse performRequestWithRetry(Request request) {
        try {
            // The start time is taken once, so the logged lifetime covers all retries and not just
            // the last attempt.
            long requestStart = SystemClock.elapsedRealtime();
            while (true) {
                Collections.emptyList();
                ResponseBuffer httpResponse = null;
                byte[] responseContents = null;
                IOException exception;
                try {
                    CacheEntry entry = request.cacheEntry;
                    Map headers;
                    // Conditional headers come from the cached entry: its ETag becomes
                    // If-None-Match, and a positive lastModified becomes If-Modified-Since.
                    if (entry == null) {
                        headers = Collections.emptyMap();
                    } else {
                        HashMap cacheHeaders = new HashMap<>();
                        String eTag = entry.etag;
                        if (eTag != null) {
                            cacheHeaders.put("If-None-Match", eTag);
                        }
                        long lastModified = entry.lastModified;
                        if (lastModified > 0L) {
                            // HTTP dates need English day and month names in GMT, hence Locale.US
                            // whatever the device locale, and the GMT zone set on the formatter.
                            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                            format.setTimeZone(TimeZone.getTimeZone("GMT"));
                            cacheHeaders.put("If-Modified-Since", format.format(new Date(lastModified)));
                        }
                        headers = cacheHeaders;
                    }
                    httpResponse = ((PoolConfig) this.value).execute(request, headers);

                    int statusCode = httpResponse.statusCode;
                    List responseHeaders = Collections.unmodifiableList(httpResponse.headers);
                    // A 304 returns before any body is read.
                    if (statusCode == 304) {
                        SystemClock.elapsedRealtime();
                        return ResponseUtils.notModified(request, responseHeaders);
                    }

                    InputStream content = (InputStream) httpResponse.content;
                    // A missing body stream becomes an empty array, so a successful response never
                    // carries null data.
                    if (content != null) {
                        responseContents = ResponseUtils.readFully(content, httpResponse.contentLength, (ResponseBuffer) this.extra);
                    } else {
                        responseContents = new byte[0];
                    }
                    long requestLifetime = SystemClock.elapsedRealtime() - requestStart;
                    // Requests slower than 3000 ms are logged even when debug logging is off.
                    if (HttpLog.DEBUG || requestLifetime > 3000L) {
                        Object size = responseContents != null ? (Object) responseContents.length : "null";
                        HttpLog.debug(
                                "HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                                new Object[]{request, requestLifetime, size, statusCode, request.retryPolicy.second});
                    }

                    // Any status outside 200..299 goes through the IOException handler below,
                    // which sees both the response and its body.
                    if (statusCode < 200 || statusCode > 299) {
                        throw new IOException();
                    }
                    SystemClock.elapsedRealtime();
                    return new NetworkResponse(statusCode, responseContents, false, responseHeaders);
                } catch (IOException e) {
                    exception = e;
                }

                MultiStateHolder retryAttempt;
                // Timeouts are retried under the "socket" tag; a bad URL or no response at all
                // fails at once, without a retry.
                if (exception instanceof SocketTimeoutException) {
                    retryAttempt = new MultiStateHolder("socket", 22, new TimeoutError());
                } else {
                    String url = request.url;
                    if (exception instanceof MalformedURLException) {
                        throw new RuntimeException("Bad URL " + url, exception);
                    }
                    if (httpResponse == null) {
                        throw new NoConnectionError(exception);
                    }
                    int statusCode = httpResponse.statusCode;
                    HttpLog.error("Unexpected response code %d for %s", new Object[]{statusCode, url});
                    if (responseContents != null) {
                        List responseHeaders = Collections.unmodifiableList(httpResponse.headers);
                        SystemClock.elapsedRealtime();
                        NetworkResponse networkResponse = new NetworkResponse(statusCode, responseContents, false, responseHeaders);
                        // Only 401 and 403 with a body are retried, tagged "auth"; other 4xx codes
                        // throw ClientError and every other code throws ServerError at once.
                        if (statusCode != 401 && statusCode != 403) {
                            if (statusCode >= 400 && statusCode <= 499) {
                                throw new ClientError(networkResponse);
                            }
                            throw new ServerError(networkResponse);
                        }
                        retryAttempt = new MultiStateHolder("auth", 22, new ServerError(networkResponse));
                    } else {
                        // An I/O failure after the response arrived but before its body was read
                        // is retried under the "network" tag.
                        retryAttempt = new MultiStateHolder("network", 22, new ServerError());
                    }
                }

                String tag = (String) retryAttempt.value;
                TripleInt retryPolicy = request.retryPolicy;
                int timeoutMs = retryPolicy.first;
                try {
                    RequestFailure error = (RequestFailure) retryAttempt.extra;
                    int retryNum = ++retryPolicy.second;
                    // Each retry doubles the timeout stored in the policy, e.g. 2500 ms becomes
                    // 5000 and then 10000; the markers record the timeout before it was doubled.
                    retryPolicy.first = (int) (timeoutMs * 1.0F) + timeoutMs;
                    // The attempt count is raised first, so a limit of 1 allows one retry, and the
                    // second failure throws the saved error.
                    if (retryNum > retryPolicy.third) {
                        throw error;
                    }
                } catch (RequestFailure failure) {
                    request.addMarker(tag + "-timeout-giveup [timeout=" + timeoutMs + "]");
                    throw failure;
                }
                request.addMarker(tag + "-retry [timeout=" + timeoutMs + "]");
            }
        } catch (Throwable thrown) {
            // Everything is wrapped so that checked failures leave without a throws clause;
            // runtime exceptions pass through unchanged.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Takes the pre info (flag 4) or the post info (flag 8) from the holder's record and clears
     * that bit; returns null when there is no record or the bit is not set.
     */
    public HolderInfo popFlaggedCallback(ItemHolder rvh, int flag) {
        int index = ((KeyedMap) this.value).indexOfKey(rvh);
        if (index < 0) {
            return null;
        } else {
            HolderRecord info = (HolderRecord) ((KeyedMap) this.value).valueAt(index);
            if (info != null && (info.flags & flag) != 0) {
                info.flags &= ~flag;

                HolderInfo callback;

                if (flag == 4) {
                    callback = info.preInfo;
                } else {
                    // Any other flag throws, but only when the record already has that bit set.
                    if (flag != 8) {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }

                    callback = info.postInfo;
                }

                // When neither bit 4 nor bit 8 is left, the record leaves the map and goes back to
                // the pool cleared, so a pooled record keeps no view info.
                if ((info.flags & 12) == 0) {
                    ((KeyedMap) this.value).removeAt(index);
                    info.flags = 0;
                    info.preInfo = null;
                    info.postInfo = null;
                    HolderRecord.pool.release(info);
                }

                return callback;

            } else {
                return null;
            }
        }
    }

    /**
     * -2 is ~1, so only bit 1 is cleared, e.g. flags 13 become 12.
     */
    public void clearFlag(ItemHolder rvh) {
        HolderRecord info = (HolderRecord) ((KeyedMap) this.value).getOrDefault(rvh, null);
        if (info != null) {
            info.flags &= -2;
        }
    }

    /**
     * Matches by identity, not by equals, and marks only the last matching slot as DELETED with
     * the garbage flag set; a slot that is already DELETED is left alone.
     */
    public void removeMapping(ItemHolder holder) {
        int index = ((LongKeyedArray) this.extra).size() - 1;

        while (index >= 0) {
            if (holder == ((LongKeyedArray) this.extra).valueAt(index)) {
                Object object = ((LongKeyedArray) this.extra).values[index];
                Object deleted = LongKeyedArray.DELETED;
                if (object != deleted) {
                    ((LongKeyedArray) this.extra).values[index] = deleted;
                    ((LongKeyedArray) this.extra).garbage = true;
                }
                break;
            }

            --index;
        }

        // Any record for the holder is cleared before it goes back to the pool, so it must not be
        // used after this call.
        HolderRecord info = (HolderRecord) ((KeyedMap) this.value).remove(holder);
        if (info != null) {
            info.flags = 0;
            info.preInfo = null;
            info.postInfo = null;
            HolderRecord.pool.release(info);
        }
    }

    @Override
    public boolean handleEmoji(CharSequence text, int start, int end, EmojiRasterizer rasterizer) {
        // With bit 4 set in the rasterizer flags the emoji is left as text; true is still
        // returned, so processing continues.
        if ((rasterizer.flags & 4) > 0) {
            return true;
        } else {
            if ((EmojiSpannable) this.value == null) {
                // The spannable is made on the first emoji; text that is not already Spannable is
                // wrapped in a new SpannableString.
                this.value = new EmojiSpannable(text instanceof Spannable ? (Spannable) text : new SpannableString(text));
            }

            EmojiImageSpan span = new EmojiImageSpan(rasterizer);
            ((EmojiSpannable) this.value).setSpan(span, start, end, 33);
            return true;
        }
    }

    /**
     * Null when no emoji was handled.
     */
    @Override
    public Object getResult() {
        return (EmojiSpannable) this.value;
    }

    /**
     * extra holds the initial padding: first is the start side, second the end side, third the
     * bottom. Each enabled side is rebuilt from these values rather than from the current padding,
     * so applying insets again does not add them twice.
     */
    @Override
    public InsetsWrapper onApplyInsets(View view, InsetsWrapper windowInsetsCompat) {
        TripleInt initialPadding = (TripleInt) this.extra;
        int initialLeftPadding = initialPadding.first;
        int right = initialPadding.second;

        BottomSheetInsetsCallback callback = (BottomSheetInsetsCallback) this.value;
        InsetsImpl windowInsets = windowInsetsCompat.impl;
        InsetValues insets = windowInsets.getInsets(7);
        InsetValues gestureInsets = windowInsets.getInsets(32);
        BottomSheetBehavior behavior = (BottomSheetBehavior) callback.behavior;
        behavior.w = insets.top;
        boolean isRtl = LayoutUtils.isRtl(view);
        int bottomPadding = view.getPaddingBottom();
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();

        if (behavior.o) {
            behavior.v = windowInsetsCompat.getSystemBottom();
            bottomPadding = initialPadding.third + behavior.v;
        }

        if (behavior.p) {
            // In right-to-left layouts the left edge is the end side, so it takes the initial end
            // padding; e.g. initial start 16, end 8 and a left inset of 24 give 32 in RTL and 40
            // otherwise.
            leftPadding = (isRtl ? right : initialLeftPadding) + insets.left;
        }

        if (behavior.q) {
            rightPadding = (isRtl ? initialLeftPadding : right) + insets.right;
        }

        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        boolean needsMarginUpdate = false;
        if (behavior.s && marginLayoutParams.leftMargin != insets.left) {
            marginLayoutParams.leftMargin = insets.left;
            needsMarginUpdate = true;
        }

        if (behavior.t && marginLayoutParams.rightMargin != insets.right) {
            marginLayoutParams.rightMargin = insets.right;
            needsMarginUpdate = true;
        }

        if (behavior.u && marginLayoutParams.topMargin != insets.top) {
            marginLayoutParams.topMargin = insets.top;
            needsMarginUpdate = true;
        }

        // Layout params are set only when a margin changed, which avoids a layout pass when the
        // same insets arrive again.
        if (needsMarginUpdate) {
            view.setLayoutParams(marginLayoutParams);
        }

        view.setPadding(leftPadding, view.getPaddingTop(), rightPadding, bottomPadding);

        if (callback.useGestureInsets) {
            behavior.m = gestureInsets.bottom;
        }

        if (behavior.o || callback.useGestureInsets) {
            behavior.J();
        }

        return windowInsetsCompat;
    }

    /**
     * Adds or reuses the holder's record and sets bit 8 with the post info; pre info and other
     * bits stay as they were.
     */
    public void putCallback(ItemHolder rvh, HolderInfo callback) {
        HolderRecord info = (HolderRecord) ((KeyedMap) this.value).getOrDefault(rvh, null);
        if (info == null) {
            info = HolderRecord.obtain();
            ((KeyedMap) this.value).put(rvh, info);
        }

        info.postInfo = callback;
        info.flags |= 8;
    }

    /**
     * Every slot reads -1 again and the span item list is dropped; the array keeps its length.
     */
    public void reset() {
        int[] slots = (int[]) this.value;
        if (slots != null) {
            Arrays.fill(slots, -1);
        }

        this.extra = null;
    }

    // Forwards to the parent's dispatcher; any registered callback ends in an exception.
    public void dispatchAttached(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchAttached(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchPreCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentRegistry fragmentManager = (FragmentRegistry) this.value;
        HostActivity activity = fragmentManager.host.activity;
        FragmentNode parentFragment = fragmentManager.parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchPreCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchActivityCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchActivityCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchStarted(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchStarted(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchResumed(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchResumed(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchPaused(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchPaused(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchStopped(FragmentNode f, boolean onlyRecursive) {
        FragmentRegistry fragmentManager = (FragmentRegistry) this.value;
        HostActivity activity = fragmentManager.host.activity;
        FragmentNode parentFragment = fragmentManager.parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchStopped(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchSaveInstanceState(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchSaveInstanceState(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchDestroyed(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchDestroyed(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchPreCreatedWithBundle(FragmentNode f, Bundle savedInstanceState, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchPreCreatedWithBundle(f, savedInstanceState, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchViewCreated(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchViewCreated(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchViewCreatedWithView(FragmentNode f, View v, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchViewCreatedWithView(f, v, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    public void dispatchDetached(FragmentNode f, boolean onlyRecursive) {
        FragmentNode parentFragment = ((FragmentRegistry) this.value).parent;
        if (parentFragment != null) {
            parentFragment.getOwnerRegistry().lifecycleDispatcher.dispatchDetached(f, true);
        }

        Iterator iterator = ((CopyOnWriteArrayList) this.extra).iterator();
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw new ClassCastException();
            }
            if (onlyRecursive) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                return "Bounds{lower=" + (InsetValues) this.value + " upper=" + (InsetValues) this.extra + "}";
            case 10:
                StringBuilder stringBuilder = new StringBuilder(128);

                stringBuilder.append("LoaderManager{");
                stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
                stringBuilder.append(" in ");

                androidx.lifecycle.s_2 lifecycleOwner = (androidx.lifecycle.s_2) this.value;

                if (lifecycleOwner == null) {
                    stringBuilder.append("null");
                } else {
                    // Anonymous classes have an empty simple name, so the part of the full name
                    // after its last dot is used instead.
                    String className = lifecycleOwner.getClass().getSimpleName();
                    if (className.length() <= 0) {
                        className = lifecycleOwner.getClass().getName();
                        int lastDot = className.lastIndexOf(46);
                        if (lastDot > 0) {
                            className = className.substring(lastDot + 1);
                        }
                    }

                    stringBuilder.append(className);
                    stringBuilder.append('{');
                    stringBuilder.append(Integer.toHexString(System.identityHashCode(lifecycleOwner)));
                }

                stringBuilder.append("}}");
                return stringBuilder.toString();
            case 20:
                SolverVar variable = (SolverVar) this.value;
                String povTail = "[ ";
                if (variable != null) {
                    // Nine strengths are printed whenever a variable is set.
                    for (int index = 0; index < 9; ++index) {
                        povTail = povTail + ((SolverVar) this.value).strengths[index] + " ";
                    }
                }

                return povTail + "] " + (SolverVar) this.value;
            default:
                return super.toString();
        }
    }

    public void dumpLoaders(String prefix, PrintWriter writer) {
        IntKeyedArray loaders = ((LoaderModel) this.extra).loaders;
        if (loaders.size > 0) {
            writer.print(prefix);
            writer.println("Loaders:");
            if (loaders.size > 0) {
                if (loaders.values[0] != null) {
                    throw new ClassCastException();
                }

                writer.print(prefix);
                writer.print("  #");
                writer.print(loaders.keys[0]);
                writer.print(": ");
                throw null;
            }
        }
    }

    /**
     * -1 marks an empty slot. A missing array is made with max(index, 10) + 1 entries; an existing
     * one doubles until index fits, e.g. length 10 with index 25 grows to 40.
     */
    public void ensureCapacity(int index) {
        int[] slots = (int[]) this.value;
        if (slots == null) {
            int[] created = new int[Math.max(index, 10) + 1];
            this.value = created;
            Arrays.fill(created, -1);
        } else if (index >= slots.length) {
            int length;
            for (length = slots.length; length <= index; length *= 2) {
            }
            int[] temp = new int[length];
            this.value = temp;
            System.arraycopy(slots, 0, temp, 0, slots.length);
            Arrays.fill(temp, slots.length, temp.length, -1);
        }
    }

    /**
     * Only valid on a kind-18 holder; onSuccess and errorCallback are handed to the API callback.
     */
    public void sendOmdoosRequest(Runnable onSuccess, ErrorCallback errorCallback) {
        String path = "OmdoosBarcode/" + (String) this.extra;
        ApiResponseCallback callback = new ApiResponseCallback(this, errorCallback, onSuccess, 3);
        ((ApiClient) this.value).get(path, callback);
    }

    /**
     * Scans children from from towards to, excluding to. Returns the first child matching the
     * preferred flags, else the last one matching the acceptable flags, else null; a flag of 0
     * turns that check off.
     */
    public View findChildView(int from, int to, int preferredBoundsFlag, int acceptableBoundsFlag) {
        ChildBoundsCallback callback = (ChildBoundsCallback) this.value;
        int sol = callback.getParentStart();
        int sor = callback.getParentEnd();
        int inc = to > from ? 1 : -1;
        View acceptable = null;
        for (int i = from; i != to; i += inc) {
            View child = callback.orientation == 0 ? callback.layoutManager.getChildAt(i) : callback.layoutManager.getChildAt(i);
            int eol = callback.getChildStart(child);
            int eor = callback.getChildEnd(child);
            BoundsQuery boundsQuery = (BoundsQuery) this.extra;
            boundsQuery.parentStart = sol;
            boundsQuery.parentEnd = sor;
            boundsQuery.childStart = eol;
            boundsQuery.childEnd = eor;
            if (preferredBoundsFlag != 0) {
                boundsQuery.flags = preferredBoundsFlag;
                if (boundsQuery.matches()) {
                    return child;
                }
            }

            if (acceptableBoundsFlag != 0) {
                boundsQuery.flags = acceptableBoundsFlag;
                if (boundsQuery.matches()) {
                    acceptable = child;
                }
            }
        }

        return acceptable;
    }

    /**
     * The File for the "volley" directory under the app cache dir is made on first use and then
     * reused; nothing is created on disk here.
     */
    public File getVolleyCacheDir() {
        if ((File) this.value == null) {
            this.value = new File(((Context) this.extra).getCacheDir(), "volley");
        }
        return (File) this.value;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable is rethrown as it is; the
        // caller's throw statement only satisfies the compiler.
        throw (T) thrown;
    }
}
