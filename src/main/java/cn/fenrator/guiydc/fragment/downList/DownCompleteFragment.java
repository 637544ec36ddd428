/*
 * Shows the finished downloads stored for the phone number held under "tempPhoNum" and lets the
 * user read or delete each one. onCreateView loads the rows from DownListDao, builds the adapter
 * and a delete dialog, and then registers for events. A row tap opens PreReadActivity for a
 * logged-in user. The icon tap opens the dialog, and its OK button removes the row, file and
 * record and posts DeleteDownEvent, which DownIngFragment handles by reloading. A
 * DownCompleteEvent makes this list query again, and the reader helper is bound in onResume and
 * unbound in onPause.
 */
package cn.fenrator.guiydc.fragment.downList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.PreReadActivity;
import cn.fenrator.guiydc.adapter.DownCompleteAdapter;
import cn.fenrator.guiydc.event.DeleteDownEvent;
import cn.fenrator.guiydc.event.DownCompleteEvent;
import cn.fenrator.guiydc.fragment.BaseFragment;
import cn.fenrator.guiydc.utils.DataMap;
import cn.fenrator.guiydc.utils.common.FastDoubleClickUtils;
import cn.fenrator.guiydc.utils.common.FileUtils;
import cn.fenrator.guiydc.utils.common.ToastUtils;
import cn.fenrator.guiydc.utils.manager.AuthTokenManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zenvovel.common.FBReaderHelper;
import com.zenvovel.downdao.DownInfo;
import com.zenvovel.downdao.DownListDao;
import com.zenvovel.view.dialog.AllDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownCompleteFragment extends BaseFragment implements OnItemClickListener, OnItemChildClickListener  {
    private RecyclerView recyclerView;
    private DownCompleteAdapter completeAdapter ;
    /**
     * The list first given to the adapter; onDownComplete swaps in a fresh query result and passes
     * it through setNewInstance.
     */
    private List<DownInfo> downInfos ;
    private DownListDao downListDao;
    /**
     * Built once in initData and reused for every delete, so one instance serves all rows.
     */
    private AllDialog dialog;
    /**
     * deletePosition and downInfo are set in onItemChildClick, and the dialog's OK handler reads
     * them later. These fields are the only way the dialog knows which row to delete.
     */
    private int deletePosition;
    private DownInfo downInfo;
    private FBReaderHelper fbReaderHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dowcomplete_layout,container,false);
        recyclerView = view.findViewById(R.id.complete_recyclerView);
        downListDao = new DownListDao(getContext());
        // initData runs before register. A DownCompleteEvent delivered to onDownComplete therefore
        // always finds completeAdapter and downInfos already created.
        initData();
        EventBus.getDefault().register(this);
        fbReaderHelper = new FBReaderHelper(getActivity());
        return view;

    }

    private void initData() {
        downInfos = new ArrayList<>();
        // The query below runs on this thread before the hide is scheduled, so the dialog goes
        // away a fixed 500 ms after loading rather than when work ends.
        showLoadingDialog();
        downInfos = downListDao.queryAllPhone(DataMap.get("tempPhoNum").getValue());
        Log.e("HXS","===="+downInfos.size());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
            }
        }, 500);
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        completeAdapter = new DownCompleteAdapter(downInfos,getContext());
        completeAdapter.setOnItemClickListener(this);
        completeAdapter.setOnItemChildClickListener(this);
        // Only this icon raises onItemChildClick, which is the path to the delete dialog.
        completeAdapter.addChildClickViewIds(R.id.leader_broad_book_leader_icon);
        recyclerView.setAdapter(completeAdapter);
        View emptyView = View.inflate(getContext(), R.layout.down_empty, null);
        TextView empty = emptyView.findViewById(R.id.tv_empty);
        empty.setText("无下载好的书籍");
        // Shown in place of the rows when the query returns no records.
        completeAdapter.setEmptyView(emptyView);
        dialog = new AllDialog.Builder(getActivity())
                //自定义dialog的样式
                .style(R.style.Dialog)
                //设置dialog布局的高
                .heightDimenRes(R.dimen.y320)
                //设置dialog布局的宽
                .widthDimenRes(R.dimen.x560)
                //设置点击空白处是否关闭dialog
                .cancelTouchout(true)
                .view(R.layout.dialog_delete)
                .addViewOnclick(R.id.btn_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .addViewOnclick(R.id.btn_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads deletePosition and downInfo from the last icon tap. The row leaves
                        // the adapter first, then the file named by downInfo, then its database
                        // record, and the event lets the in-progress list reload from the updated
                        // table.
                        completeAdapter.removeAt(deletePosition);
                        Log.e("HXS","删除的地址==="+downInfo.getFileName());
                        FileUtils.deleteFile(downInfo.getFileName());//删除文件
                        downListDao.delete(downInfo);
                        EventBus.getDefault().post(new DeleteDownEvent(""));       //更新删除
                        dialog.dismiss();
                    }
                })
                .build();
    }

    @Override
    public void onPause() {
        fbReaderHelper.unBind();
        super.onPause();
    }

    @Subscribe
    public void onDownComplete(DownCompleteEvent event) {
        Log.e("HXS","完成的消息来了");
        downInfos.clear();
        downInfos=new ArrayList<>();
        // Queries by the same "tempPhoNum" key as initData, so a finished download shows up
        // without rebuilding the view.
        downInfos = downListDao.queryAllPhone(DataMap.get("tempPhoNum").getValue());

        completeAdapter.setNewInstance(downInfos);
    }

    @Override
    public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        completeAdapter = (DownCompleteAdapter) adapter;
        // The position indexes the adapter's current data, which after setNewInstance is the
        // latest query result.
        List<DownInfo> item = completeAdapter.getData();
        downInfo = item.get(position);
        // A second tap inside the double-click window does nothing, though downInfo has already
        // been set above.
        if (FastDoubleClickUtils.isFastDoubleClick()) {
            //处理快速双击事件
        } else {
            if (AuthTokenManager.getInstance().hasLogined()) {      //登录了才能 阅读书籍
                Intent intent=new Intent(getActivity(),PreReadActivity.class);
                intent.putExtra("bookId",downInfo.getBookId());
                // The extra "down" is passed as 1 along with the book id for PreReadActivity to
                // read.
                intent.putExtra("down",1);
                startActivity(intent);
            }else {
                ToastUtils.show(getContext(),"请先登录！");
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Binding with null asks for no follow-up action, unlike openBook in DownIngFragment.
        fbReaderHelper.bindToService(null);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The dialog is shown before the fields are set, but its OK handler only runs on a later
        // click, when both are filled.
        dialog.show();
        deletePosition = position;
        completeAdapter = (DownCompleteAdapter) adapter;
        List<DownInfo> item = completeAdapter.getData();
        downInfo = item.get(deletePosition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView, which runs again when the view is rebuilt.
        EventBus.getDefault().unregister(this);
    }
}
