/*
 * Fills one mixed list of search results, in which each row is either a title row or a member row.
 * The layout for a row comes from the item type registered in the constructor, and convert then
 * fills it. A title row gets only its title. Both member entity kinds fill the same member layout
 * with name, account and count, with the letter header and the check box hidden.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CutLineEntity;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity2;
import com.belnoria.lightgofactory.data.api.entity.UserListEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Search results: a title row (CutLineEntity) and members, with or without their device count.
 */
public class OrgSearchAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public OrgSearchAdapter(@Nullable List<MultiItemEntity> data) {
        super(data);
        // Item types 0 and 1 share one layout, so a member row gets the member layout whichever of
        // the two types it reports.
        addItemType(0, R.layout.rv_item_org_user);
        addItemType(1, R.layout.rv_item_org_user);
        addItemType(CutLineEntity.ITEM_TYPE, R.layout.rv_item_cut_line);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MultiItemEntity item) {
        // A title row returns before the member code, so views that exist only in the member
        // layout are never looked up for it.
        if (item instanceof CutLineEntity) {
            helper.setText(R.id.tv_title, ((CutLineEntity) item).getTitle());
            return;
        }
        // Search rows hide the section letter and the check box, which the same member layout also
        // holds for the sectioned member lists.
        helper.setGone(R.id.tv_letter, true).setGone(R.id.rl_cb, true);
        if (item instanceof UserListEntity) {
            UserListEntity user = (UserListEntity) item;
            helper.setText(R.id.tv_name, user.getRealName())
                    .setText(R.id.tv_account, user.getAccount())
                    .setText(R.id.tv_count, user.getCountMachine());
        } else if (item instanceof UserListAndDeviceNumEntity2) {
            UserListAndDeviceNumEntity2 user = (UserListAndDeviceNumEntity2) item;
            helper.setText(R.id.tv_name, user.getRealName())
                    .setText(R.id.tv_account, user.getAccount())
                    .setText(R.id.tv_count, user.getCountMachine());
        }
    }
}
