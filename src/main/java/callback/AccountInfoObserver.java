package callback;

import com.belnoria.repair.RepairApplyActivity;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;

import java.util.List;

import observer.ResponseObserver;

/**
 * Observer of the account list for {@link RepairApplyActivity}: the account shown (the default
 * one, else the first) fills its customer card.
 */
public class AccountInfoObserver extends ResponseObserver<List<AccountInfoEntity>> {

    private final RepairApplyActivity activity;

    public AccountInfoObserver(Object object, RepairApplyActivity activity, String failedText) {
        super(object, failedText);
        this.activity = activity;
    }

    @Override
    public void dispose(int responseCode, List<AccountInfoEntity> data) {
        AccountInfoEntity account = responseCode >= 1 ? observer.AccountInfoObserver.pickAccount(data) : null;
        if (account != null) {
            RepairApplyActivity.onAccountInfoLoaded(activity, account);
        }
    }
}
