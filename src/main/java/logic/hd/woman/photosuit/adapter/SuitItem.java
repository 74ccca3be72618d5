/*
 * One clothing entry with five image URLs, one per category. ClothAdapter reads only the URL that
 * matches SuitConfig.category. The fields are public and stay null until they are set.
 */
package logic.hd.woman.photosuit.adapter;

public class SuitItem {

    public String suitUrl;
    public String blezerUrl;
    public String tshirtUrl;
    public String indoUrl;
    public String kurtaUrl;

    public String getSuitUrl() {
        return suitUrl;
    }

    public void setSuitUrl(String suitUrl) {
        this.suitUrl = suitUrl;
    }

    public String getBlezerUrl() {
        return blezerUrl;
    }

    public void setBlezerUrl(String blezerUrl) {
        this.blezerUrl = blezerUrl;
    }

    public String getTshirtUrl() {
        return tshirtUrl;
    }

    public void setTshirtUrl(String tshirtUrl) {
        this.tshirtUrl = tshirtUrl;
    }

    public String getIndoUrl() {
        return indoUrl;
    }

    public void setIndoUrl(String indoUrl) {
        this.indoUrl = indoUrl;
    }

    public String getKurtaUrl() {
        return kurtaUrl;
    }

    public void setKurtaUrl(String kurtaUrl) {
        this.kurtaUrl = kurtaUrl;
    }
}
