/*
 * Turns a weather condition code, given as a decimal string, into a mipmap icon id and a Chinese
 * label. The two methods are separate tables over nearly the same codes. Many codes share one
 * icon, but the labels are distinct except for one pair. Any code that is not listed falls to a
 * default in each table, so callers always get a value back and never an exception for an unknown
 * code.
 */
package tai.mengzhu.circle.weather;

import com.cbmeey.myoodqi.anavbln.R;

public class WeatherMapper {

    // Maps a weather condition code to its icon resource
    public static int iconForCode(String code) {
        switch (code) {
            case "0":
                return R.mipmap.ic_weather01;
            case "1":
                return R.mipmap.ic_weather03;
            // Codes "1" and "2" share ic_weather03, although textForCode gives them different
            // labels.
            case "2":
                return R.mipmap.ic_weather03;
            case "3":
                return R.mipmap.ic_weather04;
            case "4":
                return R.mipmap.ic_weather04;
            // ic_weather06 serves codes "5", "6", "16", "17", "19" and "28". Swapping that
            // resource changes the icon for all six codes.
            case "5":
                return R.mipmap.ic_weather06;
            case "6":
                return R.mipmap.ic_weather06;
            case "7":
                return R.mipmap.ic_weather07;
            case "8":
                return R.mipmap.ic_weather08;
            // Codes "9" to "12" and "23" to "25" all return ic_weather05, so seven codes depend on
            // this one resource.
            case "9":
                return R.mipmap.ic_weather05;
            case "10":
                return R.mipmap.ic_weather05;
            case "11":
                return R.mipmap.ic_weather05;
            case "12":
                return R.mipmap.ic_weather05;
            // ic_weather07 covers codes "7", "13", "14", "15", "21", "26" and "27".
            case "13":
                return R.mipmap.ic_weather07;
            case "14":
                return R.mipmap.ic_weather07;
            case "15":
                return R.mipmap.ic_weather07;
            case "16":
                return R.mipmap.ic_weather06;
            case "17":
                return R.mipmap.ic_weather06;
            case "18":
                return R.mipmap.ic_weather14;
            case "19":
                return R.mipmap.ic_weather06;
            case "20":
                return R.mipmap.ic_weather15;
            case "21":
                return R.mipmap.ic_weather07;
            case "22":
                return R.mipmap.ic_weather08;
            case "23":
                return R.mipmap.ic_weather05;
            case "24":
                return R.mipmap.ic_weather05;
            case "25":
                return R.mipmap.ic_weather05;
            case "26":
                return R.mipmap.ic_weather07;
            case "27":
                return R.mipmap.ic_weather07;
            case "28":
                return R.mipmap.ic_weather06;
            case "29":
                return R.mipmap.ic_weather16;
            case "30":
                return R.mipmap.ic_weather16;
            case "31":
                return R.mipmap.ic_weather15;
            case "32":
                return R.mipmap.ic_weather17;
            case "33":
                return R.mipmap.ic_weather18;
            case "34":
                return R.mipmap.ic_weather19;
            case "35":
                return R.mipmap.ic_weather14;
            // Code "53" is the only code above "35" with its own icon. Code "54" has a label in
            // textForCode but no case here, so it gets the default icon.
            case "53":
                return R.mipmap.ic_weather20;
            // Catches every code not listed above, including "36" to "52" and "54", and returns
            // ic_weather21.
            default:
                return R.mipmap.ic_weather21;
        }
    }

    // Maps a weather condition code to its display text
    public static String textForCode(String code) {
        switch (code) {
            case "0":
                return "晴";
            case "1":
                return "多云";
            case "2":
                return "阴";
            case "3":
                return "阵雨";
            case "4":
                return "雷阵雨";
            case "5":
                return "雷阵雨并伴有冰雹";
            case "6":
                return "雨夹雪";
            case "7":
                return "小雨";
            case "8":
                return "中雨";
            case "9":
                return "大雨";
            case "10":
                return "暴雨";
            case "11":
                return "大暴雨";
            case "12":
                return "特大暴雨";
            case "13":
                return "阵雪";
            case "14":
                return "小雪";
            case "15":
                return "中雪";
            case "16":
                return "大雪";
            case "17":
                return "暴雪";
            case "18":
                return "雾";
            case "19":
                return "冻雨";
            case "20":
                return "沙城暴";
            case "21":
                return "小雨-中雨";
            case "22":
                return "中雨-大雨";
            case "23":
                return "大雨-暴雨";
            case "24":
                return "暴雨-大暴雨";
            case "25":
                return "大暴雨-特大暴雨";
            case "26":
                return "小雪-中雪";
            case "27":
                return "中雪-大雪";
            case "28":
                return "大雪-暴雪";
            case "29":
                return "沉浮";
            // Cases "30" and "54" fall through to the same label, "扬沙". This is the only place
            // where two codes share a label.
            case "30":
            case "54":
                return "扬沙";
            case "31":
                return "强沙城暴";
            case "32":
                return "飑";
            case "33":
                return "龙卷风";
            case "34":
                return "若高吹雪";
            case "35":
                return "轻雾";
            case "53":
                return "霾";
            // Any code not listed, such as "36", returns "未知". A missing or new code shows this
            // label and not an error.
            default:
                return "未知";
        }
    }
}
