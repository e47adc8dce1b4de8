package com.belnoria.lightgofactory.data.api.entity;

/**
 * One row of the address picker: a province, city, area or country, with the letters it is
 * sorted by. show is false for a row whose letter equals the row before it, so only the first row
 * of each letter shows the letter.
 */
public class SimpleAddress {

    private int id;
    private String name;
    private String pinYin;
    private char word;
    private boolean show = true;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public char getWord() {
        return word;
    }

    public void setWord(char word) {
        this.word = word;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
