package com.belnoria.lightgofactory.data.api.entity;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 驱动类型
 */
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.PARAMETER, ElementType.FIELD})
public @interface DriverType {
    /**
     * 我的关注
     */
    String MY_FOCUS = "initFocusCell:";

    /**
     * 设备状态
     */
    String DEVICE_STATE = "initStatusCell:";

    /**
     * 设备开关率
     */
    String DEVICE_USE_RATE = "initUtilizeRatioCell:";

    /**
     * 编辑参数
     */
    String EDIT_PARAM = "initParameModifyCell:";

    /**
     * 机床报警
     */
    String MACHINE_ALARM = "initAlarmCell:";


}
