/*
 * Holds a found file's name, path and display size with plain getters and setters. It has no
 * equals or hashCode, so sets and lists compare instances.
 */
package tai.mengzhu.circle.entity;

/**
 * A large file found on storage; size is the formatted text shown in its row.
 */
public class LargeFileModel {
    private String name;
    private String path;
    private String size;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
