/*
 * Derives the toolbar state from four flags with Transformations.map and plain aliases, so
 * RetourActivity only has to observe LiveData. The search item is visible while scanning is false,
 * and its title follows searchBarShown. The process item's visibility and enabled state are the
 * scanning and hasItems objects themselves. Every flag starts with a value, so observers get a
 * full state at once.
 */
package nl.prinevel.barcodescanner.ui.retour;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import kotlin.jvm.functions.Function1;

/**
 * Menu and scanner state of the Retour leverancier screen (shared by RetourActivity and its tab
 * fragments). The toolbar items follow it: the search item (shows the creditor search bar) only
 * while the creditor list is shown, the process item only while the tabs are shown and enabled
 * once articles are scanned.
 */
public class ScanStateViewModel extends ViewModel {
    /** Whether scans go to the screen; the search form turns it off while it is shown. */
    public final MutableLiveData<Boolean> scanEnabled = new MutableLiveData<>(Boolean.TRUE);
    /** TRUE while a creditor is chosen and the tabs are shown. */
    public final MutableLiveData<Boolean> scanning = new MutableLiveData<>(Boolean.FALSE);
    /** TRUE while the scanned total is above 0. */
    public final MutableLiveData<Boolean> hasItems = new MutableLiveData<>(Boolean.FALSE);
    /** TRUE while the search bar above the creditor list is shown (toggled by the search item). */
    public final MutableLiveData<Boolean> searchBarShown = new MutableLiveData<>(Boolean.FALSE);

    /**
     * map returns a new LiveData that recomputes only while it is observed. Setting scanning to
     * TRUE, for example, makes searchItemVisible FALSE.
     */
    public final LiveData<Boolean> searchItemVisible = Transformations.map(scanning, (Function1<Boolean, Boolean>) on -> !on);
    public final LiveData<String> searchItemTitle = Transformations.map(searchBarShown, (Function1<Boolean, String>) on -> on ? "Zoeken sluiten" : "Zoeken");
    /**
     * Both settings values stay as set here, since nothing in this class changes them.
     */
    public final MutableLiveData<Boolean> settingsItemVisible = new MutableLiveData<>(Boolean.FALSE);
    public final MutableLiveData<String> settingsItemTitle = new MutableLiveData<>("Instellingen");
    /**
     * These are aliases, not copies: setting scanning or hasItems updates the process item
     * directly.
     */
    public final LiveData<Boolean> processItemVisible = scanning;
    public final LiveData<Boolean> processItemEnabled = hasItems;
}
