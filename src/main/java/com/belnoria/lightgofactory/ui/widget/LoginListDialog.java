/*
 * Dialog that lists factories from a login result so the user can pick one. Each show builds a new
 * dialog, sizes it to the screen, binds the list adapter and keeps the dialog for close. Tapping a
 * row dismisses the dialog, then passes the position and entity to the listener.
 */
package com.belnoria.lightgofactory.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import util.ScreenUtil;
import util.ViewResourceHelper;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.belnoria.base.widget.dialog.ListDialogClickListener;
import com.belnoria.base.widget.dialog.wrapper.DialogWrapper;
import com.belnoria.lightgofactory.R;
import com.belnoria.lightgofactory.data.api.entity.UserLoginEntity;

import java.util.List;

import me.zhouzhuo810.magpiex.ui.act.BaseActivity;

/**
 * desc : 登录列表对话框<br>
 */
public class LoginListDialog {
    private final Context mContext;
    private final List<UserLoginEntity.FactoryEntity> data;
    private final ListDialogClickListener<UserLoginEntity.FactoryEntity> listener;

    /**
     * Also decides whether a touch outside the window dismisses the dialog.
     */
    private boolean cancelable = true;

    /**
     * Last dialog built by show; close does nothing before the first show.
     */
    private DialogWrapper mDialog;

    public LoginListDialog(Context context, List<UserLoginEntity.FactoryEntity> data, boolean cancelable,
                           ListDialogClickListener<UserLoginEntity.FactoryEntity> listener) {
        this.mContext = context;
        this.data = data;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    private boolean isLandscapeDialog(Context activity) {
        // The landscape width applies only when the context is a BaseActivity that reports it; any
        // other context gets the wider portrait share.
        return activity instanceof BaseActivity && ((BaseActivity) activity).isLandscapeDialog();
    }

    private DialogWrapper showDialog() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_list_login, null);
        // Scales the inflated view before it becomes the dialog content.
        ViewResourceHelper.scaleView(contentView);
        DialogWrapper dialog = new DialogWrapper(mContext, R.style.transparentWindow);

        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is a share of the screen width; e.g. a 1080 px screen gives 540 in landscape
            // and (int) 777.6 = 777 otherwise.
            lp.width = (int) (ScreenUtil.getScreenWidth() * (isLandscapeDialog(mContext) ? .5 : .72));
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }

        RecyclerView rv = contentView.findViewById(R.id.rv);

        ListLoginDialogAdapter adapter = new ListLoginDialogAdapter(data);
        rv.setAdapter(adapter);
        // Dismisses first, then reads the row from the adapter's current data, so the listener
        // gets the entity at the tapped position; with a null listener the tap only closes the
        // dialog.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            dialog.dismiss();

            UserLoginEntity.FactoryEntity entity = adapter.getData().get(position);
            if (listener != null) {
                listener.onClick(position, entity);
            }
        });
        return dialog;
    }

    public void close() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Builds a new dialog on every call, so two calls show two dialogs and close then reaches only
     * the latest.
     */
    public void show() {
        DialogWrapper dialog = showDialog();
        mDialog = dialog;
        dialog.show();
    }

    /**
     * 对话框列表适配器
     */
    public static class ListLoginDialogAdapter
            extends com.chad.library.adapter.base.NestQuickAdapter<UserLoginEntity.FactoryEntity, BaseViewHolder> {
        public ListLoginDialogAdapter(@Nullable List<UserLoginEntity.FactoryEntity> data) {
            super(R.layout.rv_item_pop_list_login, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, UserLoginEntity.FactoryEntity entity) {
            // Hides the divider on the last row only; with 3 items, position 2 meets 2 >= 2. The
            // iv_vip view is hidden when isXZGCompany returns true.
            helper.setText(R.id.tv_name, entity.getFactoryName())
                    .setGone(R.id.line_item, helper.getBindingAdapterPosition() >= getItemCount() - 1)
                    .setGone(R.id.iv_vip, entity.isXZGCompany());
        }

        @Override
        public int[] getNestViewIds() {
            return null;
        }
    }
}
