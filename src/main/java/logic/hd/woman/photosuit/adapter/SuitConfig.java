/*
 * Holds static settings and state shared across screens for the life of the process. category
 * picks which SuitItem URL ClothAdapter loads and returns. selectedUrl carries the tapped URL back
 * to the screen that opened the picker. imagePaths is filled by ImageGridAdapter.
 */
package logic.hd.woman.photosuit.adapter;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class SuitConfig {

    public static int interstitialCounter = 1;
    /**
     * ClothAdapter loads and selects only when this is "Suit", "blezer", "tshirts", "indo" or
     * "kurta".
     */
    public static String category = "Suit";

    public static String sareeJsonUrl="http://suits.example/hdwallpaper/womancouplesuit/alljson/saree.json";
    public static String kurtaJsonUrl="http://suits.example/hdwallpaper/womancouplesuit/alljson/kurta.json";
    public static String traditionalJsonUrl="http://suits.example/hdwallpaper/womancouplesuit/alljson/traditional.json";
    public static String weddingJsonUrl="http://suits.example/hdwallpaper/womancouplesuit/alljson/wedding.json";
    public static String otherJsonUrl="http://suits.example/hdwallpaper/womancouplesuit/alljson/other.json";

    /**
     * Null until a ClothAdapter row is tapped; it is then overwritten on each later tap.
     */
    public static String selectedUrl;
    public static String bannerIcon;
    public static String bannerUrl;

    public static String nativeIcon;
    public static String nativeUrl;
    public static String buttonUrl;
    public static String buttonIcon;


    public static Bitmap cachedBitmap = null;
    public static int selectedIndex = 0;

    public static int opacity = 255;

    public static ArrayList<String> imagePaths = new ArrayList<String>();



}
