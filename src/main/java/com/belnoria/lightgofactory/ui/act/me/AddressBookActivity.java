/*
 * Lists the device's phone contacts with a letter index and a search box, and returns the tapped
 * contact's number to the caller as "selected_address_book_phone". initData builds the adapter,
 * then asks for READ_CONTACTS behind a rationale dialog. Once granted, the contacts are read on an
 * executor thread and handed to the UI thread in one step. A denial can lead to the settings
 * screen under request code 136, and onActivityResult reloads if permission was granted there.
 * Search filters always start from the full loaded list.
 */
package com.belnoria.lightgofactory.ui.act.me;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belnoria.base.widget.dialog.DialogUtils;
import com.belnoria.base.widget.dialog.SimpleTwoBtnClickListener;
import com.belnoria.indexbar.IndexBar;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ExecutorFactory;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.AddressBookEntity;
import com.belnoria.lightgofactory.ui.act.GBaseActivity;
import com.belnoria.lightgofactory.ui.listener.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import me.zhouzhuo810.magpiex.ui.widget.TitleBar;

import adapters.ContactAdapter;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.PermissionFragment;
import com.hjq.permissions.XXPermissions;

public class AddressBookActivity extends GBaseActivity {
    private TitleBar titleBar;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private ContactAdapter contactAdapter;
    private IndexBar indexBar;

    /**
     * Null until the first load posts its result. It is written only on the UI thread.
     */
    private List<AddressBookEntity> contacts;

    private void onContactClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's current data, so after a search the position refers to the
        // filtered rows, not to contacts.
        String phone = contactAdapter.getData().get(position).getPhone();
        Intent it = new Intent();
        it.putExtra("selected_address_book_phone", phone);
        setResult(Activity.RESULT_OK, it);
        closeAct();
    }

    private void onSectionsChanged(SectionIndexer indexer) {
        // The index bar shows only the letters the adapter's indexer reports, refreshed each time
        // the sections change.
        indexBar.setLetters(indexer.getSections());
    }

    private void scrollToLetter(String letter, int i) {
        // Offset 0 puts the first row of the chosen letter's section at the top of the list.
        int pos = contactAdapter.getPositionForSection(letter);

        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
    }

    private void updateContactList() {
        contactAdapter.setList(contacts);
    }

    private void loadContacts() {
        // Filled locally and published with one assignment, so the UI never sees a half-read list.
        List<AddressBookEntity> loaded = new ArrayList<>();
        try {
            // try-with-resources closes the cursor even if reading a row throws. A null projection
            // and selection read every column of every phone row in the provider's default order.
            try (
                    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null)
            ) {
                // With a null cursor nothing is posted, and the list keeps its earlier content.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        //姓名
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        //手机号
                        String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Only spaces are removed, so "12 34" becomes "1234" while "12-34" is left
                        // as is. A null number is kept as null.
                        if (phone != null) {
                            phone = phone.replace(" ", "");
                        }
                        // One entry per phone row, so a contact with two numbers appears twice.
                        loaded.add(new AddressBookEntity(name, phone));
                    }
                    runOnUiThread(() -> {
                        contacts = loaded;
                        updateContactList();
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while querying or reading is only printed. Nothing is posted and the
            // shown list is unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Entry point used when permission is reported as granted.
     */
    static void onContactsGranted(AddressBookActivity activity) {
        activity.loadContactsInBackground();
    }

    private void requestContactsPermission() {
        XXPermissions.with(this).
                permission(Manifest.permission.READ_CONTACTS)
                .interceptor(new IPermissionInterceptor() {
                    @Override
                    public void launchPermissionRequest(Activity activity, List<String> permissions, OnPermissionCallback listener) {
                        // Captured here because inside the dialog listener `this` refers to the
                        // listener, not to the interceptor.
                        IPermissionInterceptor callback = this;
                        DialogUtils.showMsgDialog(
                                mContext,
                                getString(R.string.get_contacts),
                                getString(R.string.contact_rationale),
                                false, new SimpleTwoBtnClickListener() {
                                    @Override
                                    public void onRightClick() {
                                        super.onRightClick();
                                        PermissionFragment.launch(activity, new ArrayList<>(permissions), callback, listener);
                                    }
                                });
                    }
                })
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permission, boolean before) {
                        // Contacts load only when this flag is true. With false, nothing is read.
                        if (before) {
                            onContactsGranted(AddressBookActivity.this);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permission, boolean before) {
                        if (before) {
                            // When the flag is true, the right button opens the permission
                            // settings with request code 136, which onActivityResult checks.
                            DialogUtils.showMsgDialog(
                                    mContext,
                                    getString(R.string.permission_set),
                                    getString(R.string.set_read_phone_permission),
                                    false, new SimpleTwoBtnClickListener() {
                                        @Override
                                        public void onRightClick() {
                                            XXPermissions.startPermissionActivity(AddressBookActivity.this, permission, 136);
                                        }
                                    });
                        }
                    }
                });
    }

    private void loadContactsInBackground() {
        // Keeps the contacts query off the UI thread. Results return through runOnUiThread in
        // loadContacts.
        ExecutorFactory.getExecutor()
                .execute(this::loadContacts);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_book;
    }

    @Override
    public void initData() {
        // Starts with no data, so the empty view shows until contacts arrive. The adapter must
        // exist before the permission request, whose load writes into it, and before initEvent
        // attaches listeners to it.
        contactAdapter = new ContactAdapter(null);
        contactAdapter.setEmptyView(ResourceUtil.createEmptyView(mContext, Gravity.CENTER));
        recyclerView.setAdapter(contactAdapter);

        requestContactsPermission();
    }

    @Override
    public void initEvent() {
        titleBar.getLlLeft().setOnClickListener(v -> closeAct());
        contactAdapter.setOnItemClickListener((adapter, view, position) -> onContactClick(adapter, view, position));
        contactAdapter.setOnSectionsChangedListener(indexer -> onSectionsChanged(indexer));
        indexBar.setOnLetterChosenListener((letter, index) -> scrollToLetter(letter, index));
        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the full list. Otherwise each change filters the full
                // contacts list again, not the rows already shown.
                if (s.length() == 0) {
                    contactAdapter.showAll(contacts);
                } else {
                    contactAdapter.filter(contacts, s.toString());
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        searchEdit = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.rv);
        indexBar = findViewById(R.id.sidebar);
        // scrollToLetter casts the layout manager to LinearLayoutManager and relies on it being
        // set here.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permission is checked again on return, because the user may have left the settings
        // screen without granting it.
        if (requestCode == 136 && XXPermissions.isGranted(this, Manifest.permission.READ_CONTACTS)) {
            loadContactsInBackground();
        }
    }
}
