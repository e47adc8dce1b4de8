package fragment;

/**
 * The feedback form of the first tab (pending feedback).
 */
public class PendingFeedbackFragment extends BaseFeedbackFragment {

    public static PendingFeedbackFragment newInstance() {
        return newInstance(PendingFeedbackFragment.class, null);
    }
}
