/*
 * Holds an activity result code and an optional Intent, and writes them to and reads them from a
 * Parcel. The parcel layout is the code, then a 0 or 1 presence flag, then the Intent only when
 * the flag is 1. The Parcel constructor reads in the same order, so the two methods must change
 * together.
 */
package app.result;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import parcels.ParcelCreator;

/**
 * Immutable carrier for an activity result: {@link #resultCode} plus optional
 * result {@link #data}.
 */
public final class ActivityResult implements Parcelable {
    public static final Parcelable.Creator<ActivityResult> CREATOR = new ParcelCreator(7);
    public final int resultCode; // Result code (RESULT_OK / RESULT_CANCELED).
    public final Intent data;

    public ActivityResult(final int resultCode, final Intent intent) {
        this.resultCode = resultCode;
        this.data = intent;
    }

    public ActivityResult(Parcel parcel) {
        this.resultCode = parcel.readInt();
        // A flag of 0 means no Intent follows, so nothing more is read for it.
        this.data = parcel.readInt() == 0 ? null : (Intent) Intent.CREATOR.createFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // -1 prints as RESULT_OK and 0 as RESULT_CANCELED; any other code, for example 1, prints
        // as its number.
        return "ActivityResult{resultCode=" + (this.resultCode != -1 ? this.resultCode != 0 ? String.valueOf(this.resultCode) : "RESULT_CANCELED" : "RESULT_OK") + ", data=" + this.data + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, final int flags) {
        parcel.writeInt(this.resultCode);
        // The presence flag is written before the Intent so the reader knows whether to expect
        // one.
        parcel.writeInt(this.data == null ? 0 : 1);
        if(this.data != null)
            this.data.writeToParcel(parcel, flags);
    }
}
