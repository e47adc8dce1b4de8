/*
 * One row layout serves two kinds of ranking item, chosen by runtime type in convert. Alarm
 * rankings show a count and hide the bar. Use-rate rankings show a percentage and a bar tinted in
 * the item's colour. An item of any other type gets only its rank number.
 */
package adapter;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.RankingsEntity;
import com.belnoria.lightgofactory.data.api.entity.TimeUtilizationRateEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A ranking of machines: alarm counts (RankingsEntity) or use rates as bars in the machine's
 * colour (UtilizationRankingEntity).
 */
public class RankingAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    public RankingAdapter(List<Object> data) {
        super(R.layout.item_ranking, data);
    }

    public void clearList() {
        setList(null);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Object item) {
        // The rank is the list position plus one, so the third row shows 3.
        holder.setText(R.id.tv_rank, String.valueOf(getItemPosition(item) + 1));
        if (item instanceof RankingsEntity) {
            RankingsEntity ranking = (RankingsEntity) item;
            holder.setText(R.id.tv_name, ranking.getMacName());
            holder.setText(R.id.tv_value, String.valueOf(ranking.getQtyAlerts()));
            // The bar is hidden for alarm counts, and the use-rate branch shows it again on a
            // recycled row.
            holder.setGone(R.id.pb_value, true);
        } else if (item instanceof TimeUtilizationRateEntity.UtilizationRankingEntity) {
            TimeUtilizationRateEntity.UtilizationRankingEntity ranking =
                    (TimeUtilizationRateEntity.UtilizationRankingEntity) item;
            holder.setText(R.id.tv_name, ranking.getMacName());
            holder.setText(R.id.tv_value, DecimalFormatUtil.formatFloatAuto(ranking.getUtilizationRatio()) + "%");
            ProgressBar bar = holder.getView(R.id.pb_value);
            holder.setGone(R.id.pb_value, false);
            // The ratio is truncated to an int for the bar, so 87.6 draws as 87.
            bar.setProgress((int) ranking.getUtilizationRatio());
            // The bar's progress drawable must be a LayerDrawable with a progress layer. Only that
            // layer is tinted, so the track keeps its own colour.
            Drawable progress = ((LayerDrawable) bar.getProgressDrawable()).findDrawableByLayerId(android.R.id.progress);
            // Clearing first stops a row without a colour from keeping the tint of the item this
            // view showed before.
            progress.clearColorFilter();
            if (!TextUtils.isEmpty(ranking.getColor())) {
                try {
                    // SRC_IN replaces the layer's colour while keeping its shape.
                    progress.setColorFilter(Color.parseColor(ranking.getColor()), PorterDuff.Mode.SRC_IN);
                } catch (IllegalArgumentException e) {
                    // An unknown colour keeps the bar's own colour.
                }
            }
        }
    }
}
