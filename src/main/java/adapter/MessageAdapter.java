package adapter;

import android.text.TextUtils;

import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.MessageEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list: title, time and text, an unread mark, pass and refuse buttons on approval
 * messages (type "1") still waiting (check status "0"), and check boxes in edit mode.
 */
public class MessageAdapter extends BaseQuickAdapter<MessageEntity, BaseViewHolder> {

    private boolean editMode;

    public MessageAdapter(List<MessageEntity> data) {
        super(R.layout.rv_item_msg, data);
        addChildClickViewIds(R.id.tv_pass, R.id.tv_refuse);
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Switches edit mode; leaving it clears the choices. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (MessageEntity entity : getData()) {
                entity.setChosen(false);
            }
        }
        notifyDataSetChanged();
    }

    /** The ids of the chosen messages joined by ","; onlyUnread keeps the unread ones only. */
    public String getChosenIds(boolean onlyUnread) {
        List<String> ids = new ArrayList<>();
        for (MessageEntity entity : getData()) {
            if (entity.isChosen() && (!onlyUnread || "1".equals(entity.getHasNoRead()))) {
                ids.add(entity.getMsgId());
            }
        }
        return TextUtils.join(",", ids);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageEntity item) {
        holder.setText(R.id.tv_title, item.getMessageTitle());
        holder.setText(R.id.tv_time, item.getMessageCreationTime());
        holder.setText(R.id.tv_content, item.getMessageContents());
        holder.setGone(R.id.iv_unread, !"1".equals(item.getHasNoRead()));
        holder.setGone(R.id.iv_choose, !editMode);
        holder.setImageResource(R.id.iv_choose, item.isChosen() ? R.drawable.ic_chosen : R.drawable.ic_not_chosen);
        boolean waiting = item.isCheckMsg() && "0".equals(item.getCheckStatus());
        holder.setGone(R.id.tv_pass, !waiting);
        holder.setGone(R.id.tv_refuse, !waiting);
    }
}
