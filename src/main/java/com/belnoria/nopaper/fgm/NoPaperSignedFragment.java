/*
 * Shows the rows from deliverySet in a pull-to-refresh list and opens a row's PDF when one of the
 * row's child views is tapped. Rows load on the first lazy load, on each refresh, and through
 * refreshDataIfNeeded when a NoPagerSignSuccessEvent arrives on the main thread. A tap either
 * previews a cached file or calls requestPdf, which decodes the Base64 reply into a new file under
 * Cons.EXTERNAL_CACHE_ROOT and records its path in mPdfCacheFiles under the row's key. initData
 * and initEvent use the views found in initView, and initEvent needs the adapter from initData.
 * onDestroy unregisters from EventBus and deletes every cached file in the background.
 */
package com.belnoria.nopaper.fgm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnoria.base.IOUtils;
import com.belnoria.base.net.response.BaseResponseObserver;
import com.belnoria.base.net.response.Response;
import com.belnoria.base.uri.Uri;
import com.belnoria.base.widget.refresh.XSmartRefreshLayout;
import com.belnoria.nopaper.NoPaper;
import com.belnoria.nopaper.R;
import com.belnoria.nopaper.adapter.NoPaperSignedRvAdapter;
import com.belnoria.nopaper.api.Api;
import com.belnoria.nopaper.common.cons.Cons;
import com.belnoria.nopaper.common.utils.EmptyViewUtil;
import com.belnoria.nopaper.common.utils.EventBusUtils;
import com.belnoria.nopaper.common.utils.FileUtils;
import com.belnoria.nopaper.entity.NoPagerSignSuccessEvent;
import com.belnoria.nopaper.entity.NoPaperEntity;
import com.belnoria.nopaper.entity.ReadPdfBody;

import com.belnoria.lightgofactory.common.utils.ExecutorFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.zhouzhuo810.magpiex.ui.fgm.BaseFragment;
import me.zhouzhuo810.magpiex.utils.NetworkUtil;
import me.zhouzhuo810.magpiex.utils.RxSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoPaperSignedFragment extends BaseFragment {

    private XSmartRefreshLayout mRefresh;
    private RecyclerView mRv;

    private NoPaperSignedRvAdapter mAdapter;

    /**
     * Maps each formatKey result to the absolute path of the PDF file written for that row. It is
     * written only in requestPdf's dispose, and onDestroy later reads its values on the executor;
     * rows whose key is null never get an entry.
     */
    private final Map<String, String> mPdfCacheFiles = new HashMap<>();

    /**
     * Cache key for a row. It is null when both parts are empty, and otherwise the length of Vbeln,
     * a colon, then Vbeln and Posnr joined, an empty part counting as "". For example, Vbeln "A1"
     * and Posnr "10" give "2:A110".
     */
    private String formatKey(NoPaperEntity bean) {

        if (TextUtils.isEmpty(bean.getVbeln()) && TextUtils.isEmpty(bean.getPosnr())) {
            return null;
        }

        // With Vbeln empty the length part is 0, so Posnr "10" alone gives "0:10", in line with
        // the general rule.
        if (TextUtils.isEmpty(bean.getVbeln())) {
            return "0:" + bean.getPosnr();
        }
        if (TextUtils.isEmpty(bean.getPosnr())) {
            return bean.getVbeln().length() + ":" + bean.getVbeln();
        }
        // The length prefix keeps apart pairs whose joined text matches: ("A1", "10") gives
        // "2:A110" but ("A11", "0") gives "3:A110".
        return bean.getVbeln().length() + ":" + bean.getVbeln() + bean.getPosnr();
    }

    public static NoPaperSignedFragment newInstance() {
        Bundle bundle = new Bundle();
        NoPaperSignedFragment fragment = new NoPaperSignedFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyLoadData() {
        super.onLazyLoadData();
        requestData();
    }

    private void requestData() {
        Api.getHTService()
                .deliverySet("9")
                .compose(RxSchedulers.ioMain())
                .subscribe(new BaseResponseObserver<List<NoPaperEntity>, Response<List<NoPaperEntity>>>(this, getString(R.string.ht_response_error)) {
                    @Override
                    public int checkResponse(Response<List<NoPaperEntity>> response) {
                        // The shared checker from NoPaper turns the response into a status;
                        // dispose treats 1 and above as success.
                        return NoPaper.getResponseChecker().onCheck(response);
                    }

                    @Override
                    public void dispose(int i, List<NoPaperEntity> bookListEntities) {
                        // On failure the list already shown stays as it is.
                        if (i < 1) {
                            return;
                        }
                        // setList replaces the whole list, so a refresh never appends; this
                        // matches load-more being switched off in initView.
                        mAdapter.setList(bookListEntities);
                    }
                }.setLoadingView(mRefresh));
    }

    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
        // delete the cached PDF files off the main thread
        ExecutorFactory.getExecutor().execute(() -> {
            // Only files recorded in the map are removed here; a file written for a key the map
            // already held is deleted in dispose instead.
            for (String filePath : mPdfCacheFiles.values()) {
                FileUtils.delFileOrFolder(true, filePath);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.ht_fgm_no_paper_signed;
    }

    @Override
    public void initData() {
        // Starts with no data, so the empty view shows until the first response arrives.
        mAdapter = new NoPaperSignedRvAdapter(null);
        mAdapter.setEmptyView(EmptyViewUtil.createEmptyView(getContext(), mRv));
        mRv.setAdapter(mAdapter);
    }

    @Override
    public void initEvent() {
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            List<NoPaperEntity> list = mAdapter.getData();
            // Positions outside the current data are ignored, for example a tap that lands after
            // setList has shortened the list.
            if (position < 0 || position >= list.size()) {
                return;
            }
            NoPaperEntity bean = list.get(position);

            final String key = formatKey(bean);
            // A null key means both Vbeln and Posnr are empty; such rows are fetched on every tap
            // because they cannot be cached.
            if (key == null || !mPdfCacheFiles.containsKey(key)) {
                requestPdf(key, bean);
            } else {
                // With no preview callback set, the tap does nothing even though the file is
                // cached.
                if (NoPaper.getOnFilePreviewCallBack() != null) {
                    NoPaper.getOnFilePreviewCallBack().onPreview(getContext(), Uri.fromFile(mPdfCacheFiles.get(key)));
                }
            }
        });
        mRefresh.setOnRefreshListener(refreshLayout -> requestData());
    }

    private void requestPdf(final String key, NoPaperEntity bean) {
        ReadPdfBody body = new ReadPdfBody(bean.getVbeln(), bean.getPosnr());
        // The decode and the file write run inside map on the io scheduler, which keeps disk work
        // off the main thread; the observer gets the result on the main thread.
        Api.getHTService().readPdf(body)
                .map(stringResponse -> {
                    // the response data is the PDF in Base64; write it to a cache file and replace the data with its path
                    if (NetworkUtil.isConnected() && !TextUtils.isEmpty(stringResponse.getData())) {
                        // A random name means two fetches of one row write two files; dispose
                        // keeps the first recorded path and deletes the later file.
                        File file = new File(Cons.EXTERNAL_CACHE_ROOT + File.separator + UUID.randomUUID().toString() + ".pdf");
                        FileOutputStream fileOutputStream = null;
                        try {
                            // If the file cannot be created, code and data are cleared, so the
                            // checker's result decides failure and an empty-data success becomes
                            // 0.
                            if (!file.createNewFile()) {
                                stringResponse.setCode(null);
                                stringResponse.setData(null);
                                return stringResponse;
                            }
                            byte[] dataArr = Base64.decode(stringResponse.getData(), Base64.DEFAULT);
                            fileOutputStream = new FileOutputStream(file);
                            fileOutputStream.write(dataArr);
                            fileOutputStream.flush();
                            stringResponse.setData(file.getAbsolutePath());
                        } catch (Exception e) {
                            // Removes a partly written file before clearing code and data, so a
                            // decode or write failure does not leave a partial file behind.
                            file.delete();
                            stringResponse.setCode(null);
                            stringResponse.setData(null);
                        } finally {
                            IOUtils.closeQuietly(fileOutputStream);
                        }
                    } else {
                        // Offline or empty replies lose their data, which checkResponse turns into
                        // a failure when the checker reports success.
                        stringResponse.setData(null);
                    }
                    return stringResponse;
                })
                .compose(RxSchedulers.ioMain())
                .subscribe(new BaseResponseObserver<String, Response<String>>(this, getString(R.string.ht_response_error)) {
                    @Override
                    public int checkResponse(Response<String> response) {
                        int i = NoPaper.getResponseChecker().onCheck(response);
                        // A success that left no file to preview counts as a failure.
                        return i >= 1 && TextUtils.isEmpty(response.getData()) ? 0 : i;
                    }

                    @Override
                    public void dispose(int i, String path) {
                        if (i < 1) {
                            return;
                        }
                        // Two taps on the same row before the first reply both call requestPdf.
                        // The second reply finds the path already cached, deletes its own file off
                        // the main thread and previews the cached one.
                        if (key != null) {
                            String cached = mPdfCacheFiles.get(key);
                            if (cached != null) {
                                final String extra = path;
                                ExecutorFactory.getExecutor().execute(() -> FileUtils.delFileOrFolder(true, extra));
                                path = cached;
                            } else {
                                mPdfCacheFiles.put(key, path);
                            }
                        }
                        if (NoPaper.getOnFilePreviewCallBack() != null) {
                            NoPaper.getOnFilePreviewCallBack().onPreview(getContext(), Uri.fromFile(path));
                        }
                    }
                }.setLoadingView(getString(R.string.ht_please_wait)));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mRefresh = findViewById(R.id.refresh);
        mRv = rootView.findViewById(R.id.rv);

        mRefresh.setEnableLoadMore(false);
        mRv.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the unregister at the start of onDestroy, so events reach
        // the fragment only between those two calls.
        EventBusUtils.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoPagerSignSuccessEvent(NoPagerSignSuccessEvent event) {
        // The event carries no data; whether a reload happens is left to refreshDataIfNeeded from
        // BaseFragment.
        this.refreshDataIfNeeded();
    }
}
