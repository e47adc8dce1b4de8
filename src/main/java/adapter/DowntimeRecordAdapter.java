/*
 * Binds each downtime record to one row. convert maps the record's work-state code to a label and
 * a colour resource through a switch, then fills the machine, state and time views in one chained
 * call on the holder. The only state the adapter keeps is the flag given to the constructor, and
 * it hides the machine name on every row when it is false.
 */
package adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DowntimeRecordResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Downtime records, a row each: the machine (when shown), the state in its colour (1 working,
 * 2 idle, 3 error, anything else offline), the start and end times and the record's date.
 */
public class DowntimeRecordAdapter extends BaseQuickAdapter<DowntimeRecordResult, BaseViewHolder> {

    private final boolean showMachineName;

    public DowntimeRecordAdapter(boolean showMachineName, List<DowntimeRecordResult> data) {
        super(R.layout.rv_item_downtime_record, data);
        this.showMachineName = showMachineName;
    }

    @Override
    protected void convert(BaseViewHolder holder, DowntimeRecordResult item) {
        // A null state becomes the empty string, so the switch on it cannot throw, and it then
        // falls to the offline case.
        String state = item.getWorkState() == null ? "" : item.getWorkState();
        int text;
        int color;
        switch (state) {
            case "1":
                text = R.string.work_text;
                color = R.color.colorWork;
                break;
            case "2":
                text = R.string.idle_text2;
                color = R.color.colorIdle;
                break;
            case "3":
                text = R.string.error_text;
                color = R.color.colorError;
                break;
            default:
                text = R.string.offline_text;
                color = R.color.colorOffline;
                break;
        }
        // The name is set even when its view is hidden. ContextCompat turns the colour resource
        // into a colour int before it is applied.
        holder.setText(R.id.tv_machine_name, item.getMachineName())
                .setGone(R.id.tv_machine_name, !showMachineName)
                .setText(R.id.tv_state, text)
                .setTextColor(R.id.tv_state, ContextCompat.getColor(getContext(), color))
                .setText(R.id.tv_start_time, item.getStartTime())
                .setText(R.id.tv_end_time, item.getEndTime())
                .setText(R.id.tv_date_time, item.getDateTime());
    }
}
