/*
 * Holds one word name as a mutable string that defaults to empty rather than null.
 */
package com.lanberix.huabar.service.myservice;

public class Words {
    private String wordsName = "";

    public void setWordsName(String wordsName) {
        this.wordsName = wordsName;
    }

    public String getWordsName() {
        return wordsName;
    }
}
