/*
 * Bundles an IntentSender with an optional fill-in Intent and two int flag values so they can be
 * written to a Parcel. writeToParcel writes the sender, then the fill-in Intent, then flagsMask
 * and flagsValues. Any code that reads the parcel back must follow that same order.
 */
package app.result;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelCreator;

import util.ObjectUtils;

/**
 * Parcelable wrapper that bundles an {@link IntentSender} with an optional
 * {@link #fillInIntent} and flag values.
 */
public final class IntentSenderRequest implements Parcelable {
    public static final Parcelable.Creator<IntentSenderRequest> CREATOR = new ParcelCreator(8);
    public final IntentSender intentSender; // The IntentSender to launch.
    public final Intent fillInIntent;
    public final int flagsMask;
    public final int flagsValues;

    public IntentSenderRequest(IntentSender intentSender, Intent fillInIntent, int flagsMask, int flagsValues) {
        this.intentSender = intentSender;
        this.fillInIntent = fillInIntent;
        this.flagsMask = flagsMask;
        this.flagsValues = flagsValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, final int flags) {
        // Fails on a null destination before anything is written.
        ObjectUtils.checkNotNull(dest, "dest");
        dest.writeParcelable(this.intentSender, flags);
        // writeParcelable accepts null, so an absent fillInIntent is written as a null marker and
        // the ints after it keep their place.
        dest.writeParcelable(this.fillInIntent, flags);
        dest.writeInt(this.flagsMask);
        dest.writeInt(this.flagsValues);
    }
}
