/*
 * RecyclerView adapter for the waiting list. Each NoPaperEntity row shows getVbeln and getName1,
 * and tv_sign_get is the one id handed to the base class through getNestViewIds.
 */
package com.belnoria.nopaper.adapter;

import com.chad.library.adapter.base.NestQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnoria.nopaper.R;
import com.belnoria.nopaper.entity.NoPaperEntity;

import java.util.List;

public class NoPaperWaitRvAdapter extends NestQuickAdapter<NoPaperEntity, BaseViewHolder> {

    public NoPaperWaitRvAdapter(List<NoPaperEntity> data) {
        super(R.layout.ht_rv_item_no_paper_wait, data);
    }

    @Override
    public int[] getNestViewIds() {
        return new int[]{R.id.tv_sign_get};
    }

    @Override
    protected void convert(BaseViewHolder holder, NoPaperEntity item) {
        // The two setText calls chain, because each returns the same holder.
        holder.setText(R.id.tv_order_no, item.getVbeln())
                .setText(R.id.tv_company_name, item.getName1());

    }
}
