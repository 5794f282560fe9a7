/*
 * Carries one opt type string, set once in the constructor, with no getter.
 */
package com.hihonor.community.bean;

public class OptTypeBean {

    private String optType;

    public OptTypeBean(String optType) {
        this.optType = optType;
    }
}
