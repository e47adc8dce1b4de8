package adapters;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.entity.AllUploadCategoriesEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The uploaders of the cloud drive, a row each: the name, the number of files and the latest upload.
 */
public class PersonCategoryAdapter extends BaseQuickAdapter<AllUploadCategoriesEntity, BaseViewHolder> {

    public PersonCategoryAdapter(List<AllUploadCategoriesEntity> data) {
        super(R.layout.rv_item_work_art_category, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AllUploadCategoriesEntity item) {
        holder.setText(R.id.tv_name, item.getNames())
                .setText(R.id.tv_count, item.getProcessFileQty())
                .setText(R.id.tv_date, item.getRecentUploadTime());
    }
}
