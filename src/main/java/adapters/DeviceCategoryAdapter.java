package adapters;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.entity.AllDeviceNameCategoriesEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The devices with files on the cloud drive, a row each: the name, the number of files and the
 * latest upload.
 */
public class DeviceCategoryAdapter extends BaseQuickAdapter<AllDeviceNameCategoriesEntity, BaseViewHolder> {

    public DeviceCategoryAdapter(List<AllDeviceNameCategoriesEntity> data) {
        super(R.layout.rv_item_work_art_category, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, AllDeviceNameCategoriesEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName())
                .setText(R.id.tv_count, item.getProcessFileQty())
                .setText(R.id.tv_date, item.getRecentUploadTime());
    }
}
