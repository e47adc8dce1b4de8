/*
 * Declares the Retrofit endpoints the repair client calls for accounts, contacts, company binding,
 * device scans, cases, reviews, feedback, paperless delivery and image files. Each method maps to
 * a path relative to the Retrofit base URL and returns an RxJava 3 Observable, and no request is
 * sent until that Observable is subscribed. Request objects go out through @Body, identifiers
 * through @Path, and most replies arrive wrapped in Response with a payload type that differs per
 * call. uploadPic and previewPic yield their entities unwrapped, and the paperless calls take body
 * types from the nopaper package.
 */
package com.belnoria.repair.api;

import com.belnoria.base.net.response.Response;
import com.belnoria.repair.api.entity.request.AuthBody;
import com.belnoria.repair.api.entity.request.CaseSubmitBody;
import com.belnoria.repair.api.entity.request.CompanyBindOrUnBindBody;
import com.belnoria.repair.api.entity.request.FeedbackSubmitBody;
import com.belnoria.nopaper.entity.NoPagerSignBody;
import com.belnoria.nopaper.entity.ReadPdfBody;
import com.belnoria.repair.api.entity.request.ServicePoReviewInfoBody;
import com.belnoria.repair.api.entity.request.UserOperationBody;
import com.belnoria.repair.api.entity.response.AccountInfoEntity;
import com.belnoria.repair.api.entity.response.HistoryFeedbackRecordEntity;
import com.belnoria.repair.api.entity.response.MachineScanEntity;
import com.belnoria.nopaper.entity.NoPaperEntity;
import com.belnoria.repair.api.entity.response.PreviewPicEntity;
import com.belnoria.repair.api.entity.response.RepairServiceEntity;
import com.belnoria.repair.api.entity.response.ServiceOrderDetailsEntity;
import com.belnoria.repair.api.entity.response.UploadPicEntity;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import io.reactivex.rxjava3.core.Observable;

@SuppressWarnings({"SpellCheckingInspection", "unused"})
public interface HTService {

    /**
     * 账号信息获取
     */
    @GET("account/accountInfo")
    Observable<Response<List<AccountInfoEntity>>> accountInfo();

    /**
     * 用户认证
     */
    @POST("account/contactAuthentication")
    Observable<Response<Object>> contactAuthentication(@Body AuthBody body);

    /**
     * 用户操作
     */
    @POST("account/operationContactInfo")
    Observable<Response<Object>> userOperation(@Body UserOperationBody body);

    /**
     * 企业绑定和解绑
     */
    @POST("account/enterpriseInfo")
    Observable<Response<Object>> companyBindOrUnBind(@Body CompanyBindOrUnBindBody body);

    /**
     * 设备扫描信息获取
     */
    @GET("device/deviceScanInfo/{machineNumber}")
    Observable<Response<MachineScanEntity>> deviceScanInfo(@Path("machineNumber") String machineNumber);

    /**
     * 上传案件信息
     */
    @POST("case/caseSubmit")
    Observable<Response<String>> caseSubmit(@Body CaseSubmitBody body);

    /**
     * 修改服务工单
     */
    @POST("case/modifyCaseSubmit")
    Observable<Response<Object>> modifyCaseSubmit(@Body ServicePoReviewInfoBody body);

    /**
     * 服务工单详情化
     */
    @GET("case/detail/{serviceOrderID}")
    Observable<Response<ServiceOrderDetailsEntity>> serviceDetails(@Path("serviceOrderID") String serviceOrderID);

    /**
     * 维修服务记录
     */
    @POST("case/list/{state}/{startCode}")
    Observable<Response<List<RepairServiceEntity>>> serviceRecord(@Path("startCode") int startCode, @Path("state")
            String state);

    /**
     * 用户评价
     */
    @POST("case/servicePoReviewInfo")
    Observable<Response<Object>> servicePoReviewInfo(@Body ServicePoReviewInfoBody body);

    /**
     * 反馈提交
     */
    @POST("feedbackInfo/submit")
    Observable<Response<Object>> feedbackSubmit(@Body FeedbackSubmitBody body);

    /**
     * 反馈历史记录
     */
    @GET("feedbackInfo/historicalFeedbackInfo")
    Observable<Response<List<HistoryFeedbackRecordEntity>>> historicalFeedbackInfo();

    /**
     * 无纸化交货查询
     */
    @GET("deliverMachine/deliverySet/{status}")
    Observable<Response<List<NoPaperEntity>>> deliverySet(@Path("status") String status);

    /**
     * 无纸化交货读取PDF
     */
    @POST("deliverMachine/readPdf")
    Observable<Response<String>> readPdf(@Body ReadPdfBody body);

    /**
     * 无纸化交货发送验证码
     */
    @POST("deliverMachine/sendCode")
    Observable<Response<Object>> sendCode();

    /**
     * 无纸化交货用户签名
     */
    @POST("deliverMachine/userSet")
    Observable<Response<Object>> userSet(@Body NoPagerSignBody body);

    /**
     * 上传图片. The file service lies under the service address (RepairUtils.getHtServerIp()).
     */
    @Multipart
    @POST("fileForSF/uploadLayUiFile")
    Observable<UploadPicEntity> uploadPic(@Part(value = "workSpace") RequestBody workSpace,
                                   @Part(value = "personCase") RequestBody personCase,
                                   @Part(value = "serviceOrder") RequestBody serviceOrder,
                                   @Part MultipartBody.Part file);

    /**
     * 图片预览
     */
    @POST("fileForSF/preViewForSF")
    @FormUrlEncoded
    Observable<PreviewPicEntity> previewPic(@Field("path") String path);
}
