package com.alrerex._utils.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The search options: in titles, in passages, in contents, and whether accents must match. Passed
 * from the category screens to the result pages in an Intent.
 */
public class SearchParams implements Parcelable {
    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel parcel) {
            return new SearchParams(parcel.readInt() == 1, parcel.readInt() == 1, parcel.readInt() == 1, parcel.readInt() == 1);
        }

        @Override
        public SearchParams[] newArray(int n) {
            return new SearchParams[n];
        }
    };

    public boolean searchInCimek;
    public boolean searchInIgehelyek;
    public boolean searchInTartalom;
    public boolean ekezetesen;

    public SearchParams(boolean searchInCimek, boolean searchInIgehelyek, boolean searchInTartalom, boolean ekezetesen) {
        this.searchInCimek = searchInCimek;
        this.searchInIgehelyek = searchInIgehelyek;
        this.searchInTartalom = searchInTartalom;
        this.ekezetesen = ekezetesen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Writes the four flags in the constructor's order, as createFromParcel reads them. */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(searchInCimek ? 1 : 0);
        parcel.writeInt(searchInIgehelyek ? 1 : 0);
        parcel.writeInt(searchInTartalom ? 1 : 0);
        parcel.writeInt(ekezetesen ? 1 : 0);
    }
}
