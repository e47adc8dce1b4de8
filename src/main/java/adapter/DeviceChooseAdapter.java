package adapter;

import android.content.Context;

import com.belnoria.lightgofactory.data.api.entity.GetMyDeviceNotEnterpriseEntity;

import java.util.List;

/**
 * The user's devices that belong to no company (CompanyDeviceAddActivity), under the names that
 * screen calls.
 */
public class DeviceChooseAdapter extends DeviceAdapter<GetMyDeviceNotEnterpriseEntity> {

    public DeviceChooseAdapter(Context context, List<GetMyDeviceNotEnterpriseEntity> data) {
        super(context, data);
    }

    public String getChosenDeviceIds() {
        return getSelectedDeviceIds();
    }

    public void chooseNone() {
        unChooseAll();
    }
}
