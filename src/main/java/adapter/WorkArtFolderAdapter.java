package adapter;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCloudFolderEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Folders of the cloud drive to move files into, a row each with the folder's name.
 */
public class WorkArtFolderAdapter extends BaseQuickAdapter<WorkArtCloudFolderEntity, BaseViewHolder> {

    public WorkArtFolderAdapter(List<WorkArtCloudFolderEntity> data) {
        super(R.layout.rv_item_work_art_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkArtCloudFolderEntity item) {
        holder.setText(R.id.tv_name, item.getFolderName());
    }
}
