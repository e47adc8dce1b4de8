/*
 * Declares the server calls for Retrofit, which builds each request from a method's annotations.
 * With @FormUrlEncoded, the @Field values are sent as a POST body of name=value pairs; a bare @GET
 * sends no body, @Multipart sends parts, and @Url with @Streaming downloads from any address. Each
 * method returns a cold Observable. With the call adapter that ApiClient installs, one request
 * runs on the subscribing thread for each subscription, and the Gson converter fills the declared
 * Response type. Several names are overloaded onto one path, so the argument list alone decides
 * which set of fields the server receives.
 */
package api;

import com.belnoria.lightgofactory.common.utils.CloudPanRequestParams;
import com.belnoria.lightgofactory.data.api.entity.AlarmRecordEntity;
import com.belnoria.lightgofactory.data.api.entity.AreaCodeSmsSupportEntity;
import com.belnoria.lightgofactory.data.api.entity.CheckAppUpdateEntity;
import com.belnoria.lightgofactory.data.api.entity.CncBasicParametersEntity;
import com.belnoria.lightgofactory.data.api.entity.CncDetailsParametersEntity;
import com.belnoria.lightgofactory.data.api.entity.CompanyUserEntity;
import com.belnoria.lightgofactory.data.api.entity.CurrentProcessCFYResult;
import com.belnoria.lightgofactory.data.api.entity.CustomTimeUtilizationEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailCanEditEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.DeviceUtilizationEntity;
import com.belnoria.lightgofactory.data.api.entity.DowntimeRecordResult;
import com.belnoria.lightgofactory.data.api.entity.DropdownItemEntity;
import com.belnoria.lightgofactory.data.api.entity.EffectiveStartupRateBaseInfoEntity;
import com.belnoria.lightgofactory.data.api.entity.EffectiveStartupRateDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.ExistFourGMainStationResult;
import com.belnoria.lightgofactory.data.api.entity.FunctionMsgNumEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAlarmRecordAuxiliaryMacEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAllAdminByCompanyIdEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAllDeviceUnderEnterpriseEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesUnderGroupResult;
import com.belnoria.lightgofactory.data.api.entity.GetAllDevicesVisibleAPermissionEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAllMyDeviceEntity;
import com.belnoria.lightgofactory.data.api.entity.GetAnOverviewAuxiliariesEntity;
import com.belnoria.lightgofactory.data.api.entity.GetBusinessShiftInfoEntity;
import com.belnoria.lightgofactory.data.api.entity.GetCncProgramRecentEntity;
import com.belnoria.lightgofactory.data.api.entity.GetCompanyTimeZoneEntity;
import com.belnoria.lightgofactory.data.api.entity.GetCurrentProcessResult;
import com.belnoria.lightgofactory.data.api.entity.GetControllerEntity;
import com.belnoria.lightgofactory.data.api.entity.GetDetailsTheAuxiliariesEntity;
import com.belnoria.lightgofactory.data.api.entity.GetDeviceDetailsCanEditEntity;
import com.belnoria.lightgofactory.data.api.entity.GetElectronicKanbanSecretKeyEntity;
import com.belnoria.lightgofactory.data.api.entity.GetMacVersionInfoEntity;
import com.belnoria.lightgofactory.data.api.entity.GetMachineTypeEntity;
import com.belnoria.lightgofactory.data.api.entity.GetMainStationsResult;
import com.belnoria.lightgofactory.data.api.entity.GetManualLinkEntity;
import com.belnoria.lightgofactory.data.api.entity.GetMessageDetailsEntity;
import com.belnoria.lightgofactory.data.api.entity.GetModifyRecordAuxiliaryMacParameterEntity;
import com.belnoria.lightgofactory.data.api.entity.GetMyDeviceNotEnterpriseEntity;
import com.belnoria.lightgofactory.data.api.entity.GetPerModuleDataHeaderSortEntity;
import com.belnoria.lightgofactory.data.api.entity.GetSmartClassificationEntity;
import com.belnoria.lightgofactory.data.api.entity.GetUtilizationRuleSettingsEntity;
import com.belnoria.lightgofactory.data.api.entity.IsFourGEntity;
import com.belnoria.lightgofactory.data.api.entity.JxsMachineTypeEntity;
import com.belnoria.lightgofactory.data.api.entity.MacAlarmAndRankEntity;
import com.belnoria.lightgofactory.data.api.entity.MacCanReportYearAndMonthEntity;
import com.belnoria.lightgofactory.data.api.entity.MacDisplayResult;
import com.belnoria.lightgofactory.data.api.entity.MainStationDetailEntity;
import com.belnoria.lightgofactory.data.api.entity.MainStationEntity;
import com.belnoria.lightgofactory.data.api.entity.MasterStationEntity;
import com.belnoria.lightgofactory.data.api.entity.MessageEntity;
import com.belnoria.lightgofactory.data.api.entity.MyCertificationFirmEntity;
import com.belnoria.lightgofactory.data.api.entity.NewMessageCountEntity;
import com.belnoria.lightgofactory.data.api.entity.OutputEntity;
import com.belnoria.lightgofactory.data.api.entity.OutputMonthDayEntity;
import com.belnoria.lightgofactory.data.api.entity.OutputShiftEntity;
import com.belnoria.lightgofactory.data.api.entity.PanHasPasswordEntity;
import com.belnoria.lightgofactory.data.api.entity.PanPasswordVerifyEntity;
import com.belnoria.lightgofactory.data.api.entity.PersonDetailEntity;
import com.belnoria.lightgofactory.data.api.entity.ProcessEntity;
import com.belnoria.lightgofactory.data.api.entity.ProduceReportEntity;
import com.belnoria.lightgofactory.data.api.entity.QtyUnreadMsgEntity;
import com.belnoria.lightgofactory.data.api.entity.ReportAppSortEntity;
import com.belnoria.lightgofactory.data.api.entity.ReportTotalEntity;
import com.belnoria.lightgofactory.data.api.entity.Response;
import com.belnoria.lightgofactory.data.api.entity.SalveStationEntity;
import com.belnoria.lightgofactory.data.api.entity.ServerBackupBoxDataFlowStatusEntity;
import com.belnoria.lightgofactory.data.api.entity.ShopAddressEntity;
import com.belnoria.lightgofactory.data.api.entity.SimpleDevice;
import com.belnoria.lightgofactory.data.api.entity.SimpleDeviceGroupEntity;
import com.belnoria.lightgofactory.data.api.entity.StopRainbowBarDataEntity;
import com.belnoria.lightgofactory.data.api.entity.TimeUtilizationRateEntity;
import com.belnoria.lightgofactory.data.api.entity.TimeZoneListEntity;
import com.belnoria.lightgofactory.data.api.entity.UseRateReportFormData;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity;
import com.belnoria.lightgofactory.data.api.entity.UserListAndDeviceNumEntity2;
import com.belnoria.lightgofactory.data.api.entity.UserListEntity;
import com.belnoria.lightgofactory.data.api.entity.UserLoginEntity;
import com.belnoria.lightgofactory.data.api.entity.UserPermissionEntity;
import com.belnoria.lightgofactory.data.api.entity.UsersPersonalInfoEntity;
import com.belnoria.lightgofactory.data.api.entity.VerificationCodeEntity;
import com.belnoria.lightgofactory.data.api.entity.YZJCurrentWorkArtEntity;
import com.belnoria.lightgofactory.module.cloudpan.entity.AllDeviceNameCategoriesEntity;
import com.belnoria.lightgofactory.module.cloudpan.entity.AllUploadCategoriesEntity;
import com.belnoria.lightgofactory.module.cloudpan.entity.CurrentProcessKqResult;
import com.belnoria.lightgofactory.module.cloudpan.entity.PersonProcessFileEntity;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCloudEntity;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtCloudFolderEntity;
import com.belnoria.lightgofactory.module.cloudpan.entity.WorkArtRecentUploadEntity;
import com.belnoria.lightgofactory.module.macalarm.entity.ListMachineAlertResult;
import com.belnoria.lightgofactory.module.paramedit.entity.ParamModifyRecordEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListAllMachineUseRateEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListMacShiftUseRateEntity;
import com.belnoria.lightgofactory.ui.act.report.entity.ListMachineUseRateByDaysEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app's server API. Every call answers with the {@link Response} envelope; a call with
 * arguments is a form POST to "api/&lt;method name&gt;", a call without arguments is a GET of that
 * path. Where the screens name one call in several ways, the other names are given in the
 * method's comment: point those callers at the name here.
 */
public interface ApiService {

    /**
     * Both fields go URL-encoded in the body, and a null argument is left out of the body rather
     * than sent empty. The data is read as Object, so Gson yields maps, lists, strings, Doubles or
     * booleans, and callers mostly look only at the envelope.
     */
    @FormUrlEncoded
    @POST("api/addCompanyUser")
    Observable<Response<Object>> addCompanyUser(
            @Field("companyId") String companyId,
            @Field("phone") String phone);

    /**
     * This is the first of two addDevice overloads on one path. This ten-field form, led by
     * mainStationNo and boxCode, is chosen by calls with ten strings, while the eighteen-field
     * form sends a different set of fields.
     */
    @FormUrlEncoded
    @POST("api/addDevice")
    Observable<Response<Object>> addDevice(
            @Field("mainStationNo") String mainStationNo,
            @Field("boxCode") String boxCode,
            @Field("groupId") String groupId,
            @Field("deviceName") String deviceName,
            @Field("macType") String macType,
            @Field("controllerTypeId") String controllerTypeId,
            @Field("factoryId") String factoryId,
            @Field("deviceType") String deviceType,
            @Field("is4GBox") String is4GBox,
            @Field("machineKind") String machineKind);

    /**
     * The eighteen-field form of addDevice posts to the same path. Its body names the station and
     * the box as location and boxSn, and it adds connection fields such as ipAddress and port; any
     * field passed as null is dropped.
     */
    @FormUrlEncoded
    @POST("api/addDevice")
    Observable<Response<Object>> addDevice(
            @Field("location") String location,
            @Field("boxSn") String boxSn,
            @Field("groupId") String groupId,
            @Field("deviceName") String deviceName,
            @Field("machineType") String machineType,
            @Field("deviceType") String deviceType,
            @Field("otherMachineFlag") String otherMachineFlag,
            @Field("threeG") String threeG,
            @Field("model") String model,
            @Field("corp") String corp,
            @Field("connectWay") String connectWay,
            @Field("proNum") String proNum,
            @Field("displayOrder") String displayOrder,
            @Field("note") String note,
            @Field("extra") String extra,
            @Field("machineCode") String machineCode,
            @Field("ipAddress") String ipAddress,
            @Field("port") String port);

    /**
     * This two-argument addDeviceGroup parses its data as a String. Gson reads a JSON number or
     * boolean there as its text, but a JSON object makes parsing fail.
     */
    @FormUrlEncoded
    @POST("api/addDeviceGroup")
    Observable<Response<String>> addDeviceGroup(
            @Field("groupName") String groupName,
            @Field("sortNo") String sortNo);

    /**
     * The three-argument form sends groupId and machineIds with the name in one body. machineIds
     * is a single string, so the caller joins several ids itself.
     */
    @FormUrlEncoded
    @POST("api/addDeviceGroup")
    Observable<Response<Object>> addDeviceGroup(
            @Field("groupName") String groupName,
            @Field("groupId") String groupId,
            @Field("machineIds") String machineIds);

    /**
     * selectedIds is one field value, and its separators are encoded with it; for example, a comma
     * is sent as %2C in the body.
     */
    @FormUrlEncoded
    @POST("api/addDeviceToEnterprise")
    Observable<Response<Object>> addDeviceToEnterprise(
            @Field("companyId") String companyId,
            @Field("selectedIds") String selectedIds);

    /**
     * Each field is a single string; for example, device 7 in group 3 goes as
     * deviceId=7&groupId=3.
     */
    @FormUrlEncoded
    @POST("api/addDevicesToGroup")
    Observable<Response<Object>> addDevicesToGroup(
            @Field("deviceId") String deviceId,
            @Field("groupId") String groupId);

    /**
     * It has the same single deviceId body as cancelFocus but its own path, and the reply carries
     * no typed data.
     */
    @FormUrlEncoded
    @POST("api/addFocus")
    Observable<Response<Object>> addFocus(@Field("deviceId") String deviceId);

    /**
     * fileName is form-encoded, so a space becomes a plus sign; for example, New folder is sent as
     * fileName=New+folder.
     */
    @FormUrlEncoded
    @POST("api/addFolder")
    Observable<Response<Object>> addFolder(
            @Field("folderId") String folderId,
            @Field("fileName") String fileName,
            @Field("companyId") String companyId);

    /**
     * pic is a plain string field, not a file part, so any picture reference must already be text
     * when it is passed in.
     */
    @FormUrlEncoded
    @POST("api/addMainStation")
    Observable<Response<Object>> addMainStation(
            @Field("name") String name,
            @Field("boxSn") String boxSn,
            @Field("frequence") String frequence,
            @Field("ip") String ip,
            @Field("subnet") String subnet,
            @Field("gateway") String gateway,
            @Field("mac") String mac,
            @Field("ipType") String ipType,
            @Field("note") String note,
            @Field("pic") String pic);

    /**
     * It has the same userId and companyId body as removeRoleUser, on its own path.
     */
    @FormUrlEncoded
    @POST("api/addRoleUser")
    Observable<Response<Object>> addRoleUser(
            @Field("userId") String userId,
            @Field("companyId") String companyId);

    /**
     * The body names the user explicitly, in addition to the key query parameter that ApiClient
     * adds when a key is stored.
     */
    @FormUrlEncoded
    @POST("api/applyToJoinCompany")
    Observable<Response<Object>> applyToJoinCompany(
            @Field("companyId") String companyId,
            @Field("userId") String userId);

    /**
     * curWorkName is sent as a field value, so characters such as & or = in it are percent-encoded
     * instead of splitting the body.
     */
    @FormUrlEncoded
    @POST("api/backupCurrentProcess")
    Observable<Response<Object>> backupCurrentProcess(
            @Field("curWorkName") String curWorkName,
            @Field("deviceId") String deviceId);

    /**
     * It answers with UserLoginEntity data, the same type as login, qqLogin, wechatLogin, register
     * and bindWxPhone, and pairs the QQ open id and token with the phone fields.
     */
    @FormUrlEncoded
    @POST("api/bindQqPhone")
    Observable<Response<UserLoginEntity>> bindQqPhone(
            @Field("qqOpenId") String qqOpenId,
            @Field("qqAccessToken") String qqAccessToken,
            @Field("phone") String phone,
            @Field("lowerPwd") String lowerPwd,
            @Field("code") String code,
            @Field("deviceInfo") String deviceInfo);

    /**
     * It has the same shape as bindQqPhone, except that a single wxAuthCode takes the place of the
     * QQ open id and token.
     */
    @FormUrlEncoded
    @POST("api/bindWxPhone")
    Observable<Response<UserLoginEntity>> bindWxPhone(
            @Field("wxAuthCode") String wxAuthCode,
            @Field("phone") String phone,
            @Field("lowerPwd") String lowerPwd,
            @Field("code") String code,
            @Field("deviceInfo") String deviceInfo);

    /**
     * It sends the same single deviceId body as addFocus to its own path.
     */
    @FormUrlEncoded
    @POST("api/cancelFocus")
    Observable<Response<Object>> cancelFocus(@Field("deviceId") String deviceId);

    /**
     * The no-argument form goes out as a GET carrying only ApiClient's query parameters. The int
     * overload posts versionCode in a body to the same path and parses the same type.
     */
    @GET("api/checkAppUpdate")
    Observable<Response<CheckAppUpdateEntity>> checkAppUpdate();

    /**
     * The int is written as decimal text; for example, versionCode 42 is sent as versionCode=42.
     */
    @FormUrlEncoded
    @POST("api/checkAppUpdate")
    Observable<Response<CheckAppUpdateEntity>> checkAppUpdate(
            @Field("versionCode") int versionCode);

    /**
     * pass is a string field, not a boolean, so the caller supplies its text form; a null reason
     * is left out of the body.
     */
    @FormUrlEncoded
    @POST("api/checkMessage")
    Observable<Response<Object>> checkMessage(
            @Field("msgId") String msgId,
            @Field("pass") String pass,
            @Field("reason") String reason);

    /**
     * It has the same three-field shape as checkMessage, with agree and text in place of pass and
     * reason.
     */
    @FormUrlEncoded
    @POST("api/checkProcess")
    Observable<Response<Object>> checkProcess(
            @Field("msgId") String msgId,
            @Field("agree") String agree,
            @Field("text") String text);

    /**
     * The data is parsed as a Boolean. The body field type travels separately from the
     * type=android query parameter that ApiClient puts on every request.
     */
    @FormUrlEncoded
    @POST("api/checkThirdBind")
    Observable<Response<Boolean>> checkThirdBind(
            @Field("type") String type,
            @Field("authCode") String authCode);

    /**
     * Unlike register and the bind calls, whose matching field is named code, this call names its
     * second field text.
     */
    @FormUrlEncoded
    @POST("api/checkVerificationCode")
    Observable<Response<Object>> checkVerificationCode(
            @Field("phone") String phone,
            @Field("text") String text);

    /**
     * This one-field form is keyed by slaveStationNo. The two-field form below posts userId and
     * collectId to the same path, and Java picks between them by argument count.
     */
    @FormUrlEncoded
    @POST("api/deleteDevice")
    Observable<Response<Object>> deleteDevice(@Field("slaveStationNo") String slaveStationNo);

    /**
     * Passing a null userId drops that field and leaves only collectId in the body.
     */
    @FormUrlEncoded
    @POST("api/deleteDevice")
    Observable<Response<Object>> deleteDevice(
            @Field("userId") String userId,
            @Field("collectId") String collectId);

    /**
     * The request names only the group; no device ids travel with it.
     */
    @FormUrlEncoded
    @POST("api/deleteDeviceGroup")
    Observable<Response<Object>> deleteDeviceGroup(@Field("groupId") String groupId);

    /**
     * fileIds is a single field, so the caller joins several ids, and separators such as commas
     * are percent-encoded on the wire.
     */
    @FormUrlEncoded
    @POST("api/deleteFiles")
    Observable<Response<Object>> deleteFiles(@Field("fileIds") String fileIds);

    /**
     * It is keyed by stationId, like getMasterStationDetail and getSalveStations, whereas
     * getMainStationDetail and saveMainStation use stationCode.
     */
    @FormUrlEncoded
    @POST("api/deleteMainStation")
    Observable<Response<Object>> deleteMainStation(@Field("stationId") String stationId);

    /**
     * ids is one joined string, the same field that markMessageRead takes.
     */
    @FormUrlEncoded
    @POST("api/deleteMessages")
    Observable<Response<Object>> deleteMessages(@Field("ids") String ids);

    /**
     * loginId and userId are two separate fields, and neither is derived from the other here.
     */
    @FormUrlEncoded
    @POST("api/deleteUser")
    Observable<Response<Object>> deleteUser(
            @Field("loginId") String loginId,
            @Field("userId") String userId);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * It is a GET with no body, so only ApiClient's query parameters identify the user.
     */
    @GET("api/existFourGMainStation")
    Observable<Response<ExistFourGMainStationResult>> existFourGMainStation();

    /**
     * The data array is parsed element by element into SimpleDevice objects; an empty array gives
     * an empty list, and null data gives null.
     */
    @FormUrlEncoded
    @POST("api/getAddableDevices")
    Observable<Response<List<SimpleDevice>>> getAddableDevices(@Field("groupId") String groupId);

    /**
     * pageIndex is text, for example "1", while getAlarmRecords pages by a field named pageNum, so
     * each call needs its own field name.
     */
    @FormUrlEncoded
    @POST("api/getAlarmRecordAuxiliaryMac")
    Observable<Response<List<GetAlarmRecordAuxiliaryMacEntity>>> getAlarmRecordAuxiliaryMac(
            @Field("pageIndex") String pageIndex,
            @Field("auxiliaryId") String auxiliaryId);

    /**
     * Dates are sent as the caller formats them, and nothing here parses them or compares
     * startDate with endDate.
     */
    @FormUrlEncoded
    @POST("api/getAlarmRecords")
    Observable<Response<List<AlarmRecordEntity>>> getAlarmRecords(
            @Field("pageNum") String pageNum,
            @Field("deviceId") String deviceId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate);

    @FormUrlEncoded
    @POST("api/getAllAdminByCompanyId")
    Observable<Response<List<GetAllAdminByCompanyIdEntity>>> getAllAdminByCompanyId(
            @Field("companyId") String companyId);

    /**
     * It is scoped by companyId, whereas getMyDeviceNotEnterprise is a GET with no body.
     */
    @FormUrlEncoded
    @POST("api/getAllDeviceUnderEnterprise")
    Observable<Response<List<GetAllDeviceUnderEnterpriseEntity>>> getAllDeviceUnderEnterprise(
            @Field("companyId") String companyId);

    /**
     * Without a groupId this goes out as a GET. The one-argument form posts groupId to the same
     * path and parses the same result type.
     */
    @GET("api/getAllDevicesUnderGroup")
    Observable<Response<GetAllDevicesUnderGroupResult>> getAllDevicesUnderGroup();

    /**
     * A null groupId drops the field and leaves a POST with an empty form body, which is still a
     * different request from the GET form.
     */
    @FormUrlEncoded
    @POST("api/getAllDevicesUnderGroup")
    Observable<Response<GetAllDevicesUnderGroupResult>> getAllDevicesUnderGroup(
            @Field("groupId") String groupId);

    @GET("api/getAllMyDevices")
    Observable<Response<List<GetAllMyDeviceEntity>>> getAllMyDevices();

    /**
     * It is keyed by macId, like getDetailsTheAuxiliaries, which adds an auxiliaryId.
     */
    @FormUrlEncoded
    @POST("api/getAnOverviewAuxiliaries")
    Observable<Response<List<GetAnOverviewAuxiliariesEntity>>> getAnOverviewAuxiliaries(
            @Field("macId") String macId);

    @GET("api/getAreaCodeList")
    Observable<Response<List<AreaCodeSmsSupportEntity>>> getAreaCodeList();

    /**
     * It is keyed by companyId, as saveBusinessShiftInfo is.
     */
    @FormUrlEncoded
    @POST("api/getBusinessShiftInfo")
    Observable<Response<GetBusinessShiftInfoEntity>> getBusinessShiftInfo(
            @Field("companyId") String companyId);

    /**
     * The data is read by Gson's string adapter, so a JSON number arrives as its text and an
     * object makes parsing fail.
     */
    @FormUrlEncoded
    @POST("api/getClearType")
    Observable<Response<String>> getClearType(@Field("deviceId") String deviceId);

    /**
     * It returns a single object, whereas getCncDetailParameters, with the same deviceId body,
     * returns a list.
     */
    @FormUrlEncoded
    @POST("api/getCncBasicParameters")
    Observable<Response<CncBasicParametersEntity>> getCncBasicParameters(
            @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/getCncDetailParameters")
    Observable<Response<List<CncDetailsParametersEntity>>> getCncDetailParameters(
            @Field("deviceId") String deviceId);

    @FormUrlEncoded
    @POST("api/getCncProgramRecent")
    Observable<Response<GetCncProgramRecentEntity>> getCncProgramRecent(
            @Field("deviceId") String deviceId);

    /**
     * It is keyed by companyId; setCompanyTimeZone sends the same companyId together with a
     * timeZoneId.
     */
    @FormUrlEncoded
    @POST("api/getCompanyTimeZone")
    Observable<Response<GetCompanyTimeZoneEntity>> getCompanyTimeZone(
            @Field("companyId") String companyId);

    /**
     * Members are parsed as CompanyUserEntity, a different class from the UserListEntity items of
     * getUserList and searchUsers.
     */
    @FormUrlEncoded
    @POST("api/getCompanyUsers")
    Observable<Response<List<CompanyUserEntity>>> getCompanyUsers(
            @Field("companyId") String companyId);

    /**
     * deviceType is sent as text, and a null value omits the field.
     */
    @FormUrlEncoded
    @POST("api/getControllers")
    Observable<Response<List<GetControllerEntity>>> getControllers(
            @Field("deviceType") String deviceType);

    /**
     * It is the first of four calls sharing the deviceId and backupId body; getCurrentProcessCFY,
     * getCurrentProcessKq and getCurrentWorkArt differ only in path and result type.
     */
    @FormUrlEncoded
    @POST("api/getCurrentProcess")
    Observable<Response<GetCurrentProcessResult>> getCurrentProcess(
            @Field("deviceId") String deviceId,
            @Field("backupId") String backupId);

    /**
     * It has the same body as getCurrentProcess, and its data is parsed as
     * CurrentProcessCFYResult.
     */
    @FormUrlEncoded
    @POST("api/getCurrentProcessCFY")
    Observable<Response<CurrentProcessCFYResult>> getCurrentProcessCFY(
            @Field("deviceId") String deviceId,
            @Field("backupId") String backupId);

    /**
     * It has the same body again, and its result type comes from the cloud-drive entity package.
     */
    @FormUrlEncoded
    @POST("api/getCurrentProcessKq")
    Observable<Response<CurrentProcessKqResult>> getCurrentProcessKq(
            @Field("deviceId") String deviceId,
            @Field("backupId") String backupId);

    /**
     * It has the same body, and its data is parsed as YZJCurrentWorkArtEntity.
     */
    @FormUrlEncoded
    @POST("api/getCurrentWorkArt")
    Observable<Response<YZJCurrentWorkArtEntity>> getCurrentWorkArt(
            @Field("deviceId") String deviceId,
            @Field("backupId") String backupId);

    /**
     * shiftId and selectedShiftId are separate fields, and a null one is left out, so the body
     * holds only the shift fields that were given.
     */
    @FormUrlEncoded
    @POST("api/getCustomTimeUtilization")
    Observable<Response<CustomTimeUtilizationEntity>> getCustomTimeUtilization(
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("shiftId") String shiftId,
            @Field("selectedShiftId") String selectedShiftId,
            @Field("sort") String sort);

    @FormUrlEncoded
    @POST("api/getDataFlowStatus")
    Observable<Response<ServerBackupBoxDataFlowStatusEntity>> getDataFlowStatus(
            @Field("deviceId") String deviceId);

    /**
     * It takes companyId plus the encryptKey and encryptPassword pair, the same three fields as
     * getPersonCategories and getSmartClassification.
     */
    @FormUrlEncoded
    @POST("api/getDeviceCategories")
    Observable<Response<List<AllDeviceNameCategoriesEntity>>> getDeviceCategories(
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * Three paths take the same deviceId body: this one, getDeviceDetails and
     * getDeviceDetailsCanEdit, and each parses into its own class.
     */
    @FormUrlEncoded
    @POST("api/getDeviceDetail")
    Observable<Response<DeviceDetailCanEditEntity>> getDeviceDetail(
            @Field("deviceId") String deviceId);

    /**
     * This is the plural path, parsed as DeviceDetailsEntity rather than the
     * DeviceDetailCanEditEntity of getDeviceDetail.
     */
    @FormUrlEncoded
    @POST("api/getDeviceDetails")
    Observable<Response<DeviceDetailsEntity>> getDeviceDetails(@Field("deviceId") String deviceId);

    /**
     * It is parsed as GetDeviceDetailsCanEditEntity, a different class from the one
     * getDeviceDetail returns.
     */
    @FormUrlEncoded
    @POST("api/getDeviceDetailsCanEdit")
    Observable<Response<GetDeviceDetailsCanEditEntity>> getDeviceDetailsCanEdit(
            @Field("deviceId") String deviceId);

    /**
     * It needs both ids, whereas getAnOverviewAuxiliaries, with macId alone, returns a list.
     */
    @FormUrlEncoded
    @POST("api/getDetailsTheAuxiliaries")
    Observable<Response<GetDetailsTheAuxiliariesEntity>> getDetailsTheAuxiliaries(
            @Field("macId") String macId,
            @Field("auxiliaryId") String auxiliaryId);

    /**
     * It is paged by pageNum and scoped by device and company, and it sends the encrypt pair like
     * the other drive listings.
     */
    @FormUrlEncoded
    @POST("api/getDeviceFiles")
    Observable<Response<List<WorkArtRecentUploadEntity>>> getDeviceFiles(
            @Field("pageNum") String pageNum,
            @Field("deviceId") String deviceId,
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    @GET("api/getDeviceGroups")
    Observable<Response<List<DeviceGroupEntity>>> getDeviceGroups();

    /**
     * The body field key is sent as passed and is separate from the key query parameter that
     * ApiClient adds from the stored user key, so one request can carry both.
     */
    @FormUrlEncoded
    @POST("api/getDevicePermissions")
    Observable<Response<List<GetAllDevicesVisibleAPermissionEntity>>> getDevicePermissions(
            @Field("personId") String personId,
            @Field("key") String key);

    /**
     * Items are parsed as the nested SimpleDeviceGroupEntity.SimpleDeviceEntity, whereas
     * getAddableDevices also takes a groupId but parses SimpleDevice.
     */
    @FormUrlEncoded
    @POST("api/getDevicesOfGroup")
    Observable<Response<List<SimpleDeviceGroupEntity.SimpleDeviceEntity>>> getDevicesOfGroup(
            @Field("groupId") String groupId);

    /**
     * The time range goes as text, and the body field type travels beside the type=android query
     * parameter.
     */
    @FormUrlEncoded
    @POST("api/getDowntimeRecords")
    Observable<Response<List<DowntimeRecordResult>>> getDowntimeRecords(
            @Field("startTimeStr") String startTimeStr,
            @Field("endTimeStr") String endTimeStr,
            @Field("type") String type,
            @Field("deviceId") String deviceId,
            @Field("pageIndex") String pageIndex);

    /**
     * Each null argument drops its field, so the body holds only the range fields the caller
     * fills; deviceIds is one joined string.
     */
    @FormUrlEncoded
    @POST("api/getDeviceUtilization")
    Observable<Response<DeviceUtilizationEntity>> getDeviceUtilization(
            @Field("timeType") String timeType,
            @Field("countWay") String countWay,
            @Field("month") String month,
            @Field("year") String year,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("deviceIds") String deviceIds);

    /**
     * The data is a String; saveDriverSort posts a sortJson field.
     */
    @GET("api/getDriverSort")
    Observable<Response<String>> getDriverSort();

    /**
     * type travels in the body beside the query parameter of the same name.
     */
    @FormUrlEncoded
    @POST("api/getDropdownItems")
    Observable<Response<List<DropdownItemEntity>>> getDropdownItems(@Field("type") String type);

    @GET("api/getEffectiveStartupRateBaseInfo")
    Observable<Response<EffectiveStartupRateBaseInfoEntity>> getEffectiveStartupRateBaseInfo();

    /**
     * pageIndex is a String, so the caller formats the number; for example, page 1 is sent as
     * pageIndex=1.
     */
    @FormUrlEncoded
    @POST("api/getEffectiveStartupRateDetails")
    Observable<Response<List<EffectiveStartupRateDetailsEntity>>> getEffectiveStartupRateDetails(
            @Field("rateType") String rateType,
            @Field("pageIndex") String pageIndex);

    /**
     * The one-time key for CloudPanRequestParams.build (sign-in and drive calls).
     */
    @GET("api/getEncryptKey")
    Observable<Response<String>> getEncryptKey();

    /**
     * Keyed by companyId, the data is parsed as GetElectronicKanbanSecretKeyEntity.
     */
    @FormUrlEncoded
    @POST("api/getEnterpriseAccount")
    Observable<Response<GetElectronicKanbanSecretKeyEntity>> getEnterpriseAccount(
            @Field("companyId") String companyId);

    /**
     * The body holds the page, folder, keyword, company and encrypt pair, and a null searchKeyword
     * leaves the field out instead of sending an empty filter.
     */
    @FormUrlEncoded
    @POST("api/getFileList")
    Observable<Response<List<WorkArtCloudEntity>>> getFileList(
            @Field("pageIndex") String pageIndex,
            @Field("folderId") String folderId,
            @Field("searchKeyword") String searchKeyword,
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * It is not paged, unlike getFileList, and currentFolderId is the same field name that
     * moveFiles uses.
     */
    @FormUrlEncoded
    @POST("api/getFolderList")
    Observable<Response<List<WorkArtCloudFolderEntity>>> getFolderList(
            @Field("currentFolderId") String currentFolderId,
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * Its items are SalveStationEntity, the type getSalveStations also returns after posting a
     * stationId.
     */
    @GET("api/getFourGStationList")
    Observable<Response<List<SalveStationEntity>>> getFourGStationList();

    /**
     * It is a GET with no body; getNewMessageCount and getUnreadMsgQty are also bodyless GETs with
     * their own result types.
     */
    @GET("api/getFunctionMsgNum")
    Observable<Response<FunctionMsgNumEntity>> getFunctionMsgNum();

    /**
     * The data is a plain String, so an object in the reply makes parsing fail.
     */
    @FormUrlEncoded
    @POST("api/getHemoResetMode")
    Observable<Response<String>> getHemoResetMode(@Field("deviceId") String deviceId);

    @GET("api/getIsFourG")
    Observable<Response<IsFourGEntity>> getIsFourG();

    /**
     * pageIndex and pageSize are ints written as decimal text, so 2 and 20 are sent as pageIndex=2
     * and pageSize=20; a null keyword is dropped.
     */
    @FormUrlEncoded
    @POST("api/getJxsMachineTypes")
    Observable<Response<List<JxsMachineTypeEntity>>> getJxsMachineTypes(
            @Field("pageIndex") int pageIndex,
            @Field("deviceType") String deviceType,
            @Field("pageSize") int pageSize,
            @Field("keyword") String keyword);

    /**
     * It takes one device with a date range as text and answers with one combined object.
     */
    @FormUrlEncoded
    @POST("api/getMacAlarmAndRank")
    Observable<Response<MacAlarmAndRankEntity>> getMacAlarmAndRank(
            @Field("deviceId") String deviceId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate);

    @GET("api/getMacDisplaySettings")
    Observable<Response<List<MacDisplayResult>>> getMacDisplaySettings();

    /**
     * This call and getMacUseRateReportYearRange share the macId body and the result type, and
     * only the path tells them apart.
     */
    @FormUrlEncoded
    @POST("api/getMacUseRateReportYearMonthRange")
    Observable<Response<List<MacCanReportYearAndMonthEntity>>> getMacUseRateReportYearMonthRange(
            @Field("macId") String macId);

    /**
     * It has the same macId body and result type as the month-range call.
     */
    @FormUrlEncoded
    @POST("api/getMacUseRateReportYearRange")
    Observable<Response<List<MacCanReportYearAndMonthEntity>>> getMacUseRateReportYearRange(
            @Field("macId") String macId);

    @FormUrlEncoded
    @POST("api/getMacVersionInfo")
    Observable<Response<GetMacVersionInfoEntity>> getMacVersionInfo(
            @Field("deviceId") String deviceId);

    /**
     * Both fields are text, whereas getJxsMachineTypes pages with int fields.
     */
    @FormUrlEncoded
    @POST("api/getMachineTypes")
    Observable<Response<List<GetMachineTypeEntity>>> getMachineTypes(
            @Field("deviceType") String deviceType,
            @Field("machineCode") String machineCode);

    /**
     * It is keyed by stationCode, whereas getMasterStationDetail is keyed by stationId.
     */
    @FormUrlEncoded
    @POST("api/getMainStationDetail")
    Observable<Response<MainStationDetailEntity>> getMainStationDetail(
            @Field("stationCode") String stationCode);

    @GET("api/getMainStations")
    Observable<Response<List<GetMainStationsResult>>> getMainStations();

    /**
     * macNo and deviceId are both sent, and a null one is dropped from the body.
     */
    @FormUrlEncoded
    @POST("api/getManualLink")
    Observable<Response<GetManualLinkEntity>> getManualLink(
            @Field("macNo") String macNo,
            @Field("deviceId") String deviceId);

    /**
     * It returns the same MasterStationEntity class that getMasterStations lists.
     */
    @FormUrlEncoded
    @POST("api/getMasterStationDetail")
    Observable<Response<MasterStationEntity>> getMasterStationDetail(
            @Field("stationId") String stationId);

    @GET("api/getMasterStations")
    Observable<Response<List<MasterStationEntity>>> getMasterStations();

    /**
     * id carries one message, whereas markMessageRead and deleteMessages take a joined ids field.
     */
    @FormUrlEncoded
    @POST("api/getMessageDetails")
    Observable<Response<GetMessageDetailsEntity>> getMessageDetails(@Field("id") String id);

    /**
     * It is paged by pageNum and filtered by a type field in the body, separate from the type
     * query parameter.
     */
    @FormUrlEncoded
    @POST("api/getMessages")
    Observable<Response<List<MessageEntity>>> getMessages(
            @Field("pageNum") String pageNum,
            @Field("type") String type);

    /**
     * It pages by pageIndex, and its items are the class that ReviseRecordAdapter lists.
     */
    @FormUrlEncoded
    @POST("api/getModifyRecordAuxiliaryMacParameter")
    Observable<Response<List<GetModifyRecordAuxiliaryMacParameterEntity>>> getModifyRecordAuxiliaryMacParameter(
            @Field("pageIndex") String pageIndex,
            @Field("auxiliaryId") String auxiliaryId);

    /**
     * getShiftMonthDayOutput adds a shift field to this month and deviceId body and parses the
     * same item type.
     */
    @FormUrlEncoded
    @POST("api/getMonthDayOutput")
    Observable<Response<List<OutputMonthDayEntity>>> getMonthDayOutput(
            @Field("month") String month,
            @Field("deviceId") String deviceId);

    /**
     * It has the same three fields and result type as getTimeOutput, on its own path.
     */
    @FormUrlEncoded
    @POST("api/getMonthOutput")
    Observable<Response<List<OutputEntity>>> getMonthOutput(
            @Field("deviceId") String deviceId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate);

    @GET("api/getMyCertificationFirms")
    Observable<Response<List<MyCertificationFirmEntity>>> getMyCertificationFirms();

    @GET("api/getMyDeviceNotEnterprise")
    Observable<Response<List<GetMyDeviceNotEnterpriseEntity>>> getMyDeviceNotEnterprise();

    /**
     * Items are the nested UserLoginEntity.FactoryEntity class, the same nested type the sign-in
     * result class holds.
     */
    @FormUrlEncoded
    @POST("api/getMyFactoryList")
    Observable<Response<List<UserLoginEntity.FactoryEntity>>> getMyFactoryList(
            @Field("userId") String userId);

    @GET("api/getNewMessageCount")
    Observable<Response<NewMessageCountEntity>> getNewMessageCount();

    /**
     * It takes the same three fields as getMonthOutput but answers with one OutputShiftEntity
     * instead of a list.
     */
    @FormUrlEncoded
    @POST("api/getOutputShift")
    Observable<Response<OutputShiftEntity>> getOutputShift(
            @Field("deviceId") String deviceId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate);

    /**
     * Its items are the class that ParamModifyRecordAdapter shows, paged by pageIndex within a
     * date range given as text.
     */
    @FormUrlEncoded
    @POST("api/getParamModifyRecords")
    Observable<Response<List<ParamModifyRecordEntity>>> getParamModifyRecords(
            @Field("pageIndex") String pageIndex,
            @Field("deviceId") String deviceId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate);

    /**
     * savePerModuleDataHeaderSort posts a json field, and resetPerModuleDataHeaderSort posts a
     * moduleId.
     */
    @GET("api/getPerModuleDataHeaderSort")
    Observable<Response<List<GetPerModuleDataHeaderSortEntity>>> getPerModuleDataHeaderSort();

    /**
     * It has the same four fields and result type as the four-argument getUseRateReport, on its
     * own path.
     */
    @FormUrlEncoded
    @POST("api/getPerModuleDataReport")
    Observable<Response<UseRateReportFormData>> getPerModuleDataReport(
            @Field("deviceId") String deviceId,
            @Field("startDateStr") String startDateStr,
            @Field("endDateStr") String endDateStr,
            @Field("pageIndex") String pageIndex);

    /**
     * Its items are the class that PersonCategoryAdapter lists, and its body matches
     * getDeviceCategories.
     */
    @FormUrlEncoded
    @POST("api/getPersonCategories")
    Observable<Response<List<AllUploadCategoriesEntity>>> getPersonCategories(
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * It takes personId, like getDevicePermissions, whereas updatePersonDetail sends userId.
     */
    @FormUrlEncoded
    @POST("api/getPersonDetail")
    Observable<Response<PersonDetailEntity>> getPersonDetail(@Field("personId") String personId);

    /**
     * It is paged by pageNum for one personId, with the company and the encrypt pair.
     */
    @FormUrlEncoded
    @POST("api/getPersonFiles")
    Observable<Response<List<PersonProcessFileEntity>>> getPersonFiles(
            @Field("pageNum") String pageNum,
            @Field("personId") String personId,
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * getProcessList filters by a type field in the body, while getProcessRecordList is a GET with
     * no filter that parses the same item type.
     */
    @FormUrlEncoded
    @POST("api/getProcessList")
    Observable<Response<List<ProcessEntity>>> getProcessList(@Field("type") String type);

    @GET("api/getProcessRecordList")
    Observable<Response<List<ProcessEntity>>> getProcessRecordList();

    /**
     * The year and month are text, and a null month is dropped from the body.
     */
    @FormUrlEncoded
    @POST("api/getProduceReport")
    Observable<Response<ProduceReportEntity>> getProduceReport(
            @Field("selectedYear") String selectedYear,
            @Field("selectedMonth") String selectedMonth,
            @Field("selectedMacId") String selectedMacId);

    /**
     * Its items are the same class as in getDeviceFiles, but the listing is scoped by uploaderId
     * instead of deviceId.
     */
    @FormUrlEncoded
    @POST("api/getRecentUploads")
    Observable<Response<List<WorkArtRecentUploadEntity>>> getRecentUploads(
            @Field("pageNum") String pageNum,
            @Field("uploaderId") String uploaderId,
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    @GET("api/getReportAppSort")
    Observable<Response<ReportAppSortEntity>> getReportAppSort();

    @GET("api/getReportTotal")
    Observable<Response<ReportTotalEntity>> getReportTotal();

    /**
     * It posts one stationId; getFourGStationList returns the same item class from a GET.
     */
    @FormUrlEncoded
    @POST("api/getSalveStations")
    Observable<Response<List<SalveStationEntity>>> getSalveStations(
            @Field("stationId") String stationId);

    /**
     * It has the body of getMonthDayOutput plus a shift field, and parses the same item class.
     */
    @FormUrlEncoded
    @POST("api/getShiftMonthDayOutput")
    Observable<Response<List<OutputMonthDayEntity>>> getShiftMonthDayOutput(
            @Field("month") String month,
            @Field("deviceId") String deviceId,
            @Field("shift") String shift);

    @FormUrlEncoded
    @POST("api/getShopAddress")
    Observable<Response<ShopAddressEntity>> getShopAddress(@Field("type") String type);

    /**
     * It is the third drive call with the companyId and encrypt-pair body, answering with one
     * object.
     */
    @FormUrlEncoded
    @POST("api/getSmartClassification")
    Observable<Response<GetSmartClassificationEntity>> getSmartClassification(
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * Its items are MainStationEntity, not the GetMainStationsResult of getMainStations.
     */
    @GET("api/getStationList")
    Observable<Response<List<MainStationEntity>>> getStationList();

    /**
     * It uses the same startTimeStr and endTimeStr field names as getDowntimeRecords, plus
     * deviceId and type.
     */
    @FormUrlEncoded
    @POST("api/getStopRainbowBarData")
    Observable<Response<StopRainbowBarDataEntity>> getStopRainbowBarData(
            @Field("startTimeStr") String startTimeStr,
            @Field("endTimeStr") String endTimeStr,
            @Field("deviceId") String deviceId,
            @Field("type") String type);

    @FormUrlEncoded
    @POST("api/getTimeOutput")
    Observable<Response<List<OutputEntity>>> getTimeOutput(
            @Field("deviceId") String deviceId,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate);

    /**
     * day, month and year are all text next to timeType and countWay, and any null among them is
     * omitted.
     */
    @FormUrlEncoded
    @POST("api/getTimeUtilizationRate")
    Observable<Response<TimeUtilizationRateEntity>> getTimeUtilizationRate(
            @Field("day") String day,
            @Field("timeType") String timeType,
            @Field("month") String month,
            @Field("year") String year,
            @Field("countWay") String countWay);

    @GET("api/getTimeZoneList")
    Observable<Response<List<TimeZoneListEntity>>> getTimeZoneList();

    @GET("api/getUnreadMsgQty")
    Observable<Response<QtyUnreadMsgEntity>> getUnreadMsgQty();

    /**
     * macIds is one joined string, and singleYear and singleMonth sit beside the startDate and
     * endDate range; null fields drop out.
     */
    @FormUrlEncoded
    @POST("api/getUseRateCompareReport")
    Observable<Response<UseRateReportFormData>> getUseRateCompareReport(
            @Field("macIds") String macIds,
            @Field("startDate") String startDate,
            @Field("endDate") String endDate,
            @Field("timeType") String timeType,
            @Field("singleYear") String singleYear,
            @Field("singleMonth") String singleMonth);

    /**
     * This is the first of three getUseRateReport forms on one path. With no arguments it is a
     * GET, while the four- and six-argument forms post different field sets; all three parse
     * UseRateReportFormData.
     */
    @GET("api/getUseRateReport")
    Observable<Response<UseRateReportFormData>> getUseRateReport();

    /**
     * This four-argument form is chosen by its arity and sends a device, a range with Str-suffixed
     * names, and pageIndex.
     */
    @FormUrlEncoded
    @POST("api/getUseRateReport")
    Observable<Response<UseRateReportFormData>> getUseRateReport(
            @Field("deviceId") String deviceId,
            @Field("startDateStr") String startDateStr,
            @Field("endDateStr") String endDateStr,
            @Field("pageIndex") String pageIndex);

    /**
     * This six-argument form sends macId with month and year, sortTitleId and sort, and rateTag.
     */
    @FormUrlEncoded
    @POST("api/getUseRateReport")
    Observable<Response<UseRateReportFormData>> getUseRateReport(
            @Field("macId") String macId,
            @Field("month") String month,
            @Field("year") String year,
            @Field("sortTitleId") String sortTitleId,
            @Field("sort") String sort,
            @Field("rateTag") String rateTag);

    /**
     * It shares sort and rateTag with the six-argument getUseRateReport, with date and shiftId in
     * place of month and year.
     */
    @FormUrlEncoded
    @POST("api/getUseRateReportWithShift")
    Observable<Response<UseRateReportFormData>> getUseRateReportWithShift(
            @Field("macId") String macId,
            @Field("date") String date,
            @Field("shiftId") String shiftId,
            @Field("sort") String sort,
            @Field("rateTag") String rateTag);

    /**
     * The GET form parses UserListAndDeviceNumEntity items, while the keyword overload posts to
     * the same path and parses UserListEntity, so the two forms yield different classes.
     */
    @GET("api/getUserList")
    Observable<Response<List<UserListAndDeviceNumEntity>>> getUserList();

    /**
     * A null keyword drops the field and sends an empty form body.
     */
    @FormUrlEncoded
    @POST("api/getUserList")
    Observable<Response<List<UserListEntity>>> getUserList(@Field("keyword") String keyword);

    /**
     * Its items are the class that UserSectionAdapter binds.
     */
    @FormUrlEncoded
    @POST("api/getUserListAndDeviceNum")
    Observable<Response<List<UserListAndDeviceNumEntity2>>> getUserListAndDeviceNum(
            @Field("keyword") String keyword);

    /**
     * This one-field form sends id, while the two-field form on the same path sends factoryId and
     * key.
     */
    @FormUrlEncoded
    @POST("api/getUserPermission")
    Observable<Response<UserPermissionEntity>> getUserPermission(@Field("id") String id);

    /**
     * The body field key is separate from the key query parameter that ApiClient adds.
     */
    @FormUrlEncoded
    @POST("api/getUserPermission")
    Observable<Response<UserPermissionEntity>> getUserPermission(
            @Field("factoryId") String factoryId,
            @Field("key") String key);

    @FormUrlEncoded
    @POST("api/getUserPersonalInfo")
    Observable<Response<UsersPersonalInfoEntity>> getUserPersonalInfo(
            @Field("userId") String userId);

    /**
     * deviceRateTag is text; saveUtilizationRuleSettings posts usedDeviceType, good, bad and rule.
     */
    @FormUrlEncoded
    @POST("api/getUtilizationRuleSettings")
    Observable<Response<GetUtilizationRuleSettingsEntity>> getUtilizationRuleSettings(
            @Field("deviceRateTag") String deviceRateTag);

    /**
     * It sends companyId only, whereas verifyPanPassword adds the encrypt pair and setPanPassword
     * adds a password.
     */
    @FormUrlEncoded
    @POST("api/hasPanPassword")
    Observable<Response<PanHasPasswordEntity>> hasPanPassword(@Field("companyId") String companyId);

    @GET("api/listAllMachineUseRate")
    Observable<Response<ListAllMachineUseRateEntity>> listAllMachineUseRate();

    /**
     * sort and rateTag are the same pair that listMachineUseRateByDays takes.
     */
    @FormUrlEncoded
    @POST("api/listMacShiftUseRate")
    Observable<Response<List<ListMacShiftUseRateEntity>>> listMacShiftUseRate(
            @Field("sort") String sort,
            @Field("rateTag") String rateTag);

    /**
     * The range fields are beginStr and endStr, unlike the startDate and endDate names elsewhere.
     */
    @FormUrlEncoded
    @POST("api/listMachineAlert")
    Observable<Response<List<ListMachineAlertResult>>> listMachineAlert(
            @Field("mac") String mac,
            @Field("beginStr") String beginStr,
            @Field("endStr") String endStr,
            @Field("pageIndex") String pageIndex);

    /**
     * days is text; for example, 7 is sent as days=7.
     */
    @FormUrlEncoded
    @POST("api/listMachineUseRateByDays")
    Observable<Response<List<ListMachineUseRateByDaysEntity>>> listMachineUseRateByDays(
            @Field("days") String days,
            @Field("sort") String sort,
            @Field("rateTag") String rateTag);

    /**
     * Unlike register, it sends no password field, only the encrypt pair; deviceId here is a body
     * field passed in by the caller.
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<Response<UserLoginEntity>> login(
            @Field("phone") String phone,
            @Field("deviceId") String deviceId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * It sends one clientId field, and its data is read as Object.
     */
    @FormUrlEncoded
    @POST("api/logout")
    Observable<Response<Object>> logout(@Field("clientId") String clientId);

    /**
     * type is in the body beside the type query parameter.
     */
    @FormUrlEncoded
    @POST("api/markAllRead")
    Observable<Response<Object>> markAllRead(@Field("type") String type);

    @FormUrlEncoded
    @POST("api/markMessageRead")
    Observable<Response<Object>> markMessageRead(@Field("ids") String ids);

    /**
     * moveData is a single string, so any structure is serialized by the caller, and characters
     * such as braces are percent-encoded; for example, { is sent as %7B.
     */
    @FormUrlEncoded
    @POST("api/moveFiles")
    Observable<Response<Object>> moveFiles(
            @Field("moveData") String moveData,
            @Field("currentFolderId") String currentFolderId);

    @Multipart
    @POST("api/postFeedback")
    Observable<Response<Object>> postFeedback(@Part("content") RequestBody content, @Part List<MultipartBody.Part> images);

    /**
     * It answers with UserLoginEntity data, like login, and sends the open id and token with a
     * deviceId field.
     */
    @FormUrlEncoded
    @POST("api/qqLogin")
    Observable<Response<UserLoginEntity>> qqLogin(
            @Field("openId") String openId,
            @Field("accessToken") String accessToken,
            @Field("deviceId") String deviceId);

    /**
     * qrCode is sent as passed, and the reply carries only the envelope.
     */
    @FormUrlEncoded
    @POST("api/qrCodeLogin")
    Observable<Response<Object>> qrCodeLogin(@Field("qrCode") String qrCode);

    /**
     * It shares phoneNo, macType and longAddr with receiveTransferredStation, adding groupId.
     */
    @FormUrlEncoded
    @POST("api/receiveSharedDevice")
    Observable<Response<Object>> receiveSharedDevice(
            @Field("phoneNo") String phoneNo,
            @Field("macType") String macType,
            @Field("longAddr") String longAddr,
            @Field("groupId") String groupId);

    /**
     * It is keyed by boxSn with both the short and the long address.
     */
    @FormUrlEncoded
    @POST("api/receiveTransferredDevice")
    Observable<Response<Object>> receiveTransferredDevice(
            @Field("boxSn") String boxSn,
            @Field("macType") String macType,
            @Field("shortAddr") String shortAddr,
            @Field("longAddr") String longAddr,
            @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("api/receiveTransferredStation")
    Observable<Response<Object>> receiveTransferredStation(
            @Field("phoneNo") String phoneNo,
            @Field("macType") String macType,
            @Field("longAddr") String longAddr);

    /**
     * Unlike login, it takes a password field instead of the encrypt pair, and it answers with
     * UserLoginEntity.
     */
    @FormUrlEncoded
    @POST("api/register")
    Observable<Response<UserLoginEntity>> register(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("code") String code,
            @Field("deviceInfo") String deviceInfo);

    /**
     * ids is one joined string, whereas addDeviceToEnterprise names its list field selectedIds.
     */
    @FormUrlEncoded
    @POST("api/removeDeviceFromEnterprise")
    Observable<Response<Object>> removeDeviceFromEnterprise(
            @Field("companyId") String companyId,
            @Field("ids") String ids);

    @FormUrlEncoded
    @POST("api/removeRoleUser")
    Observable<Response<Object>> removeRoleUser(
            @Field("userId") String userId,
            @Field("companyId") String companyId);

    /**
     * newName is form-encoded with spaces sent as plus signs, the same field name that
     * updateGroupName uses.
     */
    @FormUrlEncoded
    @POST("api/renameFile")
    Observable<Response<Object>> renameFile(
            @Field("fileId") String fileId,
            @Field("newName") String newName);

    @FormUrlEncoded
    @POST("api/resetCloseMoldQty")
    Observable<Response<Object>> resetCloseMoldQty(
            @Field("deviceId") String deviceId,
            @Field("resetType") String resetType);

    /**
     * Its field names differ from register: phoneNumber and verificationCode in place of phone and
     * code.
     */
    @FormUrlEncoded
    @POST("api/resetPassword")
    Observable<Response<Object>> resetPassword(
            @Field("phoneNumber") String phoneNumber,
            @Field("password") String password,
            @Field("verificationCode") String verificationCode);

    @FormUrlEncoded
    @POST("api/resetPerModuleDataHeaderSort")
    Observable<Response<Object>> resetPerModuleDataHeaderSort(@Field("moduleId") String moduleId);

    /**
     * It sends shiftMode with ten shift times; a caller passing null for the three-shift times
     * leaves those fields out of the body.
     */
    @FormUrlEncoded
    @POST("api/saveBusinessShiftInfo")
    Observable<Response<Object>> saveBusinessShiftInfo(
            @Field("companyId") String companyId,
            @Field("shiftMode") String shiftMode,
            @Field("twoDayStartTimeStr") String twoDayStartTimeStr,
            @Field("twoDayEndTimeStr") String twoDayEndTimeStr,
            @Field("twoNightStartTimeStr") String twoNightStartTimeStr,
            @Field("twoNightEndTimeStr") String twoNightEndTimeStr,
            @Field("threeDayStartTimeStr") String threeDayStartTimeStr,
            @Field("threeDayEndTimeStr") String threeDayEndTimeStr,
            @Field("threeMidStartTimeStr") String threeMidStartTimeStr,
            @Field("threeMidEndTimeStr") String threeMidEndTimeStr,
            @Field("threeNightStartTimeStr") String threeNightStartTimeStr,
            @Field("threeNightEndTimeStr") String threeNightEndTimeStr);

    /**
     * It sends fileName, whereas backupCurrentProcess names its matching field curWorkName.
     */
    @FormUrlEncoded
    @POST("api/saveCurWorkBackup")
    Observable<Response<Object>> saveCurWorkBackup(
            @Field("fileName") String fileName,
            @Field("deviceId") String deviceId);

    /**
     * It has nineteen string fields, and each null argument is dropped, so only the non-null
     * fields reach the server.
     */
    @FormUrlEncoded
    @POST("api/saveDevice")
    Observable<Response<Object>> saveDevice(
            @Field("userId") String userId,
            @Field("deviceId") String deviceId,
            @Field("deviceName") String deviceName,
            @Field("collectId") String collectId,
            @Field("deviceType") String deviceType,
            @Field("machineTypeName") String machineTypeName,
            @Field("factoryName") String factoryName,
            @Field("typeName") String typeName,
            @Field("mainStationCode") String mainStationCode,
            @Field("fourG") String fourG,
            @Field("connectWay") String connectWay,
            @Field("produceNumber") String produceNumber,
            @Field("version") String version,
            @Field("sortCode") String sortCode,
            @Field("groupId") String groupId,
            @Field("remarks") String remarks,
            @Field("machineId") String machineId,
            @Field("ip") String ip,
            @Field("port") String port);

    /**
     * It has the same three fields as the three-argument addDeviceGroup, on its own path.
     */
    @FormUrlEncoded
    @POST("api/saveDeviceGroup")
    Observable<Response<Object>> saveDeviceGroup(
            @Field("groupName") String groupName,
            @Field("groupId") String groupId,
            @Field("machineIds") String machineIds);

    @FormUrlEncoded
    @POST("api/saveDriverSort")
    Observable<Response<Object>> saveDriverSort(@Field("sortJson") String sortJson);

    /**
     * Compared with addMainStation, this body names the picture field imageKeys and adds
     * stationCode and stationNo.
     */
    @FormUrlEncoded
    @POST("api/saveMainStation")
    Observable<Response<Object>> saveMainStation(
            @Field("stationCode") String stationCode,
            @Field("stationName") String stationName,
            @Field("stationNo") String stationNo,
            @Field("frequence") String frequence,
            @Field("ipType") String ipType,
            @Field("ip") String ip,
            @Field("subnet") String subnet,
            @Field("gateway") String gateway,
            @Field("mac") String mac,
            @Field("note") String note,
            @Field("imageKeys") String imageKeys);

    @FormUrlEncoded
    @POST("api/savePerModuleDataHeaderSort")
    Observable<Response<Object>> savePerModuleDataHeaderSort(@Field("json") String json);

    @FormUrlEncoded
    @POST("api/saveUtilizationRuleSettings")
    Observable<Response<Object>> saveUtilizationRuleSettings(
            @Field("usedDeviceType") String usedDeviceType,
            @Field("good") String good,
            @Field("bad") String bad,
            @Field("rule") String rule);

    /**
     * Its items are the UserListEntity class that OrgSearchAdapter binds as member rows.
     */
    @FormUrlEncoded
    @POST("api/searchUsers")
    Observable<Response<List<UserListEntity>>> searchUsers(@Field("text") String text);

    /**
     * Its items are the other member class that OrgSearchAdapter binds.
     */
    @FormUrlEncoded
    @POST("api/searchUsersWithDeviceCount")
    Observable<Response<List<UserListAndDeviceNumEntity2>>> searchUsersWithDeviceCount(
            @Field("text") String text);

    /**
     * The data is parsed as VerificationCodeEntity, and a null areaCode is left out.
     */
    @FormUrlEncoded
    @POST("api/sendVerificationCode")
    Observable<Response<VerificationCodeEntity>> sendVerificationCode(
            @Field("phone") String phone,
            @Field("type") String type,
            @Field("areaCode") String areaCode);

    /**
     * hour and minute are separate text fields, so 1 h 30 min goes as hour=1&minute=30;
     * setStopDuration has the same six fields.
     */
    @FormUrlEncoded
    @POST("api/setAlarmDuration")
    Observable<Response<Object>> setAlarmDuration(
            @Field("deviceId") String deviceId,
            @Field("hour") String hour,
            @Field("minute") String minute,
            @Field("silenceTime") String silenceTime,
            @Field("silenceFlag") String silenceFlag,
            @Field("applyNow") String applyNow);

    /**
     * It shares silenceTime, silenceFlag and applyNow with the other set calls.
     */
    @FormUrlEncoded
    @POST("api/setCloseMoldQty")
    Observable<Response<Object>> setCloseMoldQty(
            @Field("deviceId") String deviceId,
            @Field("hemoQty") String hemoQty,
            @Field("silenceTime") String silenceTime,
            @Field("silenceFlag") String silenceFlag,
            @Field("applyNow") String applyNow);

    /**
     * coModulus and targetCoModulus are both text, with silenceFlag and applyNow after them.
     */
    @FormUrlEncoded
    @POST("api/setCoModulus")
    Observable<Response<Object>> setCoModulus(
            @Field("deviceId") String deviceId,
            @Field("coModulus") String coModulus,
            @Field("targetCoModulus") String targetCoModulus,
            @Field("silenceFlag") String silenceFlag,
            @Field("applyNow") String applyNow);

    /**
     * It sends the same companyId as getCompanyTimeZone, together with a timeZoneId.
     */
    @FormUrlEncoded
    @POST("api/setCompanyTimeZone")
    Observable<Response<Object>> setCompanyTimeZone(
            @Field("companyId") String companyId,
            @Field("timeZoneId") String timeZoneId);

    /**
     * close is a string flag, written as passed.
     */
    @FormUrlEncoded
    @POST("api/setCurWorkUpload")
    Observable<Response<Object>> setCurWorkUpload(
            @Field("deviceId") String deviceId,
            @Field("close") String close);

    @FormUrlEncoded
    @POST("api/setHintSwitch")
    Observable<Response<Object>> setHintSwitch(
            @Field("deviceId") String deviceId,
            @Field("hintType") String hintType,
            @Field("enabled") String enabled);

    @FormUrlEncoded
    @POST("api/setPanPassword")
    Observable<Response<Object>> setPanPassword(
            @Field("companyId") String companyId,
            @Field("password") String password);

    /**
     * It has seven fields, and ends with the same three silence and apply fields as
     * setAlarmDuration.
     */
    @FormUrlEncoded
    @POST("api/setStandardCycle")
    Observable<Response<Object>> setStandardCycle(
            @Field("deviceId") String deviceId,
            @Field("standardCycle") String standardCycle,
            @Field("floatRange") String floatRange,
            @Field("seriesModule") String seriesModule,
            @Field("silenceTime") String silenceTime,
            @Field("silenceFlag") String silenceFlag,
            @Field("applyNow") String applyNow);

    @FormUrlEncoded
    @POST("api/setStopDuration")
    Observable<Response<Object>> setStopDuration(
            @Field("deviceId") String deviceId,
            @Field("hour") String hour,
            @Field("minute") String minute,
            @Field("silenceTime") String silenceTime,
            @Field("silenceFlag") String silenceFlag,
            @Field("applyNow") String applyNow);

    @FormUrlEncoded
    @POST("api/setUploadStatus")
    Observable<Response<Object>> setUploadStatus(
            @Field("deviceId") String deviceId,
            @Field("stop") String stop);

    @FormUrlEncoded
    @POST("api/shareDeviceToUser")
    Observable<Response<Object>> shareDeviceToUser(
            @Field("deviceId") String deviceId,
            @Field("phone") String phone);

    /**
     * It answers with UserPermissionEntity, the class that getUserPermission returns.
     */
    @FormUrlEncoded
    @POST("api/switchFactory")
    Observable<Response<UserPermissionEntity>> switchFactory(
            @Field("factoryId") String factoryId,
            @Field("userId") String userId);

    @FormUrlEncoded
    @POST("api/transferCompanyManager")
    Observable<Response<Object>> transferCompanyManager(
            @Field("companyId") String companyId,
            @Field("member") String member,
            @Field("keepAdmin") String keepAdmin);

    /**
     * keepFlag is a string flag beside the deviceId and phone fields of shareDeviceToUser.
     */
    @FormUrlEncoded
    @POST("api/transferDeviceToUser")
    Observable<Response<Object>> transferDeviceToUser(
            @Field("deviceId") String deviceId,
            @Field("phone") String phone,
            @Field("keepFlag") String keepFlag);

    @FormUrlEncoded
    @POST("api/transferOwner")
    Observable<Response<Object>> transferOwner(
            @Field("transferUserId") String transferUserId,
            @Field("companyId") String companyId);

    /**
     * It is keyed by stationId, like deleteMainStation.
     */
    @FormUrlEncoded
    @POST("api/transferStationToUser")
    Observable<Response<Object>> transferStationToUser(
            @Field("stationId") String stationId,
            @Field("phone") String phone);

    /**
     * It has ten fields whose names differ from those of saveDevice, and versionInfoStr is one
     * string field.
     */
    @FormUrlEncoded
    @POST("api/updateDevice")
    Observable<Response<Object>> updateDevice(
            @Field("deviceId") String deviceId,
            @Field("groupId") String groupId,
            @Field("stationId") String stationId,
            @Field("deviceName") String deviceName,
            @Field("deviceNo") String deviceNo,
            @Field("macTypeId") String macTypeId,
            @Field("controllerTypeId") String controllerTypeId,
            @Field("controllerFactoryId") String controllerFactoryId,
            @Field("versionInfoStr") String versionInfoStr,
            @Field("isOther") String isOther);

    /**
     * groupIds and groupIndexes are two separate strings built by the caller;
     * updateDeviceSequencing has the same shape with deviceIds and sortNos.
     */
    @FormUrlEncoded
    @POST("api/updateDeviceGroupingOrder")
    Observable<Response<Object>> updateDeviceGroupingOrder(
            @Field("groupIds") String groupIds,
            @Field("groupIndexes") String groupIndexes);

    /**
     * The body field key is sent beside the key query parameter.
     */
    @FormUrlEncoded
    @POST("api/updateDevicePermission")
    Observable<Response<Object>> updateDevicePermission(
            @Field("id") String id,
            @Field("permission") String permission,
            @Field("key") String key);

    @FormUrlEncoded
    @POST("api/updateDeviceSequencing")
    Observable<Response<Object>> updateDeviceSequencing(
            @Field("deviceIds") String deviceIds,
            @Field("sortNos") String sortNos);

    /**
     * ids is one joined string, and key is a body field apart from the query parameter.
     */
    @FormUrlEncoded
    @POST("api/updateDeviceVisible")
    Observable<Response<Object>> updateDeviceVisible(
            @Field("ids") String ids,
            @Field("visual") String visual,
            @Field("key") String key);

    @FormUrlEncoded
    @POST("api/updateDisplayPermission")
    Observable<Response<Object>> updateDisplayPermission(
            @Field("deviceIds") String deviceIds,
            @Field("display") String display);

    @FormUrlEncoded
    @POST("api/updateGroupName")
    Observable<Response<Object>> updateGroupName(
            @Field("groupId") String groupId,
            @Field("newName") String newName);

    /**
     * This body field is separate from the language query parameter that ApiClient reads from
     * SwitchServerUtils on every request.
     */
    @FormUrlEncoded
    @POST("api/updateLanguage")
    Observable<Response<Object>> updateLanguage(@Field("language") String language);

    @FormUrlEncoded
    @POST("api/updateMainStationName")
    Observable<Response<Object>> updateMainStationName(
            @Field("stationNo") String stationNo,
            @Field("name") String name);

    /**
     * It sends userId, whereas getPersonDetail reads by personId.
     */
    @FormUrlEncoded
    @POST("api/updatePersonDetail")
    Observable<Response<Object>> updatePersonDetail(
            @Field("userId") String userId,
            @Field("realName") String realName,
            @Field("gender") String gender,
            @Field("telephone") String telephone,
            @Field("email") String email);

    /**
     * fileSize is a long written as decimal text, so 2048 goes as fileSize=2048; no file bytes
     * travel in this form body.
     */
    @FormUrlEncoded
    @POST("api/updateUserInfo")
    Observable<Response<Object>> updateUserInfo(
            @Field("realName") String realName,
            @Field("sex") String sex,
            @Field("fileKey") String fileKey,
            @Field("fileName") String fileName,
            @Field("fileSize") long fileSize);

    /**
     * It sends companyId with the encrypt pair and parses PanPasswordVerifyEntity.
     */
    @FormUrlEncoded
    @POST("api/verifyPanPassword")
    Observable<Response<PanPasswordVerifyEntity>> verifyPanPassword(
            @Field("companyId") String companyId,
            @Field("encryptKey") String encryptKey,
            @Field("encryptPassword") String encryptPassword);

    /**
     * It answers with UserLoginEntity, like qqLogin, from an authCode and a deviceId field.
     */
    @FormUrlEncoded
    @POST("api/wechatLogin")
    Observable<Response<UserLoginEntity>> wechatLogin(
            @Field("authCode") String authCode,
            @Field("deviceId") String deviceId);
}
