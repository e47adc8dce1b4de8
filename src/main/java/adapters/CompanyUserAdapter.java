package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CompanyUserEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A company's members in letter order, to pick one (a new owner) or several (admins). In the
 * several mode each row shows whether it is ticked; with admins chosen, managers show as locked.
 */
public class CompanyUserAdapter extends SectionListAdapter<CompanyUserEntity> {

    private final boolean chosenAdmin;

    private final boolean multiChosen;

    public CompanyUserAdapter(@Nullable List<CompanyUserEntity> data, boolean chosenAdmin, boolean multiChosen) {
        super(R.layout.rv_item_org_user, data);
        this.chosenAdmin = chosenAdmin;
        this.multiChosen = multiChosen;
    }

    public boolean isChosenAdmin() {
        return chosenAdmin;
    }

    public boolean isMultiChosen() {
        return multiChosen;
    }

    public void setSectionIndexer(SectionIndexer<CompanyUserEntity> indexer) {
        setSectionData(indexer, false);
    }

    /** The ids of the ticked members, joined by commas; empty when none is ticked. */
    public String getChosenIds() {
        List<String> ids = new ArrayList<>();
        for (CompanyUserEntity user : getData()) {
            if (user.isChosen()) {
                ids.add(user.getUserId());
            }
        }
        return String.join(",", ids);
    }

    /** The names of the ticked members, joined by commas. */
    public String getChosenNames() {
        List<String> names = new ArrayList<>();
        for (CompanyUserEntity user : getData()) {
            if (user.isChosen()) {
                names.add(user.getName());
            }
        }
        return String.join(",", names);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, CompanyUserEntity item) {
        bindMember(helper, item, item.getName(), item.getAccount(), null, item.isChosen());
        helper.setGone(R.id.rl_cb, !multiChosen);
        helper.getView(R.id.iv_cb).setAlpha(chosenAdmin && item.isManager() ? 0.4f : 1f);
    }
}
