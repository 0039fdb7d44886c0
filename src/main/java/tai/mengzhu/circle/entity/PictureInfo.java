/*
 * Pairs one Picture with a list of string-to-string maps. The list is created once and is final,
 * so callers fill it through getInfo rather than replace it. The picture stays null until
 * setPicture is called.
 */
package tai.mengzhu.circle.entity;

import java.util.ArrayList;
import java.util.HashMap;

public class PictureInfo {
    private final ArrayList<HashMap<String, String>> info = new ArrayList<>();
    private Picture picture;

    public ArrayList<HashMap<String, String>> getInfo() {
        return info;
    }

    public Picture getPicture() {
        return picture;
    }

    public void setPicture(Picture picture) {
        this.picture = picture;
    }
}
