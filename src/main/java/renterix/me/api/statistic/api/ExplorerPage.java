/*
 * A Page payload that adds a form string. It keeps Page's time and the type "page", and appends
 * form to the parcel after them.
 */
package renterix.me.api.statistic.api;

import android.os.Parcel;
import android.os.Parcelable;

public class ExplorerPage extends Page {
    public String form;

    public ExplorerPage(long time, String form) {
        super(time);
        this.form = form;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // form is written after Page's time and type, matching the reading constructor, which
        // calls super(in) before reading form.
        dest.writeString(this.form);
    }

    protected ExplorerPage(Parcel in) {
        super(in);
        this.form = in.readString();

    }

    /**
     * This is declared again because unparceling looks up CREATOR on the concrete class. Without
     * it, an ExplorerPage would come back as a plain Page and lose form.
     */
    public static final Parcelable.Creator<ExplorerPage> CREATOR = new Parcelable.Creator<ExplorerPage>() {
        public ExplorerPage createFromParcel(Parcel source) {
            return new ExplorerPage(source);
        }

        public ExplorerPage[] newArray(int size) {
            return new ExplorerPage[size];
        }
    };
}
