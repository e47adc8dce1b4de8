/*
 * Loads the feedback history into the history screen's list once the call ends.
 */
package observer;

import com.belnoria.repair.RepairInfoFeedbackHistoryActivity;
import com.belnoria.repair.api.entity.response.HistoryFeedbackRecordEntity;

import java.util.List;

/**
 * Observer of the feedback history: the records replace the list of
 * {@link RepairInfoFeedbackHistoryActivity}.
 */
public class HistoryFeedbackObserver extends ResponseObserver<List<HistoryFeedbackRecordEntity>> {

    private final RepairInfoFeedbackHistoryActivity activity;

    public HistoryFeedbackObserver(Object object, RepairInfoFeedbackHistoryActivity activity, String failedText) {
        super(object, failedText);
        this.activity = activity;
    }

    @Override
    public void dispose(int responseCode, List<HistoryFeedbackRecordEntity> data) {
        // A code below 1 marks a failed call, and the list then keeps the rows it had.
        if (responseCode >= 1) {
            // This reaches into the screen's adapter field directly, so that adapter must exist
            // before the call is made.
            activity.adapter.setList(data);
        }
    }
}
