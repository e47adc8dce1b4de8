package macdisplay;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MacDisplayResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The machines of the display settings, each with a switch that is on when the dashboard shows
 * the machine (display permission 1).
 */
public class MacDisplayAdapter extends BaseQuickAdapter<MacDisplayResult, BaseViewHolder> {

    public MacDisplayAdapter(List<MacDisplayResult> data) {
        super(R.layout.rv_item_mac_show_setting, data);
        addChildClickViewIds(R.id.iv_switch);
    }

    @Override
    protected void convert(BaseViewHolder holder, MacDisplayResult item) {
        holder.setText(R.id.tv_name, item.getMachineName());
        holder.setImageResource(R.id.iv_switch, item.getDisplayPermission() == 1 ? R.drawable.ic_switch_on : R.drawable.ic_switch_off);
    }
}
