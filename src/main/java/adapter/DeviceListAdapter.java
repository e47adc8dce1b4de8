package adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.common.utils.ResourceUtil;
import com.belnoria.lightgofactory.common.utils.SwitchServerUtils;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The dashboard's machines: as list rows (display mode 0) or as cards with the machine's picture
 * (mode 1). It keeps the machines of the chosen status tab as its source, and shows those that
 * match the search text.
 */
public class DeviceListAdapter extends BaseQuickAdapter<GetAllDevicesUnderGroupResult.DeviceInfoEntity, BaseViewHolder> {

    private final int displayMode;
    private List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> sourceData = new ArrayList<>();

    public DeviceListAdapter(int displayMode, List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> data) {
        super(displayMode == 1 ? R.layout.rv_item_device_card : R.layout.rv_item_device, data);
        this.displayMode = displayMode;
        if (displayMode == 1) {
            addChildClickViewIds(R.id.iv_product);
        }
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> getSourceData() {
        return sourceData;
    }

    public void setSourceData(List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> sourceData) {
        this.sourceData = sourceData == null ? new ArrayList<>() : sourceData;
    }

    /** Shows a copy of the list (null shows nothing). */
    public void setFilteredData(List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> list) {
        setList(list == null ? null : new ArrayList<>(list));
    }

    /**
     * Shows the machines of the list (the source when null) whose name or number contains the
     * keyword, ignoring case; an empty keyword shows them all.
     */
    public void filter(List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> list, String keyword) {
        List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> from = list == null ? sourceData : list;
        List<GetAllDevicesUnderGroupResult.DeviceInfoEntity> result = new ArrayList<>();
        for (GetAllDevicesUnderGroupResult.DeviceInfoEntity item : from) {
            if (ResourceUtil.matchesKeyword(keyword, item.getDeviceName(), item.getDeviceNo())) {
                result.add(item);
            }
        }
        setFilteredData(result);
    }

    @Override
    protected void convert(BaseViewHolder holder, GetAllDevicesUnderGroupResult.DeviceInfoEntity item) {
        holder.setText(R.id.tv_name, item.getDeviceName());
        holder.setText(R.id.tv_status, item.isPreCheck() ? getContext().getString(R.string.wait_check_text)
                : getContext().getString(statusText(item.getWorkStatus())));
        holder.setTextColor(R.id.tv_status, ResourceUtil.getColor(statusColor(item.getWorkStatus())));
        holder.setText(R.id.tv_no, TextUtils.isEmpty(item.getDeviceNo()) ? "" : item.getDeviceNo());
        if (displayMode == 1) {
            Glide.with(getContext()).load(SwitchServerUtils.formatCommunityPicUrl(item.getDevicePicUrl()))
                    .error(R.drawable.ic_device_placeholder).into((ImageView) holder.getView(R.id.iv_product));
        }
    }

    /** Work status "1" or "4" working, "2" idle, "3" error, anything else offline. */
    private static int statusText(String workStatus) {
        if ("1".equals(workStatus) || "4".equals(workStatus)) {
            return R.string.work_text;
        } else if ("2".equals(workStatus)) {
            return R.string.idle_text2;
        } else if ("3".equals(workStatus)) {
            return R.string.error_text;
        }
        return R.string.offline_text;
    }

    private static int statusColor(String workStatus) {
        if ("1".equals(workStatus) || "4".equals(workStatus)) {
            return R.color.status_work;
        } else if ("2".equals(workStatus)) {
            return R.color.status_idle;
        } else if ("3".equals(workStatus)) {
            return R.color.status_error;
        }
        return R.color.status_offline;
    }
}
