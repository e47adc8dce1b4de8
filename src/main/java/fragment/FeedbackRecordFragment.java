package fragment;

/**
 * The feedback form of the second tab (feedback record); the form is the same as the first's.
 */
public class FeedbackRecordFragment extends BaseFeedbackFragment {

    public static FeedbackRecordFragment newInstance() {
        return newInstance(FeedbackRecordFragment.class, null);
    }
}
