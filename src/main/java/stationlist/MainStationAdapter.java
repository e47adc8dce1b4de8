/*
 * Binds the main station rows, putting each station's name in tv_name and its code in tv_no, with
 * no other per-row logic.
 */
package stationlist;

import androidx.annotation.NonNull;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetMainStationsResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Main stations of StationManageActivity: name and code.
 */
public class MainStationAdapter extends BaseQuickAdapter<GetMainStationsResult, BaseViewHolder> {

    public MainStationAdapter(List<GetMainStationsResult> data) {
        // The list passed in becomes the adapter's data, and each item is drawn with the two-text
        // row layout.
        super(R.layout.item_two_text, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetMainStationsResult item) {
        holder.setText(R.id.tv_name, item.getStationName());
        holder.setText(R.id.tv_no, item.getStationCode());
    }
}
