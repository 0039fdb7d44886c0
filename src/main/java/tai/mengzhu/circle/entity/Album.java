/*
 * Groups pictures under one directory path and lets that group be passed between Android
 * components as a Parcelable. writeToParcel writes the path and then the picture list, and the
 * Parcel constructor reads them back in that same order. contains finds an album in a list by
 * exact path.
 */
package tai.mengzhu.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Album implements Parcelable {

    private final ArrayList<Picture> pictures;
    private String path;

    public Album() {
        pictures = new ArrayList<>();
    }

    /**
     * Scans the list in order and returns the first album whose path equals the given one, or null
     * if none matches. Every album in the list must have its path set first, because the
     * comparison calls equals on each album's own path.
     */
    public static Album contains(ArrayList<Album> albums, String path) {
        for (Album item : albums) {
            if (item.path.equals(path)) return item;
        }
        return null;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: path first, then the typed
     * picture list. Changing one order without the other would misread the parcel.
     */
    protected Album(Parcel in) {
        path = in.readString();
        pictures = in.createTypedArrayList(Picture.CREATOR);
    }

    public void addPicture(Picture p) {
        if (p != null) pictures.add(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        // Takes the text after the last slash. For example, "/sdcard/DCIM/Camera" gives "Camera".
        // With no slash, lastIndexOf returns -1, so the whole path is returned.
        int start = path.lastIndexOf("/");
        return path.substring(start + 1);
    }

    public String getPath() {
        return path;
    }

    public ArrayList<Picture> getPictures() {
        return pictures;
    }

    /**
     * Gives the picture count as decimal text. For example, three pictures give "3".
     */
    public String getSize() {
        return pictures.size() + "";
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeTypedList(pictures);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
