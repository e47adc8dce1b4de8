package adapters;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.belnoria.indexbar.SectionIndexer;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The monitored devices of MonitorDeviceFragment, sorted and lettered by a SectionIndexer: name,
 * number and picture (a tap on the picture is a child click). A search shows the matching rows
 * and hides the letters; cancelling it shows all rows again.
 */
public class MonitorDeviceAdapter extends BaseQuickAdapter<GetAllDevicesUnderGroupResult.DeviceInfoEntity, BaseViewHolder> {

    private SectionIndexer<GetAllDevicesUnderGroupResult.DeviceInfoEntity> sectionIndexer;

    private boolean editable;

    private boolean searching;

    public MonitorDeviceAdapter() {
        super(R.layout.item_monitor_device);
        addChildClickViewIds(R.id.iv_pic);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    /** Shows the indexer's rows (none when null) in its order. */
    public void setSectionIndexer(SectionIndexer<GetAllDevicesUnderGroupResult.DeviceInfoEntity> sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
        searching = false;
        setList(allDevices());
    }

    private List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> allDevices() {
        if (sectionIndexer == null || sectionIndexer.getData() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(sectionIndexer.getData());
    }

    /** Keeps the rows whose name or number contains the keyword, ignoring case. */
    public void search(String keyword) {
        List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> found = new ArrayList<>();
        for (GetAllDevicesUnderGroupResult.DeviceInfoEntity device : allDevices()) {
            if (ResourceUtil.matchesKeyword(keyword, device.getDeviceName(), device.getDeviceNo())) {
                found.add(device);
            }
        }
        searching = true;
        setList(found);
    }

    public void cancelSearch() {
        searching = false;
        setList(allDevices());
    }

    /** The row where the index bar's section (by its place in the letters) starts, or -1. */
    public int getPositionForSection(int section) {
        if (sectionIndexer == null || sectionIndexer.getSections() == null
                || section < 0 || section >= sectionIndexer.getSections().size()) {
            return -1;
        }
        return sectionIndexer.getPositionForSection(sectionIndexer.getSections().get(section));
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GetAllDevicesUnderGroupResult.DeviceInfoEntity item) {
        int position = getItemPosition(item);
        String letter = item.getSortLetter();
        boolean firstOfSection = position == 0 || letter == null
                || !letter.equals(getData().get(position - 1).getSortLetter());
        holder.setText(R.id.tv_letter, letter);
        holder.setGone(R.id.tv_letter, searching || !editable || !firstOfSection);
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_no, item.getDeviceNo());
        Glide.with(getContext()).load(item.getDevicePicUrl()).error(R.drawable.pic_sebei_yuanjiao)
                .into((ImageView) holder.getView(R.id.iv_pic));
    }
}
