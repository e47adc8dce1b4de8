/*
 * Each list that reaches setList, directly or through filter and resetFilter, first goes through
 * index. index sets each item's letters, sorts the items and builds a SectionIndexer of the sorted
 * data and its section order. The adapter shows that sorted data and hands the same indexer to the
 * listener. findPositionBySection also reads that indexer, so the rows and the index bar come from
 * one pass. convert draws a header only where a row's letter differs from the one above.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.indexbar.IndexUtils;
import com.belnoria.indexbar.PinyinUtil;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Devices to choose from, sorted by the letters of their names into sections (A to Z, then "#")
 * with a section header on the first row of each. Every new list tells the listener its
 * sections, so the index bar can follow the filter.
 */
public class MacAdapter extends BaseQuickAdapter<DropdownItemEntity, BaseViewHolder> {

    public interface OnSectionsChangedListener {
        void onSectionsChanged(SectionIndexer<DropdownItemEntity> sectionIndexer);
    }

    /**
     * Replaced on every setList.
     */
    private SectionIndexer<DropdownItemEntity> sectionIndexer = new SectionIndexer<>();
    private OnSectionsChangedListener onSectionsChangedListener;

    public MacAdapter(List<DropdownItemEntity> data) {
        super(R.layout.item_choose_mac, data);
    }

    public void setOnSectionsChangedListener(OnSectionsChangedListener listener) {
        onSectionsChangedListener = listener;
    }

    @Override
    public void setList(@Nullable Collection<? extends DropdownItemEntity> list) {
        // Indexing writes sortLetter and fullLetters onto the entities themselves, so the same
        // objects in the caller's full list carry them too.
        sectionIndexer = index(list);
        super.setList(sectionIndexer.getData());
        if (onSectionsChangedListener != null) {
            onSectionsChangedListener.onSectionsChanged(sectionIndexer);
        }
    }

    /** Shows the devices of the full list whose name, or its letters, contain the text. */
    public void filter(List<DropdownItemEntity> all, String text) {
        List<DropdownItemEntity> result = new ArrayList<>();
        if (all != null) {
            // text must not be null. Both sides are upper-cased with Locale.ROOT, so case is
            // ignored the same way in every device locale, and an empty text matches every item.
            String upper = text.toUpperCase(Locale.ROOT);
            for (DropdownItemEntity item : all) {
                String name = item.getItemName() == null ? "" : item.getItemName();
                if (name.toUpperCase(Locale.ROOT).contains(upper)
                        || PinyinUtil.getPinyin(name).toUpperCase(Locale.ROOT).contains(upper)) {
                    result.add(item);
                }
            }
        }
        // An empty result still goes through setList, so the listener learns that the sections
        // shrank.
        setList(result);
    }

    /** Shows the full list again. */
    public void resetFilter(List<DropdownItemEntity> all) {
        setList(all);
    }

    /** The first row of the section, or -1 when no row is in it. */
    public int findPositionBySection(String section) {
        return sectionIndexer.getPositionForSection(section);
    }

    private static SectionIndexer<DropdownItemEntity> index(Collection<? extends DropdownItemEntity> list) {
        // Sorting a copy leaves the order of the caller's collection alone. A null list is indexed
        // as empty.
        List<DropdownItemEntity> data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        for (DropdownItemEntity item : data) {
            String letters = PinyinUtil.getPinyin(item.getItemName() == null ? "" : item.getItemName())
                    .toUpperCase(Locale.ROOT);
            item.setFullLetters(letters);
            // An empty name has no first letter, and the space falls outside A to Z, so the item
            // is filed under SHARP.
            char first = letters.isEmpty() ? ' ' : letters.charAt(0);
            item.setSortLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : IndexUtils.SHARP);
        }
        // Items under SHARP sort after all lettered ones. Within a group the full letters compare
        // as strings, so "BAO" precedes "BEI", and sections come out in A to Z order.
        Collections.sort(data, (a, b) -> {
            boolean aSharp = IndexUtils.SHARP.equals(a.getSortLetter());
            boolean bSharp = IndexUtils.SHARP.equals(b.getSortLetter());
            if (aSharp != bSharp) {
                return aSharp ? 1 : -1;
            }
            return a.getFullLetters().compareTo(b.getFullLetters());
        });
        List<String> sections = new ArrayList<>();
        for (DropdownItemEntity item : data) {
            // Sections are taken once each, in first-seen order of the sorted data, so SHARP comes
            // last.
            if (!sections.contains(item.getSortLetter())) {
                sections.add(item.getSortLetter());
            }
        }
        return new SectionIndexer<>(data, sections);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DropdownItemEntity item) {
        // A header shows when the row is first in the list or when the row above has a different
        // sort letter.
        int position = getItemPosition(item);
        boolean first = position == 0
                || !item.getSortLetter().equals(getData().get(position - 1).getSortLetter());
        holder.setGone(R.id.tv_letter, !first);
        holder.setText(R.id.tv_letter, item.getSortLetter());
        holder.setText(R.id.tv_name, item.getItemName());
    }
}
