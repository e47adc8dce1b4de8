package app.refresh;

import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Header 与 Footer 接口
 */
@SuppressWarnings("unused")
public interface RefreshComponent2 extends OnStateChangedListener {
    /**
     * 获取真实视图
     */
    @NonNull
    View getView();

    /**
     * 获取变换方式
     */
    @NonNull
    SpinnerStyle getSpinnerStyle();

    /**
     * 设置主题颜色
     * @param colors 主题颜色
     */
    void setPrimaryColors(@ColorInt int... colors);


    /**
     * 是否支持水平方向的拖动
     * @return 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();

    /**
     * 尺寸定义完成时被调用
     *
     * @param kernel       刷新内核
     * @param headerHeight Header 高度
     * @param extendHeight 额外可拉伸的高度
     */
    void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int extendHeight);

    /**
     * 移动时被调用
     *
     * @param isDragging   是否正在手指拖动
     * @param percent      下拉百分比
     * @param offset       当前下拉距离
     * @param height       Header 的标准高度
     * @param extendHeight 额外可拉伸的高度
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int extendHeight);

    /**
     * 释放时
     * @param layout       刷新布局
     * @param height       Header 的标准高度
     * @param extendHeight 额外可拉伸的高度
     */
    void onReleased(@NonNull RefreshLayout layout, int height, int extendHeight);
    /**
     * 开始动画
     * @param layout       刷新布局
     * @param height       Header 的标准高度
     * @param extendHeight 额外可拉伸的高度
     */
    void onStartAnimator(@NonNull RefreshLayout layout, int height, int extendHeight);

    /**
     * 结束动画
     * @param layout 刷新布局
     * @param success 刷新结果（true：成功、false：失败）
     * @return 完成动画所需要时间
     */
    int onFinish(@NonNull RefreshLayout layout, boolean success);
    /**
     * 水平方向拖动
     *
     * @param percentX     水平拖动位置百分比
     * @param offsetX      水平偏移
     * @param offsetMax    最大偏移量
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);
}
