/*
 * Shows parameter-change records with one fixed layout. Three fields of each record are copied
 * straight into text views, with no formatting.
 */
package adapters;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.paramedit.entity.ParamModifyRecordEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Parameter-change rows: the machine, when the change was made and what was changed.
 */
public class ParamModifyRecordAdapter extends BaseQuickAdapter<ParamModifyRecordEntity, BaseViewHolder> {

    public ParamModifyRecordAdapter(List<ParamModifyRecordEntity> data) {
        // Every row uses this one layout, and the list passed in becomes the adapter's data.
        super(R.layout.item_param_modify_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ParamModifyRecordEntity item) {
        // The platform number, time and change text are shown exactly as the server sent them.
        holder.setText(R.id.tv_machine_name, item.getPlatformNumber());
        holder.setText(R.id.tv_modify_time, item.getModificationTime());
        holder.setText(R.id.tv_content, item.getModifyInformation());
    }
}
