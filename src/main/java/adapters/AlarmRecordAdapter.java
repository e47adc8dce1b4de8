/*
 * Binds each alarm record to a single row layout, filling its content and time text fields.
 */
package adapters;

import android.content.Context;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAlarmRecordAuxiliaryMacEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * An auxiliary machine's alarms, a row each: what the alarm said and when.
 */
public class AlarmRecordAdapter extends RvBaseAdapter<GetAlarmRecordAuxiliaryMacEntity> {

    public AlarmRecordAdapter(Context context, List<GetAlarmRecordAuxiliaryMacEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // The view type is ignored, so every row uses this one layout.
        return R.layout.rv_item_fuji_record;
    }

    @Override
    protected void fillData(ViewHolder holder, GetAlarmRecordAuxiliaryMacEntity item, int position) {
        ((TextView) holder.getView(R.id.tv_content)).setText(item.getAlertContent());
        ((TextView) holder.getView(R.id.tv_time)).setText(item.getAlarmTime());
    }
}
