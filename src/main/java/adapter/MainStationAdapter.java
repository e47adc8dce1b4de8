/*
 * Binds each main station to a two-text row, with the station name in one view and its code in the
 * other, as the entity gives them.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MainStationEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Main stations of MainStationManagerFragment: name and code.
 */
public class MainStationAdapter extends BaseQuickAdapter<MainStationEntity, BaseViewHolder> {

    public MainStationAdapter(List<MainStationEntity> data) {
        // This layout is shared, and this adapter fills its tv_name and tv_no views.
        super(R.layout.item_two_text, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MainStationEntity item) {
        holder.setText(R.id.tv_name, item.getStationName());
        holder.setText(R.id.tv_no, item.getStationCode());
    }
}
