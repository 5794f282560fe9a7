/*
 * Holds one search hot word and its seq. Only the word has a getter.
 */
package com.hihonor.community.bean;

public class HotWord {

    private String hotWord;
    private String seq;

    public String getHotWord() {
        return this.hotWord;
    }
}
