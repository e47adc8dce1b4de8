package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.JxsMachineTypeEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Rows of robot-arm machine types (their names) for JxsMachineTypeChooseActivity, in the layout
 * the caller gives.
 */
public class JxsMachineTypeAdapter extends BaseQuickAdapter<JxsMachineTypeEntity, BaseViewHolder> {

    public JxsMachineTypeAdapter(int layoutResId, List<JxsMachineTypeEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, JxsMachineTypeEntity item) {
        holder.setText(R.id.tv_name, item.getName());
    }
}
