/*
 * Checks model logic without any screen: WeatherMapper's code-to-icon and code-to-text lookups,
 * and that BzModel and Album come back whole after a Parcel round trip. It also checks
 * Album.contains, which finds an album by its path.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Parcel;
import android.os.Parcelable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import tai.mengzhu.circle.entity.Album;
import tai.mengzhu.circle.entity.BzModel;
import tai.mengzhu.circle.entity.Picture;
import tai.mengzhu.circle.weather.WeatherMapper;

@RunWith(RobolectricTestRunner.class)
public class ModelsTest {
    @Test
    public void weatherCodesMapToIconAndText() {
        assertEquals(R.mipmap.ic_weather01, WeatherMapper.iconForCode("0"));
        assertEquals(R.mipmap.ic_weather20, WeatherMapper.iconForCode("53"));
        assertEquals(R.mipmap.ic_weather21, WeatherMapper.iconForCode("54"));
        assertEquals("霾", WeatherMapper.textForCode("53"));
        assertEquals("扬沙", WeatherMapper.textForCode("30"));
        // 30 and 54 share this text although 53 and 54 get different icons, so text and icon are
        // separate lookups.
        assertEquals("扬沙", WeatherMapper.textForCode("54"));
        // An unmapped code gives a fallback text, not null.
        assertEquals("未知", WeatherMapper.textForCode("99"));
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // Rewinds so the read starts at the first written byte instead of past the end.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void modelsComeBackWholeFromAParcelAndAlbumsAreFoundByPath() {
        BzModel model = roundTrip(new BzModel("t", "mov", "gif", "small", 2, Arrays.asList("a", "b")), BzModel.CREATOR);
        assertEquals(Arrays.asList("t", "mov", "gif", "small", 2, Arrays.asList("a", "b")), Arrays.asList(model.getTitle(),
                model.getMovUrl(), model.getGifUrl(), model.getSmallUrl(), model.getItemType(), model.getTags()));

        Album album = new Album();
        album.setPath("/sdcard/DCIM/Camera");
        album.addPicture(new Picture("/sdcard/DCIM/Camera/1.jpg"));
        Album back = roundTrip(album, Album.CREATOR);
        // The name is never set; it comes out as the path's last segment.
        assertEquals("Camera", back.getName());
        assertEquals("/sdcard/DCIM/Camera/1.jpg", back.getPictures().get(0).getPath());

        ArrayList<Album> albums = new ArrayList<>(Arrays.asList(back, album));
        // Both albums have this path, and the first in list order is returned, which is checked by
        // identity.
        assertSame(back, Album.contains(albums, "/sdcard/DCIM/Camera"));
        assertNull(Album.contains(albums, "/sdcard/Music"));
    }
}
