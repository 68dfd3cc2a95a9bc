/*
 * Holds the response of the policy request: a status code to compare against the constants, a
 * message, and an object carrying the policy text.
 */
package com.torteren.clone.clone.entity;

/**
 * 功能描述：协议接口结果
 */
public class PolicyModel {

    public static final int SUCCESSCODE = 200;
    public static final int USEREXISTCODE = 1;
    public static final int ERRORCODE = 0;

    public int code;
    public String msg;
    public Obj obj;

    public static class Obj{
        public String privContent;
    }
}
