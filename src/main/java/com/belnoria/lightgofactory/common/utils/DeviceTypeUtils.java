package com.belnoria.lightgofactory.common.utils;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.DeviceTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of device a user can add, by their type codes: "0" injection moulding machine, "1" CNC
 * machine, "2" die-casting machine, "3" robot arm (JXS), as the dashboard opens their details.
 */
public class DeviceTypeUtils {

    private static final String JXS = "3";

    private DeviceTypeUtils() {
    }

    /** The kinds in the order of their codes, named in the app's language. */
    public static List<DeviceTypeEntity> getDeviceTypes() {
        List<DeviceTypeEntity> types = new ArrayList<>();
        types.add(new DeviceTypeEntity(ResourceUtil.getString(R.string.device_type_imm), "0"));
        types.add(new DeviceTypeEntity(ResourceUtil.getString(R.string.device_type_cnc), "1"));
        types.add(new DeviceTypeEntity(ResourceUtil.getString(R.string.device_type_yzj), "2"));
        types.add(new DeviceTypeEntity(ResourceUtil.getString(R.string.device_type_jxs), JXS));
        return types;
    }

    /** Whether the kind is a robot arm, which is set up by machine model, IP and port. */
    public static boolean isJxsDeviceType(DeviceTypeEntity type) {
        return type != null && JXS.equals(type.getDeviceType());
    }
}
