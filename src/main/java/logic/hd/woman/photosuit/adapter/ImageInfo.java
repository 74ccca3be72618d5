package logic.hd.woman.photosuit.adapter;

/**
 * Holds a promo tile's image URL and the link it opens. Both fields stay null until their setters
 * are called.
 */
public class ImageInfo {

    String icon ;
    String url ;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
