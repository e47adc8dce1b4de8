package adapter;

import com.belnoria.repair.R;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The contacts of a company, one of them selected, with an "add" row after them. The server never
 * sends that row (isAdd is not read from JSON), so the adapter appends it to each list it is
 * given. Editable contacts show a delete mark; clicks arrive as child clicks (the row, iv_delete).
 */
public class CompanyUserAdapter extends BaseQuickAdapter<AccountInfoEntity.ConListEntity, BaseViewHolder> {

    public CompanyUserAdapter(List<AccountInfoEntity.ConListEntity> data) {
        super(R.layout.ht_rv_item_company_user, withAddRow(data));
        addChildClickViewIds(R.id.ll_item, R.id.iv_delete);
    }

    /** A null list (no company) shows no rows, not even the add row. */
    @Override
    public void setList(Collection<? extends AccountInfoEntity.ConListEntity> list) {
        super.setList(withAddRow(list));
    }

    private static List<AccountInfoEntity.ConListEntity> withAddRow(Collection<? extends AccountInfoEntity.ConListEntity> list) {
        List<AccountInfoEntity.ConListEntity> rows = new ArrayList<>();
        if (list != null) {
            rows.addAll(list);
            AccountInfoEntity.ConListEntity add = new AccountInfoEntity.ConListEntity();
            add.setAdd(true);
            rows.add(add);
        }
        return rows;
    }

    /** Selects the contact with that id; none when no row has it. */
    public void setSelectedId(String id) {
        int position = -1;
        List<AccountInfoEntity.ConListEntity> data = getData();
        for (int i = 0; id != null && i < data.size(); i++) {
            if (!data.get(i).isAdd() && id.equals(data.get(i).getAccContId())) {
                position = i;
                break;
            }
        }
        selected(position);
    }

    /** The selected row, or -1. */
    public int getSelectedPosition() {
        List<AccountInfoEntity.ConListEntity> data = getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChosen()) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the row at position (-1 for none). */
    public void selected(int position) {
        List<AccountInfoEntity.ConListEntity> data = getData();
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChosen(i == position);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountInfoEntity.ConListEntity item) {
        boolean add = item.isAdd();
        holder.setText(R.id.tv_name, add ? getContext().getString(R.string.ht_add_contact_text) : item.getName());
        holder.setText(R.id.tv_phone, add ? null : item.getContact());
        holder.setGone(R.id.iv_delete, add || !item.isCanEdit());
        holder.setBackgroundResource(R.id.ll_item, item.isChosen()
                ? R.drawable.ht_bg_round_rect_8dp_blue_alpha_26 : R.drawable.ht_bg_round_rect_8dp_grey_alpha_26);
    }
}
