/*
 * Holds the service base address and the relative endpoint paths that are appended to it when
 * building requests.
 */
package com.torteren.clone.clone.entity;

/**
 * 功能描述：接口配置
 */
public class ApiConfig {
    //base地址
    public static final String baseUrl = "http://service.example/m/";
    // 获取隐私协议
    public static final String getPolicyInfo = "api/getPolicyInfo";

    public static final String queryConfigByKey = "api/queryConfigByKey";

}
