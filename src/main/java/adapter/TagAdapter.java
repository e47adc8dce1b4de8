package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Tags of the chosen devices; the clear mark (iv_clear) of a tag is a child click.
 */
public class TagAdapter extends BaseQuickAdapter<DropdownItemEntity, BaseViewHolder> {

    public TagAdapter(int layoutResId, List<DropdownItemEntity> data) {
        super(layoutResId, data);
        addChildClickViewIds(R.id.iv_clear);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DropdownItemEntity item) {
        holder.setText(R.id.tv_name, item.getItemName());
    }
}
