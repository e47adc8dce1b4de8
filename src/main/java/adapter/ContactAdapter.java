/*
 * Binds contacts to rows. The adapter starts with no data, so its list arrives later through the
 * base adapter's setters.
 */
package adapter;

import com.belnoria.repair.R;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;
import com.belnoria.repair.util.StrUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The contacts to choose from: name, phone and first address of each.
 */
public class ContactAdapter extends BaseQuickAdapter<AccountInfoEntity.ConListEntity, BaseViewHolder> {

    public ContactAdapter() {
        super(R.layout.ht_rv_item_contact);
    }

    @Override
    protected void convert(BaseViewHolder holder, AccountInfoEntity.ConListEntity item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_phone, item.getContact());
        List<AccountInfoEntity.ConListEntity.AddressEntity> address = item.getAddress();
        // Only the first address entry is shown, as area name and detailed address joined by
        // StrUtils.concat. A null or empty list sets null, so a recycled row loses its old
        // address.
        holder.setText(R.id.tv_address, address == null || address.isEmpty() ? null
                : StrUtils.concat(address.get(0).getAddressAreaName(), address.get(0).getDetailedAddress()));
    }
}
