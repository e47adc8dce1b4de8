package process;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.ProcessEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Rows of an approval tab: title, text and time. On the waiting tab (status 0) an undecided row
 * shows the agree and refuse buttons (child clicks); elsewhere the row shows its decision.
 */
public class ProcessAdapter extends BaseQuickAdapter<ProcessEntity, BaseViewHolder> {

    private final Context context;

    /** 0 waiting, 1 history, 2 approval records. */
    private int status;

    public ProcessAdapter(Context context) {
        super(R.layout.rv_item_process);
        this.context = context;
        addChildClickViewIds(R.id.btn_agree, R.id.btn_refuse);
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ProcessEntity item) {
        boolean decided = "1".equals(item.getCheckStatus()) || "2".equals(item.getCheckStatus());
        int decision = "1".equals(item.getCheckStatus()) ? R.string.process_passed
                : "2".equals(item.getCheckStatus()) ? R.string.process_not_passed : R.string.process_waiting;
        helper.setText(R.id.tv_title, item.getMessageTitle())
                .setText(R.id.tv_content, item.getMessageContents())
                .setText(R.id.tv_time, item.getMessageCreationTime())
                .setText(R.id.tv_status, context.getString(decision))
                .setGone(R.id.ll_buttons, status != 0 || decided)
                .setGone(R.id.tv_status, status == 0 && !decided);
    }
}
