/*
 * Holds one list entry: a title, three media URLs, an integer type and a list of tags. The type is
 * also returned as the item type of the multi-item adapter library's MultiItemEntity, so it
 * chooses how the entry is shown. The entry can be parcelled. The write order and read order must
 * match field for field: title, movUrl, gifUrl, smallUrl, type, tags.
 */
package tai.mengzhu.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class BzModel implements MultiItemEntity, Parcelable {

    private String title;
    private String gifUrl;
    private String movUrl;
    private String smallUrl;
    private int type;
    private List<String> tags;

    /**
     * Reads movUrl before gifUrl, which is not the order the fields are declared in but matches
     * writeToParcel. Both values are strings, so swapping one side would silently exchange the two
     * URLs rather than fail.
     */
    protected BzModel(Parcel in) {
        title = in.readString();
        movUrl = in.readString();
        gifUrl = in.readString();
        smallUrl = in.readString();
        type = in.readInt();
        tags = in.createStringArrayList();
    }

    /**
     * The tags list is kept by reference, not copied.
     */
    public BzModel(String title, String movUrl, String gifUrl, String smallUrl, int type, List<String> tags) {
        this.title = title;
        this.gifUrl = gifUrl;
        this.movUrl = movUrl;
        this.smallUrl = smallUrl;
        this.type = type;
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGifUrl() {
        return gifUrl;
    }

    /**
     * Returns the same value as getType. The adapter reads it to pick a layout for this entry, so
     * changing type after the entry is shown can change how it is drawn.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public String getMovUrl() {
        return movUrl;
    }

    public String getSmallUrl() {
        return smallUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public void setMovUrl(String movUrl) {
        this.movUrl = movUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unlike the other setters, this returns this, so a type change can be chained straight after
     * construction or another call.
     */
    public BzModel setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The write order here fixes the read order in the Parcel constructor: title, movUrl, gifUrl,
     * smallUrl, then type as an int and tags as a string list. Any new field must be added at the
     * same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(movUrl);
        dest.writeString(gifUrl);
        dest.writeString(smallUrl);
        dest.writeInt(type);
        dest.writeStringList(tags);
    }

    public static final Creator<BzModel> CREATOR = new Creator<BzModel>() {
        @Override
        public BzModel createFromParcel(Parcel in) {
            return new BzModel(in);
        }

        @Override
        public BzModel[] newArray(int size) {
            return new BzModel[size];
        }
    };

}
