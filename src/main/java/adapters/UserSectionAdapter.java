/*
 * Fills the sectioned member list with members and their device counts, handing the row filling to
 * bindMember. toggleChecked flips one member's chosen flag in place and redraws only that row.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The members with the number of devices each may see; the check box (rl_cb) is a child click.
 */
public class UserSectionAdapter extends SectionListAdapter<UserListAndDeviceNumEntity2> {

    public UserSectionAdapter(@Nullable List<UserListAndDeviceNumEntity2> data) {
        super(R.layout.rv_item_org_user, data);
        addChildClickViewIds(R.id.rl_cb);
    }

    public void toggleChecked(int position) {
        UserListAndDeviceNumEntity2 item = getData().get(position);
        item.setChosen(!item.isChosen());
        // The data index is shifted by the header count because adapter positions count header
        // views first; for example, with one header, data index 3 is adapter position 4.
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserListAndDeviceNumEntity2 item) {
        bindMember(helper, item, item.getRealName(), item.getAccount(), item.getCountMachine(), item.isChosen());
    }
}
