/*
 * Lists the finished service orders, whose review can be revised. The three overrides give the
 * base record list its state filter, the remark button's text and the revise flag.
 */
package fragment;

import com.belnoria.repair.R;
import com.belnoria.repair.RepairServiceRecordActivity;

/**
 * The finished service records, the history (state "2").
 */
public class ServiceHistoryFragment extends BaseServiceRecordFragment {

    public static ServiceHistoryFragment newInstance() {
        return newInstance(ServiceHistoryFragment.class, null);
    }

    @Override
    protected String getState() {
        return RepairServiceRecordActivity.SERVICE_HISTORY;
    }

    @Override
    protected int getRemarkTextRes() {
        return R.string.ht_revise_remark_text;
    }

    @Override
    protected boolean isReviseRemark() {
        // Only this one of the three record fragments shown overrides the flag.
        return true;
    }
}
