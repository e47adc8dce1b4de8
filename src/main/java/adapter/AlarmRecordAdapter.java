/*
 * Fills alarm-record rows: convert switches each row between a no-data text and the record block,
 * and fills the record fields only when the entry has data.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.AlarmRecordEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Alarm records of machines; a record marked as no-data shows the no-data text in its place.
 */
public class AlarmRecordAdapter extends BaseQuickAdapter<AlarmRecordEntity, BaseViewHolder> {

    public AlarmRecordAdapter(List<AlarmRecordEntity> data) {
        super(R.layout.item_alarm_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AlarmRecordEntity item) {
        // Both views are set, in opposite ways, before the early return, so a recycled row that
        // last showed a record hides it, and one that last showed no-data hides that.
        holder.setGone(R.id.tv_no_data, !item.isNoData());
        holder.setGone(R.id.ll_record, item.isNoData());
        if (item.isNoData()) {
            return;
        }
        holder.setText(R.id.tv_machine_name, item.getMacName());
        holder.setText(R.id.tv_content, item.getContent());
        // A friendly start time, when present, replaces the raw one; when it is null the row falls
        // back to getStartTime.
        holder.setText(R.id.tv_start_time, item.getFriendlyStartTime() != null ? item.getFriendlyStartTime() : item.getStartTime());
        holder.setText(R.id.tv_end_time, item.getEndTime());
    }
}
