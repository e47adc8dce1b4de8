/*
 * Lists the service orders waiting for a review. It gives the base record list their state filter
 * and the review button's text, and leaves the revise flag at the base's default.
 */
package fragment;

import com.belnoria.repair.R;
import com.belnoria.repair.RepairServiceRecordActivity;

/**
 * The service records waiting for a review (state "1").
 */
public class ServiceWaitRemarkFragment extends BaseServiceRecordFragment {

    public static ServiceWaitRemarkFragment newInstance() {
        return newInstance(ServiceWaitRemarkFragment.class, null);
    }

    @Override
    protected String getState() {
        return RepairServiceRecordActivity.SERVICE_WAIT_REMARK;
    }

    @Override
    protected int getRemarkTextRes() {
        return R.string.ht_remark_text;
    }
}
