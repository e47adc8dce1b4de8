/*
 * Binds each collector box of a main station to a two-text row, the box name in tv_name and its
 * code in tv_no.
 */
package adapter;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MainStationDetailEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The collector boxes of a main station (stationmanage MainStationDetailActivity): name and code.
 */
public class BoxAdapter extends BaseQuickAdapter<MainStationDetailEntity.CBoxBean, BaseViewHolder> {

    /**
     * item_two_text is the same layout DevicePermissionsAdapter uses, so both fill the same
     * tv_name and tv_no views.
     */
    public BoxAdapter(List<MainStationDetailEntity.CBoxBean> data) {
        super(R.layout.item_two_text, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MainStationDetailEntity.CBoxBean item) {
        holder.setText(R.id.tv_name, item.getCBoxName());
        holder.setText(R.id.tv_no, item.getCBoxCode());
    }
}
