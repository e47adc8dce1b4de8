package adapter;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.entity.PersonProcessFileEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The process files of one uploader, a row each: the file's name, who backed it up and when.
 */
public class PersonProcessFileAdapter extends BaseQuickAdapter<PersonProcessFileEntity, BaseViewHolder> {

    public PersonProcessFileAdapter(List<PersonProcessFileEntity> data) {
        super(R.layout.rv_item_work_art_file, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PersonProcessFileEntity item) {
        holder.setText(R.id.tv_file_name, item.getFileName())
                .setText(R.id.tv_person, item.getBackupPerson())
                .setText(R.id.tv_date, item.getBackupDate());
    }
}
