/*
 * Lists the service orders still in progress and gives the base record list their state filter.
 */
package fragment;

import com.belnoria.repair.RepairServiceRecordActivity;

/**
 * The service records in progress (state "0").
 */
public class ServiceIngFragment extends BaseServiceRecordFragment {

    public static ServiceIngFragment newInstance() {
        return newInstance(ServiceIngFragment.class, null);
    }

    @Override
    protected String getState() {
        return RepairServiceRecordActivity.SERVICE_ING;
    }

    @Override
    protected int getRemarkTextRes() {
        // No remark text for this list, since 0 is never a valid resource id.
        return 0;
    }
}
