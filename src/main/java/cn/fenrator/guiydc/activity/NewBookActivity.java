/*
 * Shows a paged list of library books for the type code passed in the intent. Four empty
 * placeholder entries fill the list until the first page of 10 arrives. `onCreate` wires the views
 * and the adapter before it requests page 0. Each auto load-more raises `pageIndex` and fetches
 * the next page. `pageIndex` and `isLoadMore` are shared with the request callback, which either
 * replaces the list or appends to it. The adapter holds the same `bookBeans` list.
 */
package cn.fenrator.guiydc.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.CommonInfoAdapter;
import cn.fenrator.guiydc.adapter.NewBookAdapter;
import cn.fenrator.guiydc.api.ListApi;
import cn.fenrator.guiydc.listener.RequestCallback;
import cn.fenrator.guiydc.model.res.LibraryBookBean;
import cn.fenrator.guiydc.model.res.LibraryBookListBeans;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.NetUtils;
import cn.fenrator.guiydc.utils.netreq.ApiServiceFactory;
import cn.fenrator.guiydc.utils.netreq.Gsons;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewBookActivity extends BaseActivity implements OnLoadMoreListener, CommonInfoAdapter.CommonItemClickListener, View.OnClickListener {
    private RecyclerView bookList;
    private NewBookAdapter bookAdapter;
    private List<LibraryBookBean> bookBeans;

    /**
     * Zero-based number of the last page requested; `onLoadMore` raises it before each request and
     * `onError` lowers it again.
     */
    private int pageIndex;
    /**
     * Tells the response callback whether to append to `bookBeans` or clear it first.
     */
    private boolean isLoadMore;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout topParent;
    private ImageView back;
    /**
     * Type code from the intent: "02" picks the e-book header, and any other non-empty value picks
     * the paper-book header.
     */
    private String typeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_new_book);
        typeCode = getIntent().getStringExtra("typeCode");
        pageIndex = 0;
        // `initView` must run first, because `initDefData` attaches the adapter and listeners to
        // the views it finds.
        initView();
        initDefData();
        // False here, so the first response clears the placeholders.
        isLoadMore = false;
        initNetData();
    }

    private void initNetData() {

        // With no type code, nothing is requested and the header background is left unchanged.
        if(!TextUtils.isEmpty(typeCode)){
            if(typeCode.equals("02")){
                topParent.setBackgroundResource(R.mipmap.new_e_book_top_bg);
            }else{
                // Any code other than "02" sets the adapter's book type to "1000" before results
                // arrive.
                bookAdapter.setBookType("1000");
                topParent.setBackgroundResource(R.mipmap.new_paper_book_top_bg);
            }
            Map<String, String> params = new HashMap<>();
            // `index` is the page counter itself: the second load-more sends "2", and `size` is
            // always "10".
            params.put("index", String.valueOf(pageIndex));
            params.put("size", String.valueOf(10));
            params.put("typeCode", typeCode);

            post(ApiServiceFactory.createService(ListApi.class).getSizeOfBookList(Gsons.toBody(params)), new RequestCallback<LibraryBookListBeans>() {

                @Override
                public void onSuccess(LibraryBookListBeans bookListBeans) {
                    // A first page replaces the placeholders even when it is empty; an empty
                    // load-more page changes nothing.
                    // 首次加载时替换占位数据，加载更多时追加
                    if(!isLoadMore){
                        bookBeans.clear();
                    }
                    if (null != bookListBeans&&bookListBeans.getRecords()!=null&&bookListBeans.getRecords().size()>0) {
                        bookBeans.addAll(bookListBeans.getRecords());
                    }
                    // Refreshes the whole list, because placeholders may have been replaced by a
                    // shorter or longer list.
                    bookAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError() {
                    // The failed page is not counted as loaded: after a failed first page the
                    // next load-more asks for page 0 again and replaces the placeholders.
                    pageIndex = pageIndex - 1;
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void complete() {
                    refreshLayout.finishLoadMore();
                }

            });

        }

    }

    private void initView() {
        bookList = findViewById(R.id.new_book_list);
        refreshLayout = findViewById(R.id.new_book_refresh);
        topParent = findViewById(R.id.new_book_top_parent);
        back = findViewById(R.id.leader_broad_book_top_back);
    }

    private void initDefData() {
        bookBeans = new ArrayList<>();

        // 占位数据，网络数据返回前显示
        for(int i = 0;i<4;i++){
            // Empty beans give the adapter rows to draw; four are added.
            bookBeans.add(new LibraryBookBean());
        }

        bookList.setLayoutManager(new LinearLayoutManager(this));
        bookAdapter = new NewBookAdapter(this, bookBeans);
        bookAdapter.setListener(this);
        bookList.setAdapter(bookAdapter);

        // Pull-to-refresh is off, and paging happens only through load-more, which triggers on its
        // own at the list end.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);

        back.setOnClickListener(this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Offline, the page counter is not raised, so the same page is asked for on the next
        // attempt.
        if (NetUtils.isNetworkConnected(NewBookActivity.this)) {
            pageIndex = pageIndex + 1;
            // After a failed first page, `pageIndex` is -1; this call makes it 0, so `isLoadMore`
            // is false and the reply replaces the list.
            isLoadMore = pageIndex > 0;
            initNetData();
        } else {
            this.refreshLayout.finishLoadMore();
        }

    }


    @Override
    public void onCommonItemClick(View view, String url) {
        // Ignores a tap that `FastDoubleClickUtils` reports as a fast double click, then opens the
        // item's url through `BaseActivity`.
        if (!FastDoubleClickUtils.isFastDoubleClick()) {
            startActivity(url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is given this listener.
        if(v.getId() == R.id.leader_broad_book_top_back){
            finish();
        }
    }
}
