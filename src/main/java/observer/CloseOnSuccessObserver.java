package observer;

import android.app.Activity;

import com.belnoria.base.widget.XBaseActivity;
import com.belnoria.base.widget.toast.XToastUtil;
import com.belnoria.repair.R;

/**
 * Observer of a submit that ends its screen: on success it says so, sets RESULT_OK (the screen
 * that opened it reloads on that) and closes the screen.
 */
public class CloseOnSuccessObserver<T> extends ResponseObserver<T> {

    private final XBaseActivity activity;

    public CloseOnSuccessObserver(Object object, XBaseActivity activity, String failedText) {
        super(object, failedText);
        this.activity = activity;
    }

    @Override
    public void dispose(int responseCode, T data) {
        if (responseCode >= 1) {
            XToastUtil.showNormalToast(activity.getString(R.string.ht_submit_success_hint));
            activity.setResult(Activity.RESULT_OK);
            activity.closeAct();
        }
    }
}
