/*
 * Draws each choice from its isChoose flag. The name's selected state follows the flag so the
 * layout can style chosen text, and the check image shows while the item is chosen.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MultiChooseEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * The entries of a multiple-choice dialog, each with its text and a check mark while chosen.
 */
public class MultiChooseAdapter extends RvBaseAdapter<MultiChooseEntity> {

    public MultiChooseAdapter(Context context, List<MultiChooseEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.rv_item_multi_choose;
    }

    @Override
    protected void fillData(ViewHolder holder, MultiChooseEntity item, int position) {
        TextView name = holder.getView(R.id.tv_name);
        name.setText(item.getName());
        name.setSelected(item.isChoose());
        // INVISIBLE, rather than GONE, keeps the image's space, so the text does not shift when
        // the choice changes.
        holder.getView(R.id.iv_choose).setVisibility(item.isChoose() ? View.VISIBLE : View.INVISIBLE);
    }
}
