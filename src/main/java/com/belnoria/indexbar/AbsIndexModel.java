package com.belnoria.indexbar;

import java.io.Serializable;

/**
 * Base of the entities shown in indexed lists: the subclass names the text to index by
 * ({@link #getFullName()}), and the index letters are kept here.
 */
public abstract class AbsIndexModel implements IndexModel, Serializable {

    private String sortLetter;

    private String fullLetters;

    /**
     * @return the text the item is indexed by
     */
    public abstract String getFullName();

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    @Override
    public void setSortLetter(String letter) {
        this.sortLetter = letter;
    }

    @Override
    public String getFullLetters() {
        return fullLetters;
    }

    @Override
    public void setFullLetters(String fullLetters) {
        this.fullLetters = fullLetters;
    }
}
