/*
 * Carries one search hit as a name, a path and the page it was found on, so it can be passed
 * between Android components in a Parcel and sorted by name. The Parcel constructor and
 * writeToParcel must keep the same field order, path then name then page, or the fields come back
 * swapped.
 */
package com.alrerex._utils.search;

import android.os.Parcel;
import android.os.Parcelable;

public class XmlDescription implements Parcelable, Comparable<XmlDescription> {
    public static final Parcelable.Creator<XmlDescription> CREATOR = new Parcelable.Creator<XmlDescription>() {
        @Override // android.os.Parcelable.Creator
        public XmlDescription createFromParcel(Parcel parcel) {
            return new XmlDescription(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public XmlDescription[] newArray(int n) {
            return new XmlDescription[n];
        }
    };
    public int foundOnPage;
    public String name;
    public String path;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public XmlDescription(String name, String path, int foundOnPage) {
        this.name = name;
        this.path = path;
        this.foundOnPage = foundOnPage;
    }

    /**
     * Rebuilds from a Parcel; reading name before path here would swap the two strings.
     */
    protected XmlDescription(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.foundOnPage = in.readInt();
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.path);
        parcel.writeString(this.name);
        parcel.writeInt(this.foundOnPage);
    }

    @Override // java.lang.Comparable
    public int compareTo(XmlDescription other) {
        return this.name.compareTo(other.name);
    }
}
