package adapters;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCloudEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Files and folders of one folder of the cloud drive, a row each: a folder or file mark, the name
 * and the last change. In selection mode each row shows whether it is chosen.
 */
public class WorkArtCloudAdapter extends BaseQuickAdapter<WorkArtCloudEntity, BaseViewHolder> {

    private boolean selectionMode;

    public WorkArtCloudAdapter(List<WorkArtCloudEntity> data) {
        super(R.layout.rv_item_work_art_cloud, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WorkArtCloudEntity item) {
        holder.setImageResource(R.id.iv_type, "1".equals(item.getFileType())
                        ? R.drawable.ic_folder : R.drawable.ic_file_unknown)
                .setText(R.id.tv_name, item.getFileName())
                .setText(R.id.tv_date, item.getUpdateTime())
                .setGone(R.id.iv_chosen, !selectionMode)
                .setImageResource(R.id.iv_chosen, item.isChosen()
                        ? R.drawable.ic_checked : R.drawable.ic_arrow_right);
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Leaving selection mode clears every row's chosen flag.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (!selectionMode) {
            for (WorkArtCloudEntity entity : getData()) {
                entity.setChosen(false);
            }
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        setAllChosen(true);
    }

    public void deselectAll() {
        setAllChosen(false);
    }

    private void setAllChosen(boolean chosen) {
        for (WorkArtCloudEntity entity : getData()) {
            entity.setChosen(chosen);
        }
        notifyDataSetChanged();
    }

    /**
     * The chosen rows, in list order.
     */
    public List<WorkArtCloudEntity> getChosenEntities() {
        List<WorkArtCloudEntity> chosen = new ArrayList<>();
        for (WorkArtCloudEntity entity : getData()) {
            if (entity.isChosen()) {
                chosen.add(entity);
            }
        }
        return chosen;
    }

    public int getChosenCount() {
        return getChosenEntities().size();
    }

    /**
     * Takes the given rows out of the list; null takes none.
     */
    public void removeEntities(List<WorkArtCloudEntity> entities) {
        if (entities == null) {
            return;
        }
        getData().removeAll(entities);
        notifyDataSetChanged();
    }

    /**
     * Draws the row of the entity again.
     */
    public void refreshItem(WorkArtCloudEntity entity) {
        int position = getItemPosition(entity);
        if (position != -1) {
            notifyItemChanged(position + getHeaderLayoutCount());
        }
    }
}
