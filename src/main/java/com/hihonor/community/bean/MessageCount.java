/*
 * Holds three message counts (private, comment, system) and declares no accessors.
 */
package com.hihonor.community.bean;

public class MessageCount {
    private int privateMessageNum;
    private int commentMessageNum;
    private int systemMessageNum;
}
