/*
 * Binds each auxiliary machine of a device to a row through RvBaseAdapter, which asks getLayoutId
 * for the layout and fillData for each row. fillData sets the name, tints the state mark with the
 * colour resource chosen by getConditionColor, and loads the type icon.
 */
package adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.data.api.entity.GetAuxiliariesAndStatusEntity;
import com.bumptech.glide.Glide;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.adapter.RvBaseAdapter;

/**
 * The auxiliary machines of a device in a row: each shows its type icon and name, on a mark in the
 * colour of its condition (2 working, 1 standby, 3 abnormal, anything else other).
 */
public class AuxiliaryAdapter extends RvBaseAdapter<GetAuxiliariesAndStatusEntity> {

    public AuxiliaryAdapter(Context context, List<GetAuxiliariesAndStatusEntity> data) {
        super(context, data);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.rv_item_auxiliary;
    }

    @Override
    protected void fillData(ViewHolder holder, GetAuxiliariesAndStatusEntity item, int position) {
        TextView name = holder.getView(R.id.tv_auxiliary_name);
        name.setText(item.getAuxiliaryName());
        holder.getView(R.id.view_auxiliary_state)
                .setBackgroundColor(ContextCompat.getColor(context, getConditionColor(item.getAuxiliaryCondition())));
        ImageView icon = holder.getView(R.id.iv_auxiliary_icon);
        // With no icon path the bundled fuji image is set at once; otherwise Glide loads the
        // formatted URL and shows the same image until the load finishes.
        if (TextUtils.isEmpty(item.getAuxiliaryTypeIcon())) {
            icon.setImageResource(R.mipmap.fuji);
        } else {
            Glide.with(context)
                    .load(SwitchServerUtils.formatCommunityPicUrl(item.getAuxiliaryTypeIcon()))
                    .placeholder(R.mipmap.fuji)
                    .into(icon);
        }
    }

    /**
     * Returns a colour resource id, not a colour; fillData resolves it with
     * ContextCompat.getColor. For example, 3 gives colorError, and 0 or 7 both fall to
     * colorOffline.
     */
    static int getConditionColor(int condition) {
        switch (condition) {
            case 1:
                return R.color.colorIdle;
            case 2:
                return R.color.colorWork;
            case 3:
                return R.color.colorError;
            default:
                return R.color.colorOffline;
        }
    }
}
