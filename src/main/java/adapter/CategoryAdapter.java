package adapter;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCategoryEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The drive's smart classification: a title row for the uploaders and one for the devices, each
 * followed by its rows with the name, the number of files and the latest upload.
 */
public class CategoryAdapter extends BaseMultiItemQuickAdapter<WorkArtCategoryEntity, BaseViewHolder> {

    public CategoryAdapter(List<WorkArtCategoryEntity> data) {
        super(data);
        addItemType(WorkArtCategoryEntity.Category.HEADER, R.layout.rv_item_work_art_category_title);
        addItemType(WorkArtCategoryEntity.Category.PERSON, R.layout.rv_item_work_art_category);
        addItemType(WorkArtCategoryEntity.Category.DEVICE, R.layout.rv_item_work_art_category);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkArtCategoryEntity item) {
        holder.setText(R.id.tv_name, item.getCreatePerson());
        if (item.getItemType() != WorkArtCategoryEntity.Category.HEADER) {
            holder.setText(R.id.tv_count, item.getTotalRecord())
                    .setText(R.id.tv_date, item.getCreateTime());
        }
    }
}
