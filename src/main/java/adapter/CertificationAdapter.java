/*
 * Binds each company certification to a row, turning its status string into one of four string
 * resources before it sets the name and status texts.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MyCertificationFirmEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * The user's company certifications: the company's name and the state of its review.
 */
public class CertificationAdapter extends BaseQuickAdapter<MyCertificationFirmEntity, BaseViewHolder> {

    public CertificationAdapter(@Nullable List<MyCertificationFirmEntity> data) {
        super(R.layout.rv_item_certification, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MyCertificationFirmEntity item) {
        // Holds a string resource id; setText with an int id loads the matching string from
        // resources.
        int status;
        String state = item.getAuthenticationStatus();
        // Calling equals on the constant keeps a null status from throwing. Null, or any value
        // that matches none of the three constants, falls through to in review.
        if (MyCertificationFirmEntity.PASS.equals(state)) {
            status = R.string.certification_pass;
        } else if (MyCertificationFirmEntity.UN_PASS.equals(state)) {
            status = R.string.certification_un_pass;
        } else if (MyCertificationFirmEntity.CANCEL.equals(state)) {
            status = R.string.certification_cancel;
        } else {
            status = R.string.certification_in_review;
        }
        helper.setText(R.id.tv_company_name, item.getEnterpriseName())
                .setText(R.id.tv_status, status);
    }
}
