package com.belnoria.lightgofactory.data.api.entity;

/**
 * Whether the drive password given was right.
 */
public class PanPasswordVerifyEntity {

    private boolean correct;

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

}
