package observer;

import com.belnoria.repair.RepairChooseContactActivity;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;

import java.util.List;

/**
 * Observer of the account list for {@link RepairChooseContactActivity}: the contacts of the
 * account shown (see {@link #pickAccount}) fill its list.
 */
public class AccountInfoObserver extends ResponseObserver<List<AccountInfoEntity>> {

    private final RepairChooseContactActivity activity;

    public AccountInfoObserver(Object object, RepairChooseContactActivity activity, String failedText) {
        super(object, failedText);
        this.activity = activity;
    }

    @Override
    public void dispose(int responseCode, List<AccountInfoEntity> data) {
        AccountInfoEntity account = responseCode >= 1 ? pickAccount(data) : null;
        if (account != null) {
            RepairChooseContactActivity.setContactList(activity, account);
        }
    }

    /**
     * The account a user works for: the one flagged as default, else the first; null for none.
     */
    public static AccountInfoEntity pickAccount(List<AccountInfoEntity> accounts) {
        if (accounts == null || accounts.isEmpty()) {
            return null;
        }
        for (AccountInfoEntity account : accounts) {
            if (account.getDefaultComp()) {
                return account;
            }
        }
        return accounts.get(0);
    }
}
