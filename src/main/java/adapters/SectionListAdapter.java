package adapters;

import androidx.annotation.Nullable;

import com.belnoria.indexbar.AbsIndexModel;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * A list shown from a {@link SectionIndexer}: the rows are the indexer's items in its order, and
 * with sections on, the first row of each letter shows the letter above it.
 */
public abstract class SectionListAdapter<T extends AbsIndexModel> extends BaseQuickAdapter<T, BaseViewHolder> {

    private SectionIndexer<T> indexer;

    private boolean showSections;

    public SectionListAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Shows the indexer's items; a null indexer empties the list.
     *
     * @param showSections true draws the letter above the first row of each section
     */
    public void setSectionData(SectionIndexer<T> indexer, boolean showSections) {
        this.indexer = indexer;
        this.showSections = showSections;
        setList(indexer == null ? null : indexer.getData());
    }

    /**
     * @param section the index of a letter among the indexer's sections
     * @return the position of the first row of that letter, or -1
     */
    public int getPositionForSection(int section) {
        if (indexer == null || section < 0 || section >= indexer.getSections().size()) {
            return -1;
        }
        return indexer.getPositionForSection(indexer.getSections().get(section));
    }

    /**
     * @return the letter to draw above the row, or null when the row starts no section
     */
    protected String getSectionTitle(int position) {
        if (!showSections) {
            return null;
        }
        String letter = getData().get(position).getSortLetter();
        if (letter == null || (position > 0 && letter.equals(getData().get(position - 1).getSortLetter()))) {
            return null;
        }
        return letter;
    }

    /**
     * Fills a member row (rv_item_org_user): the letter above it when it starts a section, the
     * name, the login, the count, and whether it is ticked.
     */
    protected void bindMember(BaseViewHolder helper, T item, String name, String account, String count, boolean chosen) {
        String section = getSectionTitle(getItemPosition(item));
        helper.setText(R.id.tv_letter, section)
                .setGone(R.id.tv_letter, section == null)
                .setText(R.id.tv_name, name)
                .setText(R.id.tv_account, account)
                .setText(R.id.tv_count, count)
                .setImageResource(R.id.iv_cb, chosen ? R.drawable.ic_chosen : R.drawable.ic_not_chosen);
    }
}
