package item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An item of a list with several row types (BaseRecyclerViewAdapterHelper's multi-type adapter).
 */
public interface SelectableItem extends MultiItemEntity {
}
