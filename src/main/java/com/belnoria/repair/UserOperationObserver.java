package com.belnoria.repair;

import android.view.View;

import com.belnoria.repair.api.entity.response.AccountInfoEntity;

import observer.ResponseObserver;

/**
 * Observer of a contact's changes saved on {@link CompanyUserManagerActivity}: on success the
 * screen leaves edit mode and reloads the account, keeping that contact selected.
 */
public class UserOperationObserver extends ResponseObserver<Object> {

    private final CompanyUserManagerActivity activity;
    private final AccountInfoEntity.ConListEntity contact;

    public UserOperationObserver(Object object, CompanyUserManagerActivity activity, String failedText,
                                 AccountInfoEntity.ConListEntity contact) {
        super(object, failedText);
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void dispose(int responseCode, Object data) {
        if (responseCode >= 1) {
            activity.cancelEditButton.setVisibility(View.GONE);
            activity.editButton.setText(activity.getString(R.string.ht_edit_text));
            activity.setEditMode(false);
            activity.selectedContactId = contact.getAccContId();
            activity.loadAccountInfo();
        }
    }
}
