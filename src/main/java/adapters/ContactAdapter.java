/*
 * Every change of rows goes through the overridden setList. It rebuilds the SectionIndexer from
 * the given contacts, shows the indexer's sorted rows and then passes the indexer to the listener.
 * showAll and filter only choose which contacts to pass in, and getPositionForSection reads the
 * same indexer, so letter positions match the shown rows.
 */
package adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.indexbar.IndexUtils;
import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.AddressBookEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The phone's contacts sorted by the letter of their names; each new list gives the index bar its
 * letters through {@link OnSectionsChangedListener}.
 */
public class ContactAdapter extends BaseQuickAdapter<AddressBookEntity, BaseViewHolder> {

    public interface OnSectionsChangedListener {
        void onSectionsChanged(SectionIndexer<AddressBookEntity> indexer);
    }

    /**
     * Starts empty, so getPositionForSection works before the first list arrives.
     */
    private SectionIndexer<AddressBookEntity> indexer = new SectionIndexer<>();

    private OnSectionsChangedListener onSectionsChangedListener;

    public ContactAdapter(@Nullable List<AddressBookEntity> data) {
        super(R.layout.rv_item_contact, data);
    }

    public void setOnSectionsChangedListener(OnSectionsChangedListener listener) {
        this.onSectionsChangedListener = listener;
    }

    @Override
    public void setList(@Nullable Collection<? extends AddressBookEntity> list) {
        // The collection is copied into a list for the indexer, and a null argument is passed on
        // as null.
        indexer = IndexUtils.createSectionIndexer(list == null ? null : new ArrayList<>(list));
        // The indexer's data is shown instead of the given collection, so rows appear in the
        // indexer's order.
        super.setList(indexer.getData());
        if (onSectionsChangedListener != null) {
            onSectionsChangedListener.onSectionsChanged(indexer);
        }
    }

    public void showAll(List<AddressBookEntity> contacts) {
        setList(contacts);
    }

    /** Shows the contacts whose name or number contains the text, ignoring case. */
    public void filter(List<AddressBookEntity> contacts, String text) {
        List<AddressBookEntity> found = new ArrayList<>();
        // With no contacts the result stays empty, so the list is cleared and the listener is
        // still told.
        if (contacts != null) {
            for (AddressBookEntity contact : contacts) {
                if (ResourceUtil.matchesKeyword(text, contact.getName(), contact.getPhone())) {
                    found.add(contact);
                }
            }
        }
        // Going through setList means the index bar's letters are rebuilt from the matches only.
        setList(found);
    }

    /**
     * @return the position of the first contact of the letter, or -1
     */
    public int getPositionForSection(String letter) {
        return indexer.getPositionForSection(letter);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AddressBookEntity item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_phone, item.getPhone());
    }
}
