/*
 * Holds one download path string, set through the constructor or setter and read back unchanged;
 * the field is also public, so callers can change it directly.
 */
package com.callenor.hindivideo.daily.freereward.model;

public class EarnCreation {

    public String strVideoDownloadPath;

    public EarnCreation(String strVideoDownloadPath) {
        this.strVideoDownloadPath = strVideoDownloadPath;
    }

    public String getStrVideoDownloadPath() {
        return strVideoDownloadPath;
    }

    public void setStrVideoDownloadPath(String strVideoDownloadPath) {
        this.strVideoDownloadPath = strVideoDownloadPath;
    }
}
