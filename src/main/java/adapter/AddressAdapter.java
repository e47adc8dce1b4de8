package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.SimpleAddress;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Rows of the address picker: the letter (on the first row of each letter), the name, and a mark
 * on the chosen row.
 */
public class AddressAdapter extends BaseQuickAdapter<SimpleAddress, BaseViewHolder> {

    public AddressAdapter(@Nullable List<SimpleAddress> data) {
        super(R.layout.rv_item_address, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SimpleAddress item) {
        helper.setText(R.id.tv_letter, String.valueOf(item.getWord()))
                .setVisible(R.id.tv_letter, item.isShow())
                .setText(R.id.tv_name, item.getName())
                .setGone(R.id.iv_chosen, !item.isSelect());
    }
}
