package upgrade;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.UpgradeDescEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * Rows of the VIP description: the item's name; an expanded row shows its details, either a text
 * or what the free and the VIP version offer (with a mark where the version has it).
 */
public class InfoAdapter extends BaseQuickAdapter<UpgradeDescEntity.InfoEntity, BaseViewHolder> {

    public InfoAdapter() {
        super(R.layout.rv_item_upgrade_info);
    }

    @Override
    protected void convert(BaseViewHolder holder, UpgradeDescEntity.InfoEntity item) {
        holder.setText(R.id.tv_name, item.getName());
        boolean expand = item.isExpand();
        holder.setGone(R.id.tv_detail, !expand || !item.isText());
        holder.setText(R.id.tv_detail, item.getDetailText());
        holder.setGone(R.id.ll_compare, !expand || item.isText());
        holder.setText(R.id.tv_before, (item.isBeforeCheck() ? "✓ " : "✗ ") + nonNull(item.getBeforeText()));
        holder.setText(R.id.tv_after, (item.isAfterCheck() ? "✓ " : "✗ ") + nonNull(item.getAfterText()));
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
