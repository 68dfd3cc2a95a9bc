/*
 * Holds the parsed answer of the ad config request: code and msg, a string map obj of ad settings,
 * and the closeAd and vacation values. It has getters only, and toString prints all five fields.
 */
package com.torteren.clone.clone.entity;

import java.util.Map;

/**
 * Answer of api/queryConfigByKey: ad codes and switches in obj.
 */
public class AdConfigModel {
    private int code;
    private String msg;
    private Map<String, String> obj;
    private int closeAd;
    private int vacation;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    @Override
    public String toString() {
        return "AdConfigModel{code=" + code + ", msg='" + msg + "', obj=" + obj + ", closeAd=" + closeAd + ", vacation=" + vacation + '}';
    }
}
