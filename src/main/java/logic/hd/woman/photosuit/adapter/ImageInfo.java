package logic.hd.woman.photosuit.adapter;

/**
 * Holds a display label and an image path. Both fields stay null until their setters are called.
 */
public class ImageInfo {

    String label ;
    String path ;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
