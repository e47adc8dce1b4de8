/*
 * Lists the parameter-change records of an auxiliary machine on the RvBaseAdapter base. Every row
 * uses one layout whatever its view type, and fillData writes each record's content and time into
 * two text views.
 */
package adapters;

import android.content.Context;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetModifyRecordAuxiliaryMacParameterEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * An auxiliary machine's parameter changes, a row each: what was changed and when.
 */
public class ReviseRecordAdapter extends RvBaseAdapter<GetModifyRecordAuxiliaryMacParameterEntity> {

    public ReviseRecordAdapter(Context context, List<GetModifyRecordAuxiliaryMacParameterEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        // viewType is ignored, so every row inflates this same layout.
        return R.layout.rv_item_fuji_record;
    }

    @Override
    protected void fillData(ViewHolder holder, GetModifyRecordAuxiliaryMacParameterEntity item, int position) {
        ((TextView) holder.getView(R.id.tv_content)).setText(item.getModifyContent());
        ((TextView) holder.getView(R.id.tv_time)).setText(item.getRevisionTime());
    }
}
