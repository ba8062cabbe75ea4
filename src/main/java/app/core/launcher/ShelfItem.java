/*
 * Carries one page or entry description between components as a Parcelable, with defaults set by
 * the no-argument constructor. writeToParcel and the Parcel constructor must list fields in the
 * same order and with matching types, because a Parcel stores no field names; CREATOR rebuilds
 * items from that stream. Only part of the fields are parceled.
 */
package app.core.launcher;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import app.security.strings.codec.impl.StringDecoder;
import app.security.strings.codec.impl.StringDecoder2;

public class ShelfItem implements Parcelable {
    public int count;
    public String description;
    public int flags;
    public Bitmap icon;
    public String name;
    public int order;
    public String packageName;
    public String summary;
    public String target;
    public String title;
    public int type;
    public String url;
    public int visible;
    public int level;
    /**
     * state, mode, lang, source and retryCount are never written to the parcel, so an item read
     * back has them as 0 or null.
     */
    public int state;
    public int mode;
    public String lang;
    public String source;
    public int retryCount;

    public static final Creator<ShelfItem> CREATOR = new Creator<ShelfItem>() {
        @Override
        public ShelfItem createFromParcel(Parcel parcel) {
            return new ShelfItem(parcel);
        }

        @Override
        public ShelfItem[] newArray(int i) {
            return new ShelfItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ShelfItem() {
        // name and target start from decoded strings, while title, lang and source are left null.
        name = StringDecoder.decode(new byte[]{39}, 23);
        target = StringDecoder2.decode(new byte[]{}, 161);
        type = 0;
        count = 1;
        flags = 0;
        visible = 1;
        order = 1;
        description = "";
        summary = "";
        url = null;
        icon = null;
        this.packageName = null;
        level = 1;
    }

    public ShelfItem(Parcel parcel) {
        this.name = parcel.readString();
        this.target = parcel.readString();
        this.type = parcel.readInt();
        this.count = parcel.readInt();
        this.flags = parcel.readInt();
        this.visible = parcel.readInt();
        this.order = parcel.readInt();
        this.description = parcel.readString();
        this.summary = parcel.readString();
        this.url = parcel.readString();
        this.title = parcel.readString();
        this.packageName = parcel.readString();
        // Bitmap's class loader lets readParcelable rebuild the icon; it returns null when a null
        // icon was written.
        this.icon = (Bitmap) parcel.readParcelable(Bitmap.class.getClassLoader());
        this.level = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any new field must be added at the same position here and in the Parcel constructor, or
        // every later read shifts.
        parcel.writeString(this.name);
        parcel.writeString(this.target);
        parcel.writeInt(this.type);
        parcel.writeInt(this.count);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.visible);
        parcel.writeInt(this.order);
        parcel.writeString(this.description);
        parcel.writeString(this.summary);
        parcel.writeString(this.url);
        parcel.writeString(this.title);
        parcel.writeString(this.packageName);
        // writeParcelable writes a null marker for a null icon, matching the read in the Parcel
        // constructor.
        parcel.writeParcelable(this.icon, 0);
        parcel.writeInt(this.level);
    }
}
