/*
 * The choice lives on each MasterStationEntity's choose flag. The checkbox shows that flag,
 * selectAll and unselectAll set it, and getChosenIds reads it, so the rows and the id string
 * follow the same entities.
 */
package adapter;

import android.content.Context;
import android.widget.CheckBox;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MasterStationEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * Main stations to transfer (TransferChooseStationActivity): a row each with its name and whether it is chosen.
 */
public class StationAdapter extends RvBaseAdapter<MasterStationEntity> {

    public StationAdapter(Context context, List<MasterStationEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_choose_row;
    }

    @Override
    protected void fillData(ViewHolder holder, MasterStationEntity item, int position) {
        holder.<android.widget.TextView>getView(R.id.tv_name).setText(item.getMainStationName());
        // This binding only shows the flag and sets no listener on the box, so ticking must update
        // the entity elsewhere for getChosenIds to see it.
        holder.<CheckBox>getView(R.id.cb_choose).setChecked(item.isChoose());
    }

    /** The ids of the chosen rows joined by commas, e.g. "3,8"; "" when none is chosen. */
    public String getChosenIds() {
        StringBuilder ids = new StringBuilder();
        for (MasterStationEntity item : getData()) {
            if (item.isChoose()) {
                if (ids.length() > 0) {
                    ids.append(",");
                }
                // Ids are added in list order; for example, the first and third rows chosen with
                // ids 3 and 8 give "3,8".
                ids.append(item.getMainStationId());
            }
        }
        return ids.toString();
    }

    public void selectAll() {
        for (MasterStationEntity item : getData()) {
            item.setChoose(true);
        }
        // Changing the flags alone leaves the visible checkboxes stale until the rows are redrawn
        // here.
        notifyDataSetChanged();
    }

    public void unselectAll() {
        for (MasterStationEntity item : getData()) {
            item.setChoose(false);
        }
        notifyDataSetChanged();
    }
}
