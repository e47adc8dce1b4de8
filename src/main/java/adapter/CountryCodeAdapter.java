/*
 * Keeps a SectionIndexer that holds the countries in letter order and maps each letter to its
 * first row. setList rebuilds the indexer from a copy of the new list, shows the indexer's data
 * rather than the list as given, and then informs the listener. getPositionForSection looks the
 * letter up in the current indexer, so it answers for the latest list.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.indexbar.IndexUtils;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.AreaCodeSmsSupportEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Countries and their dialling codes, sorted by the letter of the country's name; each new list
 * gives the index bar its letters through {@link OnIndexerChangedListener}.
 */
public class CountryCodeAdapter extends BaseQuickAdapter<AreaCodeSmsSupportEntity, BaseViewHolder> {

    public interface OnIndexerChangedListener {
        void onIndexerChanged(SectionIndexer<AreaCodeSmsSupportEntity> indexer);
    }

    /**
     * Starts empty, so a lookup works before any setList. The constructor's list does not pass
     * through setList, so it is not indexed.
     */
    private SectionIndexer<AreaCodeSmsSupportEntity> indexer = new SectionIndexer<>();

    private OnIndexerChangedListener onIndexerChangedListener;

    public CountryCodeAdapter(@Nullable List<AreaCodeSmsSupportEntity> data) {
        super(R.layout.rv_item_country_code, data);
    }

    public void setOnIndexerChangedListener(OnIndexerChangedListener listener) {
        this.onIndexerChangedListener = listener;
    }

    @Override
    public void setList(@Nullable Collection<? extends AreaCodeSmsSupportEntity> list) {
        // Passes a copy, so the indexer does not hold the caller's collection; a null list is
        // passed on as null.
        indexer = IndexUtils.createSectionIndexer(list == null ? null : new ArrayList<>(list));
        super.setList(indexer.getData());
        if (onIndexerChangedListener != null) {
            onIndexerChangedListener.onIndexerChanged(indexer);
        }
    }

    /**
     * @return the position of the first country of the letter, or -1
     */
    public int getPositionForSection(char letter) {
        return indexer.getPositionForSection(String.valueOf(letter));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AreaCodeSmsSupportEntity item) {
        helper.setText(R.id.tv_country, item.getCountry())
                .setText(R.id.tv_area_code, item.getCode());
    }
}
