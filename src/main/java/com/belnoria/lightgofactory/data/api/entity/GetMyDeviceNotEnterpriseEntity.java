package com.belnoria.lightgofactory.data.api.entity;

/**
 * A device of the user that no company holds yet; choose is local selection state.
 */
public class GetMyDeviceNotEnterpriseEntity extends GetAllMyDeviceEntity {
}
