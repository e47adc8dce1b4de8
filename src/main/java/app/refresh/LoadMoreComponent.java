/*
 * Refresh component that can also be marked as having no more data.
 */
package app.refresh;

@SuppressWarnings("unused")
public interface LoadMoreComponent extends RefreshComponent2 {
    /**
     * 设置数据是否已全部加载
     * @param noMoreData 是否全部加载
     */
    boolean setNoMoreData(boolean noMoreData);
}
