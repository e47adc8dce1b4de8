/*
 * Fills a service order into the screen that asked for it. The constructor used fixes that screen,
 * and dispose picks the order details out of the response. It then hands them to the display
 * method for that screen, which also decides when the wait dialog closes.
 */
package observer;

import android.widget.EditText;

import com.belnoria.base.DecimalFormatUtil;
import com.belnoria.repair.RepairDetailsActivity;
import com.belnoria.repair.RepairRemarkActivity;
import com.belnoria.repair.api.entity.response.ServiceOrderDetailsEntity;

import java.util.List;

import me.zhouzhuo.zzratingbar.ZzRatingBar;

/**
 * Observer of a service order's details, for one of two screens: {@link RepairDetailsActivity}
 * shows the order and previews its photos, {@link RepairRemarkActivity} shows the review given
 * before, to be revised. Both screens show their own wait dialog before the call; it is hidden
 * here, except while the details screen still loads its photos.
 */
public class ServiceDetailsObserver extends ResponseObserver<ServiceOrderDetailsEntity> {

    /**
     * Exactly one of these two is set, by whichever constructor was used; dispose branches on
     * which one it is.
     */
    private RepairDetailsActivity detailsActivity;
    private RepairRemarkActivity remarkActivity;

    public ServiceDetailsObserver(Object object, RepairDetailsActivity activity, String failedText, boolean showFailedToast) {
        // Only the details screen can turn off the failure toast; the review screen uses the base
        // default.
        super(object, failedText, showFailedToast);
        this.detailsActivity = activity;
    }

    public ServiceDetailsObserver(Object object, RepairRemarkActivity activity, String failedText) {
        super(object, failedText);
        this.remarkActivity = activity;
    }

    @Override
    public void dispose(int responseCode, ServiceOrderDetailsEntity data) {
        // Null when the code is below 1, when data is null or when it holds no details, so each
        // display method sees one null case.
        ServiceOrderDetailsEntity.DetailsEntity details = responseCode >= 1 && data != null
                ? data.getServiceOrderDetails() : null;
        // With no details screen set, the review screen is assumed, and that field is then set.
        if (detailsActivity != null) {
            showDetails(detailsActivity, details);
        } else {
            showReview(remarkActivity, details);
        }
    }

    private static void showDetails(RepairDetailsActivity activity, ServiceOrderDetailsEntity.DetailsEntity details) {
        // On failure the fields keep their text and only the dialog closes.
        if (details == null) {
            activity.hideLoadingDialog();
            return;
        }
        activity.workOrderNoText.setText(details.getServiceOrderNo());
        activity.fixTypeText.setText(details.getRepairType());
        activity.companyNameText.setText(details.getCorporateName());
        activity.useNameText.setText(details.getAlias());
        activity.registerAddressText.setText(details.getRegisteredAddress());
        activity.salesOrgText.setText(details.getSalesOrganization());
        activity.machineNoText.setText(details.getMachineEquipmentCode());
        activity.macTypeText.setText(details.getMachineModel());
        activity.serviceOrgText.setText(details.getServiceOrganization());
        activity.localContactPersonText.setText(details.getOnSiteContact());
        activity.localContactPhoneText.setText(details.getOnSiteContactTelephone());
        activity.reportFixAddressText.setText(details.getRepairAddress());
        activity.descText.setText(details.getFaultDescription());

        // The photos' paths, joined with ';', are what the preview call takes.
        StringBuilder paths = new StringBuilder();
        List<ServiceOrderDetailsEntity.DetailsEntity.FileUrlEntity> files = details.getFileUrl();
        if (files != null) {
            for (ServiceOrderDetailsEntity.DetailsEntity.FileUrlEntity file : files) {
                if (file != null && file.getPath() != null) {
                    // A separator goes before every path but the first. For example, "a.jpg", a
                    // null entry and "b.jpg" give "a.jpg;b.jpg".
                    paths.append(paths.length() == 0 ? "" : ";").append(file.getPath());
                }
            }
        }
        // With no photo the dialog closes here; otherwise loadPreviewPics is left to finish with
        // it open.
        if (paths.length() == 0) {
            activity.hideLoadingDialog();
        } else {
            activity.loadPreviewPics(paths.toString());
        }
    }

    private static void showReview(RepairRemarkActivity activity, ServiceOrderDetailsEntity.DetailsEntity details) {
        // The dialog closes first, so it closes even when there is no review to show.
        activity.hideLoadingDialog();
        ServiceOrderDetailsEntity.DetailsEntity.WorkReviewListEntity review = details == null ? null : details.getWorkReviewList();
        // Without a review the ratings and texts keep what the screen had.
        if (review == null) {
            return;
        }
        // Seven criteria follow, each a star value for a rating bar and a text for its edit box.
        show(activity.serviceAttitudeRating, review.getServiceAttitudeStar(), activity.serviceAttitudeEdit, review.getServiceAttitudeEvaluation());
        show(activity.responseSpeedRating, review.getResponseSpeedStar(), activity.responseSpeedEdit, review.getResponseSpeedEvaluation());
        show(activity.fixQualityRating, review.getMaintenanceQualityStar(), activity.fixQualityEdit, review.getMaintenanceQualityEvaluation());
        show(activity.partsDeliveryRating, review.getDeliveryTimeOfAccessoriesStar(), activity.partsDeliveryEdit, review.getDeliveryTimeOfAccessoriesEvaluation());
        show(activity.partsPriceRating, review.getAccessoriesPriceStar(), activity.partsPriceEdit, review.getAccessoriesPriceEvaluation());
        show(activity.wholeMacRating, review.getCompleteMachineQualityStar(), activity.wholeMacEdit, review.getCompleteMachineQualityEvaluation());
        show(activity.handleResultRating, review.getProcessingResultsStar(), activity.handleResultEdit, review.getProcessingResultsEvaluation());
    }

    private static void show(ZzRatingBar ratingBar, String star, EditText edit, String evaluation) {
        // The star count arrives as a string and is turned into an integer before it sets the bar.
        ratingBar.setRating(DecimalFormatUtil.toInteger(star));
        edit.setText(evaluation);
    }
}
