// Stand-in for adlibrary (com.uuch.adlibrary): one ad of the image-ad popup, its image and its link.
package com.uuch.adlibrary.bean;

public class AdInfo {

    private String activityImg;
    private String url;

    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
