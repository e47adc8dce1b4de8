package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.UserListEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The company's members: name, login and the number of machines each sees; the check box (rl_cb)
 * is a child click.
 */
public class UserManageAdapter extends SectionListAdapter<UserListEntity> {

    public UserManageAdapter(@Nullable List<UserListEntity> data) {
        super(R.layout.rv_item_org_user, data);
        addChildClickViewIds(R.id.rl_cb);
    }

    public void toggleCheck(int position) {
        UserListEntity item = getData().get(position);
        item.setChosen(!item.isChosen());
        notifyItemChanged(position + getHeaderLayoutCount());
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, UserListEntity item) {
        bindMember(helper, item, item.getRealName(), item.getAccount(), item.getCountMachine(), item.isChosen());
    }
}
