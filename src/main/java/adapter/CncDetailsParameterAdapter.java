/*
 * Binds CNC parameters to rows of a layout that the caller chooses, which must contain tv_name and
 * tv_value.
 */
package adapter;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.CncDetailsParametersEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A CNC machine's detailed parameters, a row each: name, then value and unit.
 */
public class CncDetailsParameterAdapter extends BaseQuickAdapter<CncDetailsParametersEntity, BaseViewHolder> {

    public CncDetailsParameterAdapter(int layoutResId, List<CncDetailsParametersEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CncDetailsParametersEntity item) {
        // A null unit and a null value each become empty text. So value 12 with a null unit shows
        // "12", and a null value with unit "mm" shows "mm" rather than "nullmm".
        String unit = item.getUnit() == null ? "" : item.getUnit();
        holder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_value, (item.getValue() == null ? "" : item.getValue()) + unit);
    }
}
