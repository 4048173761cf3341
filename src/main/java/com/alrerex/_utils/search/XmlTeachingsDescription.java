/*
 * Carries one search hit with an image reference, a name, a path and the page it was found on; it
 * moves between Android components in a Parcel and sorts by name. writeToParcel and the Parcel
 * constructor share one field order, path, image, name, then page.
 */
package com.alrerex._utils.search;

import android.os.Parcel;
import android.os.Parcelable;

public class XmlTeachingsDescription implements Parcelable, Comparable<XmlTeachingsDescription> {
    public static final Parcelable.Creator<XmlTeachingsDescription> CREATOR = new Parcelable.Creator<XmlTeachingsDescription>() {
        @Override // android.os.Parcelable.Creator
        public XmlTeachingsDescription createFromParcel(Parcel parcel) {
            return new XmlTeachingsDescription(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public XmlTeachingsDescription[] newArray(int n) {
            return new XmlTeachingsDescription[n];
        }
    };
    public int foundOnPage;
    public String image;
    public String name;
    public String path;

    public XmlTeachingsDescription(String image, String name, String path, int foundOnPage) {
        this.image = image;
        this.name = name;
        this.path = path;
        this.foundOnPage = foundOnPage;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them, since a Parcel holds no
     * field names.
     */
    protected XmlTeachingsDescription(Parcel in) {
        this.path = in.readString();
        this.image = in.readString();
        this.name = in.readString();
        this.foundOnPage = in.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.path);
        parcel.writeString(this.image);
        parcel.writeString(this.name);
        parcel.writeInt(this.foundOnPage);
    }

    @Override // java.lang.Comparable
    public int compareTo(XmlTeachingsDescription other) {
        return this.name.compareTo(other.name);
    }
}
