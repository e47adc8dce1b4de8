package adapter;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtRecentUploadEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Process files of the cloud drive, a row each: the file's name, who backed it up and when.
 */
public class WorkArtRecentUploadAdapter extends BaseQuickAdapter<WorkArtRecentUploadEntity, BaseViewHolder> {

    public WorkArtRecentUploadAdapter(List<WorkArtRecentUploadEntity> data) {
        super(R.layout.rv_item_work_art_file, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkArtRecentUploadEntity item) {
        holder.setText(R.id.tv_file_name, item.getFileName())
                .setText(R.id.tv_person, item.getBackupPerson())
                .setText(R.id.tv_date, item.getBackupDate());
    }
}
