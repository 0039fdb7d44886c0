/*
 * Wraps a file path so it can be written to a Parcel and rebuilt from one. The reading constructor
 * must read fields in the order writeToParcel writes them; with a single string that order is
 * fixed.
 */
package tai.mengzhu.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture by its file path.
 */
public class Picture implements Parcelable {
    private String path;

    public Picture(String path) {
        this.path = path;
    }

    protected Picture(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    /**
     * Android looks up this static field by the name CREATOR when rebuilding from a Parcel, so it
     * must stay public and static.
     */
    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel in) {
            return new Picture(in);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
