package com.quexin.pickmedialib;

/**
 * Stand-in for pickmedialib's MediaModel (not served): one media file, duration in ms.
 */
public class MediaModel {
    private final String path;
    private final String name;
    private final long duration;

    public MediaModel(String path, String name, long duration) {
        this.path = path;
        this.name = name;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }
}
