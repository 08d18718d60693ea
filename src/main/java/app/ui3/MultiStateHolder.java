/*
 * Holds two untyped slots, value and extra, whose contents depend on an integer kind fixed by the
 * constructor that was called. Each constructor fills the slots for one use, such as an API client
 * plus a request argument, a parsed login response, color stops, a lazily grown int table, or a
 * registered barcode receiver. The instance methods cast the slots to the types one constructor
 * stored, so each works only on a holder built by that constructor. A lazily created shared
 * instance is kept in a static field for the receiver-registering kind.
 */
package app.ui3;


import app.net.ApiClient;

import app.menu.BarcodeReceiver;

import app.ui.base.BaseScanActivity;


import callbacks.ErrorCallback;

import androidx.collection.SimpleArrayMap;
import androidx.collection.LongSparseArray;
















import ui.widget.TripleInt;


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

public final class MultiStateHolder {
    /**
     * Created on first use by getInstance and never replaced afterwards, so every later caller
     * gets the kind 0 holder built from the first caller's activity.
     */
    public static MultiStateHolder sharedInstance;

    /**
     * Tag read by toString to pick a format; the other methods do not check it and assume the slot
     * types they cast to.
     */
    public final int kind;
    /**
     * Primary slot; its type is whatever the chosen constructor stored, and it may be null, for
     * example after the int-and-boolean constructor.
     */
    public Object value;
    public Object extra;

    /**
     * Sets only the kind and leaves both slots null, so the caller fills them afterwards, as the
     * JSON constructor does with its nested kind 25 holder.
     */
    public MultiStateHolder(int kind, boolean ignored) {
        this.kind = kind;
    }

    public MultiStateHolder(Object first, int kind, Object second) {
        this.kind = kind;
        this.value = first;
        this.extra = second;
    }

    /**
     * Kind 18 pairs the client with a barcode; sendOmdoosRequest reads exactly these two slots.
     */
    public MultiStateHolder(BaseScanActivity activity, String barcode) {
        this.kind = 18;
        this.value = ApiClient.getInstance(activity);
        this.extra = barcode;
    }

    /**
     * Kind 19 keeps the client and a fixed four-entry list whose order is the order given here.
     */
    public MultiStateHolder(IndexActivity indexActivity) {
        this.kind = 19;
        this.value = ApiClient.getInstance(indexActivity);
        this.extra = Arrays.asList("OpenBarcodeInvoeren", "OpenGoederenBestellen", "OpenLocatieWijzigen", "OpenVoorraadMuteren");
    }

    /**
     * Registers on the application context rather than the activity, so the receiver is not tied
     * to that activity's lifetime. The receiver gets this holder as its argument, and value keeps
     * it so it can be reached after registration.
     */
    public MultiStateHolder(BaseScanActivity baseScanActivity) {
        this.kind = 0;
        Context applicationContext = baseScanActivity.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addCategory("android.intent.category.DEFAULT");
        intentFilter.addAction("nl.prinevel.barcodescanner.datawedge.ACTION.barcode");
        this.value = new BarcodeReceiver(1, this);
        Timber.d("Registering broadcast receiver");
        applicationContext.registerReceiver((BarcodeReceiver) this.value, intentFilter, Context.RECEIVER_EXPORTED);
        Timber.d("Broadcast receiver registered");
    }

    /**
     * Reads every key with getBoolean or getString, so a missing or wrongly typed key throws
     * JSONException and no holder is returned. value becomes a kind 25 holder carrying the user's
     * name and permission flags, and extra holds the feature flags.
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

    /**
     * Kind 9 pairs the manager with a list whose iterators work on a snapshot, so entries can be
     * added or removed while another thread is iterating.
     */
    public MultiStateHolder(androidx.fragment.app.FragmentManager fragmentManager) {
        this.kind = 9;
        this.value = fragmentManager;
        this.extra = new CopyOnWriteArrayList();
    }

    public MultiStateHolder(
            SearchDebtorActivity searchDebtorActivity, HashMap hashMap) {
        this.kind = 17;
        this.value = ApiClient.getInstance(searchDebtorActivity);
        this.extra = hashMap;
    }

    public MultiStateHolder(androidx.constraintlayout.solver.PriorityGoalRow row) {
        this.kind = 20;
        this.extra = row;
    }

    /**
     * The layout argument is not stored; only the tab layout and toolbar are kept.
     */
    public MultiStateHolder(ConstraintLayout layout, TabLayout tabLayout, MaterialToolbar toolbar) {
        this.kind = 28;
        this.value = tabLayout;
        this.extra = toolbar;
    }

    public MultiStateHolder(Context context) {
        this.kind = 23;
        this.extra = context;
        this.value = null;
    }

    public MultiStateHolder(Animation animation) {
        this.kind = 8;
        this.value = animation;
        this.extra = null;
    }

    /**
     * Shares kind 8 with the Animation constructor, so the two are told apart by which slot is
     * non-null: value holds an Animation, extra holds an AnimatorSet that plays the given
     * animator.
     */
    public MultiStateHolder(Animator animator) {
        this.kind = 8;
        this.value = null;
        AnimatorSet animatorSet = new AnimatorSet();
        this.extra = animatorSet;
        animatorSet.play(animator);
    }

    /**
     * Copies the colors into an int array and the offsets into a float array of the same length.
     * The offsets list must have at least as many entries as the colors list, and the elements
     * must be Integer and Float, or the cast or get throws.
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
     * Two stops spread evenly, with startColor at offset 0 and endColor at offset 1.
     */
    public MultiStateHolder(int startColor, int endColor) {
        this.kind = 1;
        this.value = new int[]{startColor, endColor};
        this.extra = new float[]{0.0f, 1.0f};
    }

    /**
     * Places the center color exactly halfway, at offset 0.5.
     */
    public MultiStateHolder(int startColor, int centerColor, int endColor) {
        this.kind = 1;
        this.value = new int[]{startColor, centerColor, endColor};
        this.extra = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Kind 16 gets a map pair and kind 27 gets two empty Rects. Every other kind falls through to
     * two SparseIntArrays, which is the only shape clearValues works on.
     */
    public MultiStateHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                this.value = new SimpleArrayMap();
                this.extra = new LongSparseArray();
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

    /**
     * Counts only rows that fill up. For example, count 5 and perRow 2 closes a row at items 2 and
     * 4 and ends with column 1, so the final check (1 + 1 > 2) fails and the result is 2. A perRow
     * of 1 returns count.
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
     * The holder argument is not read. Both null and the literal text "null" map to the empty
     * string, and any other string is returned unchanged.
     */
    public static String nullToEmpty(MultiStateHolder holder, String s) {
        if (s != null) {
            return s.equals("null") ? "" : s;
        }
        return "";
    }

    /**
     * The method lock and the inner class lock are the same monitor, so concurrent first calls
     * build and register only one receiver.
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
     * Only for holders built with the int constructor's default branch; any other value type
     * throws ClassCastException.
     */
    public void clearValues() {
        ((SparseIntArray) this.value).clear();
    }

    /**
     * Expects value to be the int table made by ensureCapacity. It marks every slot -1, the same
     * fill used for unused slots, and drops extra; a null table is left null.
     */
    public void reset() {
        int[] slots = (int[]) this.value;
        if (slots != null) {
            Arrays.fill(slots, -1);
        }

        this.extra = null;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3:
                // Kind 3 prints both slots through their own toString.
                return "Bounds{lower=" + this.value + " upper=" + this.extra + "}";
            case 10:
                StringBuilder stringBuilder = new StringBuilder(128);

                stringBuilder.append("LoaderManager{");
                stringBuilder.append(Integer.toHexString(System.identityHashCode(this)));
                stringBuilder.append(" in ");

                androidx.lifecycle.LifecycleOwner lifecycleOwner = (androidx.lifecycle.LifecycleOwner) this.value;

                if (lifecycleOwner == null) {
                    stringBuilder.append("null");
                } else {
                    String className = lifecycleOwner.getClass().getSimpleName();
                    // Anonymous classes have an empty simple name, so the full name is cut after
                    // the last dot instead; for example, "a.b.Foo$1" becomes "Foo$1".
                    if (className.length() <= 0) {
                        className = lifecycleOwner.getClass().getName();
                        int lastDot = className.lastIndexOf('.');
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
            default:
                return super.toString();
        }
    }

    /**
     * Grows the int table so that index is a valid position, and fills every new slot with -1. A
     * missing table starts at max(index, 10) + 1 entries, so index 3 gives 11 slots. An existing
     * table doubles until its length passes index: with 11 slots and index 25 the length goes to
     * 22, then 44. Old entries keep their positions.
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
            int[] grown = new int[length];
            this.value = grown;
            System.arraycopy(slots, 0, grown, 0, slots.length);
            Arrays.fill(grown, slots.length, grown.length, -1);
        }
    }

    /**
     * Needs a kind 18 holder. The barcode in extra is appended as a path segment, so barcode 123
     * requests "OmdoosBarcode/123". The callback is handed this holder, both outcome handlers and
     * the code 3.
     */
    public void sendOmdoosRequest(Runnable onSuccess, ErrorCallback errorCallback) {
        String path = "OmdoosBarcode/" + this.extra;
        ApiResponseCallback callback = new ApiResponseCallback(this, errorCallback, onSuccess, 3);
        ((ApiClient) this.value).executeGetObject(path, callback);
    }

    /**
     * Needs a kind 23 holder, whose constructor leaves value null. The first call builds the File
     * under the context's cache directory and later calls return that same object. Constructing a
     * File does not create the directory on disk.
     */
    public File getVolleyCacheDir() {
        if (this.value == null) {
            this.value = new File(((Context) this.extra).getCacheDir(), "volley");
        }
        return (File) this.value;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, is rethrown
        // unchanged, and callers need no throws clause for it.
        throw (T) thrown;
    }
}
