/*
 * A SectionIndexer built from the list holds both the sorted rows and where each letter starts.
 * setTimeZones replaces it, shows its rows, then hands it to the listener, so the list and the
 * index bar share one indexer.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.indexbar.IndexUtils;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.TimeZoneListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Time zones sorted by the letter of their names; each new list gives the index bar its letters
 * through {@link OnIndexerChangedListener}.
 */
public class TimeZoneAdapter extends BaseQuickAdapter<TimeZoneListEntity, BaseViewHolder> {

    public interface OnIndexerChangedListener {
        void onIndexerChanged(SectionIndexer<TimeZoneListEntity> indexer);
    }

    /**
     * Starts empty, so getLetterPosition can be called before any list is set.
     */
    private SectionIndexer<TimeZoneListEntity> indexer = new SectionIndexer<>();

    private OnIndexerChangedListener onIndexerChangedListener;

    public TimeZoneAdapter(@Nullable List<TimeZoneListEntity> data) {
        super(R.layout.rv_item_time_zone, data);
    }

    public void setOnIndexerChangedListener(OnIndexerChangedListener listener) {
        this.onIndexerChangedListener = listener;
    }

    public void setTimeZones(List<TimeZoneListEntity> timeZones) {
        // The rows shown are the indexer's data, not the argument, so positions match those the
        // indexer reports.
        indexer = IndexUtils.createSectionIndexer(timeZones);
        setList(indexer.getData());
        if (onIndexerChangedListener != null) {
            // Runs after setList, so the listener sees the new rows already in the list.
            onIndexerChangedListener.onIndexerChanged(indexer);
        }
    }

    /**
     * @return the position of the first time zone of the letter, or -1
     */
    public int getLetterPosition(String letter) {
        // Positions refer to the rows set by the latest setTimeZones; rows changed any other way
        // no longer match them.
        return indexer.getPositionForSection(letter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TimeZoneListEntity item) {
        helper.setText(R.id.tv_name, item.getTimeZoneName())
                .setText(R.id.tv_deviation, item.getTimeZoneDeviation());
    }
}
