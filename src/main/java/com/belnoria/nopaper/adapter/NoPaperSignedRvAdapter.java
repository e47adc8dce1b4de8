/*
 * RecyclerView adapter for the signed list. Each NoPaperEntity row shows getReceOn, getSernr, and
 * truck and driver joined with " / " (for example truck "T1" and driver "D1" give "T1 / D1").
 * tv_see_pdf is the one id handed to the base class through getNestViewIds.
 */
package com.belnoria.nopaper.adapter;

import com.chad.library.adapter.base.NestQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnoria.nopaper.R;
import com.belnoria.nopaper.entity.NoPaperEntity;

import java.util.List;

public class NoPaperSignedRvAdapter extends NestQuickAdapter<NoPaperEntity, BaseViewHolder> {

    public NoPaperSignedRvAdapter(List<NoPaperEntity> data) {
        super(R.layout.ht_rv_item_no_paper_signed, data);
    }

    @Override
    public int[] getNestViewIds() {
        return new int[]{R.id.tv_see_pdf};
    }

    @Override
    protected void convert(BaseViewHolder holder, NoPaperEntity item) {
        // Builds the text by plain string concatenation, so a null truck or driver shows as the
        // word "null" in that position.
        holder.setText(R.id.tv_date, item.getReceOn())
                .setText(R.id.tv_device_no, item.getSernr())
                .setText(R.id.tv_car_info, item.getTruck() + " / " + item.getDriver());

    }
}
