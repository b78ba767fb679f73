// H5 ad library stand-in: the settings of one ad page.
package cn.sqcat.h5lib.web;

public class ParamsModel {
    public final String url, callbackName, userId, webSite;
    public final boolean enabled;

    public ParamsModel(String url, String callbackName, String userId, String webSite, boolean enabled) {
        this.url = url;
        this.callbackName = callbackName;
        this.userId = userId;
        this.webSite = webSite;
        this.enabled = enabled;
    }
}
