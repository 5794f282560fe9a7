/*
 * Holds one push token string in a private field, with no constructor or accessors.
 */
package com.hihonor.community.bean;

public class PushTokenBean {

    private String pushToken;

}
