/*
 * Fills one row per alarm with the machine name, alarm text, start time and duration, each taken
 * from the item unformatted.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.macalarm.entity.ListMachineAlertResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Alarm rows: the machine, the alarm, its start and how long it lasted.
 */
public class MachineAlarmAdapter extends BaseQuickAdapter<ListMachineAlertResult, BaseViewHolder> {

    public MachineAlarmAdapter(List<ListMachineAlertResult> data) {
        // The list given here is the adapter's starting data.
        super(R.layout.item_machine_alarm, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ListMachineAlertResult item) {
        holder.setText(R.id.tv_machine_name, item.getName());
        holder.setText(R.id.tv_content, item.getAlarmContent());
        holder.setText(R.id.tv_start_time, item.getAlarmStartTime());
        holder.setText(R.id.tv_duration, item.getTimeOfUse());
    }
}
