/*
 * Version-check response holding three server strings. SetUpActivity reads is_necessaria, where
 * "2" means the app is current and "1" means an update is offered, and url, the APK download
 * address.
 */
package com.example.qinguanjia.updateversion.bean;

/**
 *  返回信息
 */

public class VersionResult {
    private String is_necessaria;
    private String url;
    private String is_novatio_necessaria;

    public String getIs_necessaria() {
        return is_necessaria;
    }

    public void setIs_necessaria(String is_necessaria) {
        this.is_necessaria = is_necessaria;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIs_novatio_necessaria() {
        return is_novatio_necessaria;
    }

    public void setIs_novatio_necessaria(String is_novatio_necessaria) {
        this.is_novatio_necessaria = is_novatio_necessaria;
    }
}
