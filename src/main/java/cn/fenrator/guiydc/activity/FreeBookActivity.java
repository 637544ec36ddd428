/*
 * Shows a paged list of books for one type code, together with a header image, fetching ten
 * records per page. onCreate resets the paging state, binds the views and fills the adapter with
 * four empty placeholder rows, then requests page 0. Each later page is requested from the refresh
 * layout's load-more callback. Every response reloads the header image and, when it carries
 * records, replaces the list on a first load or appends to it otherwise. The adapter was built on
 * bookBeans itself, so notifyDataSetChanged shows each change.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.FreeBookAdapter;
import cn.fenrator.guiydc.api.ListApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.LibraryBookBean;
import cn.fenrator.guiydc.model.res.LibraryBookListBeans;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeBookActivity extends BaseActivity implements OnLoadMoreListener, View.OnClickListener, CommonInfoAdapter.CommonItemClickListener {

    private RecyclerView bookList;
    private ImageView back;
    private SmartRefreshLayout refreshLayout;
    private FreeBookAdapter bookAdapter;
    private List<LibraryBookBean> bookBeans;
    /**
     * Zero-based page sent as "index". It goes up by one on each load-more that runs with a
     * network connection, so 0, then 1, 2 and so on.
     */
    private int pageIndex;
    /**
     * Chooses between replacing and appending in onSuccess. Once onLoadMore sets it, nothing here
     * sets it back, so every later response appends.
     */
    private boolean isLoadMore;

    private AppCompatImageView timeImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_free_book);

        pageIndex = 0;
        isLoadMore = false;
        initView();
        initDefData();
        initNetData();
    }

    private void initNetData() {
        Map<String, String> map = new HashMap<>();
        map.put("index", String.valueOf(pageIndex));
        map.put("size", String.valueOf(10));
        map.put("typeCode", getTypeCode());
        // Both onError and complete call finishLoadMore, so the footer's loading state ends on
        // either callback.
        post(ApiServiceFactory.createService(ListApi.class).getSizeOfBookList(Gsons.toBody(map)), new RequestCallback<LibraryBookListBeans>() {
            @Override
            public void onSuccess(LibraryBookListBeans bean) {
                //加载本周图片
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.shape_info_text_bg)// 加载成功之前占位图
                        .fallback(R.drawable.shape_info_text_bg) // url为空的时候,显示的图片
                        .error(R.drawable.shape_info_text_bg)     // 加载错误之后的错误图
                ;
                Glide.with(FreeBookActivity.this)
                        .load(bean != null ? bean.getImgUrl() : null)
                        .apply(options)
                        .into(timeImg);

                // A missing or empty page changes nothing, so if page 0 comes back empty the four
                // placeholder rows stay on screen.
                if (bean != null && bean.getRecords() != null && bean.getRecords().size() > 0) {
                    // Only a first load clears the list, which drops the placeholders added in
                    // initDefData before the real records go in.
                    if (!isLoadMore)
                        bookBeans.clear();
                    bookBeans.addAll(bean.getRecords());
                    bookAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError() {
                refreshLayout.finishLoadMore();
            }

            @Override
            public void complete() {
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Type code sent with every page request. It is protected, so a subclass can override it to
     * ask for another type.
     */
    protected String getTypeCode() {
        return "01";
    }

    private void initDefData() {
        back.setOnClickListener(this);
        bookBeans = new ArrayList<>();
        // Four blank rows give the list something to draw until page 0 arrives.
        for (int i = 0; i < 4; i++) {
            bookBeans.add(new LibraryBookBean());
        }
        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookAdapter = new FreeBookAdapter(this, bookBeans);
        bookAdapter.setListener(this);
        bookList.setAdapter(bookAdapter);
        // Pull-to-refresh is off, so the only path to more data is load-more, which fires
        // automatically when the list reaches its end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
    }

    private void initView() {
        bookList = findViewById(R.id.free_book_list);
        back = findViewById(R.id.free_book_back);
        refreshLayout = findViewById(R.id.free_book_refresh);
        timeImg = findViewById(R.id.iv_time_img);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Without a connection the page is not advanced and the footer closes at once, so the next
        // attempt asks for the same page.
        if (NetUtils.isNetworkConnected(this)) {
            pageIndex += 1;
            isLoadMore = true;
            initNetData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.free_book_back) {
            finish();
        }
    }

    @Override
    public void onCommonItemClick(View v, String url) {
        // A tap that FastDoubleClickUtils reports as coming too soon after the last one is
        // dropped.
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(url);
        }
    }
}
