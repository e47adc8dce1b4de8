/*
 * Answers the two buttons of the delete-contact dialog on CompanyUserManagerActivity. The left
 * button does nothing. The right button builds a delete request from the contact at the row given
 * to the constructor, sends it, and reloads the account info when the server accepts it. The
 * contact and the account id are read from the activity when the button is pressed, not when the
 * listener is built.
 */
package dialog;

import com.belnoria.base.widget.dialog.OnTwoBtnClickListener;
import com.belnoria.repair.CompanyUserManagerActivity;
import com.belnoria.repair.R;
import com.belnoria.repair.api.ApiManager;
import com.belnoria.repair.api.entity.request.UserOperationBody;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;

import me.zhouzhuo810.magpiex.utils.RxHelper;

import observer.ResponseObserver;

/**
 * The answer to "delete this contact?" on {@link CompanyUserManagerActivity}: confirmed, the
 * contact at that row is deleted (state "2"; "0" adds and "1" edits) and the account reloads.
 */
public class DeleteContactListener implements OnTwoBtnClickListener {

    /**
     * The userOperation state that deletes a contact.
     */
    public static final String STATE_DELETE = "2";

    private final CompanyUserManagerActivity activity;
    /**
     * An index into the data of the activity's contactAdapter, looked up only when the right
     * button is pressed.
     */
    private final int position;

    public DeleteContactListener(CompanyUserManagerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onLeftClick() {
    }

    @Override
    public void onRightClick() {
        AccountInfoEntity.ConListEntity contact = activity.contactAdapter.getData().get(position);
        UserOperationBody body = new UserOperationBody();
        body.setState(STATE_DELETE);
        body.setCemId(contact.getAccContId());
        body.setAccountId(activity.accountId);
        body.setContactName(contact.getName());
        // The request runs on an io thread and reports on the main thread, with a wait dialog
        // showing. A response code of 1 or more counts as success and reloads the account, so the
        // deleted contact drops out of the list.
        ApiManager.getHTService().userOperation(body)
                .compose(RxHelper.io_main())
                .subscribe(new ResponseObserver<Object>(activity, activity.getString(R.string.ht_response_error)) {
                    @Override
                    public void dispose(int responseCode, Object data) {
                        if (responseCode >= 1) {
                            activity.loadAccountInfo();
                        }
                    }
                }.setLoadingView(activity.getString(R.string.ht_please_wait)));
    }
}
