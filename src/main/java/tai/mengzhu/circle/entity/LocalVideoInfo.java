/*
 * Describes one video entry that LitePal can store through LitePalSupport. The entry holds a name,
 * a URL, a size, a duration, a date value, an id and a checked flag. The members are plain final
 * getters and setters, with no checks on the values.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

public class LocalVideoInfo extends LitePalSupport {

    private long id;
    private String name;
    private String url;
    private long size;
    private long duration;
    private long dateLong;
    private boolean isChecked;

    /**
     * Fills every field with empty strings, zeros and false by delegating to the full constructor.
     * A no-argument constructor lets the persistence library create instances on its own.
     */
    public LocalVideoInfo() {
        this("", "", 0L, 0L, 0L, 0L, false);
    }

    /**
     * The parameters are not in field order: id comes sixth, after dateLong. Four of the arguments
     * are longs, so passing them in the wrong position still compiles and stores the wrong values.
     */
    public LocalVideoInfo(String name, String url, long size, long duration, long dateLong, long id, boolean isChecked) {
        this.name = name;
        this.url = url;
        this.size = size;
        this.duration = duration;
        this.dateLong = dateLong;
        this.id = id;
        this.isChecked = isChecked;
    }

    public final long getDateLong() {
        return this.dateLong;
    }

    public final long getDuration() {
        return this.duration;
    }

    public final long getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Reports the checked flag, which has no link to the other fields and is set only through the
     * constructor or setChecked.
     */
    public final boolean isChecked() {
        return this.isChecked;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setDateLong(long dateLong) {
        this.dateLong = dateLong;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
