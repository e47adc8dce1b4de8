/*
 * Binds a company's admin entries to rows of rv_item_company_admin through the quick-adapter base,
 * which inflates one layout per row and calls convert to fill it.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.GetAllAdminByCompanyIdEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A company's admins: name and login, and a remove button (tv_remove, a child click).
 */
public class AdminAdapter extends BaseQuickAdapter<GetAllAdminByCompanyIdEntity, BaseViewHolder> {

    public AdminAdapter(@Nullable List<GetAllAdminByCompanyIdEntity> data) {
        super(R.layout.rv_item_company_admin, data);
        // Registering tv_remove sends taps on it to the child-click listener that the owning
        // screen sets, together with the row's position.
        addChildClickViewIds(R.id.tv_remove);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, GetAllAdminByCompanyIdEntity item) {
        helper.setText(R.id.tv_name, item.getUserName())
                .setText(R.id.tv_account, item.getAccount());
    }
}
