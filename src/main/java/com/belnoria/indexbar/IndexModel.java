package com.belnoria.indexbar;

/**
 * An item of an indexed list: the letter of its section and the letters of its whole name.
 */
public interface IndexModel {

    String getSortLetter();

    void setSortLetter(String letter);

    String getFullLetters();

    void setFullLetters(String fullLetters);
}
