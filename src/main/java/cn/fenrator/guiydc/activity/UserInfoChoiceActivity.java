/*
 * Single-choice list screen whose confirm button returns the chosen text to the caller. Ten rows
 * are built with the first marked chosen, and onItemChoice keeps exactly one row marked while
 * tracking its content in choiceContent. Confirm returns that content with result code 2001, and
 * cancel just finishes.
 */
package cn.fenrator.guiydc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fenrator.guiydc.R;
import cn.fenrator.guiydc.activity.base.BaseActivity;
import cn.fenrator.guiydc.adapter.UserInfoChoiceAdapter;
import cn.fenrator.guiydc.model.res.UserInfoChBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息选择页面
 */
public class UserInfoChoiceActivity extends BaseActivity implements View.OnClickListener, UserInfoChoiceAdapter.OnItemChoiceListener {

    private RecyclerView choiceList;
    private TextView choiceCancle;
    private TextView choiceSure;
    private UserInfoChoiceAdapter adapter;
    private List<UserInfoChBean> chBeans;
    private String choiceContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
        setContentView(R.layout.activity_user_info_choice);
        initView();
        setListener();
        initAdapter();

    }

    private void initView() {
        choiceList = findViewById(R.id.activity_user_choice_list);
        choiceCancle = findViewById(R.id.activity_user_choice_cancle);
        choiceSure = findViewById(R.id.activity_user_choice_sure);
    }

    private void setListener() {
        choiceCancle.setOnClickListener(this);
        choiceSure.setOnClickListener(this);
    }

    /**
     * All ten rows have the same content and only the first is flagged. choiceContent starts from
     * that row, so confirming without tapping still returns a value.
     */
    private void initAdapter() {
        choiceList.setLayoutManager(new LinearLayoutManager(this));
        chBeans=new ArrayList<>();
       for (int i=0;i<10;i++){
           UserInfoChBean chBean=new UserInfoChBean();
           chBean.setContent("测试数据1");
           if (i==0){chBean.setChoice(true);}
           chBeans.add(chBean);
       }
       choiceContent=chBeans.get(0).getContent();
        adapter=new UserInfoChoiceAdapter(this,chBeans);
        adapter.setChoiceListener(this);
        choiceList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_user_choice_cancle:
                finish();
                break;
            // The current content goes under "choiceData" with result code 2001, while cancel
            // finishes without setting a result.
            case R.id.activity_user_choice_sure:

                Intent intent=new Intent();
                intent.putExtra("choiceData",choiceContent);
                setResult(2001,intent);
                finish();
                break;
        }
    }

    @Override
    public void onItemChoice(View view, int pos) {
        if (!chBeans.get(pos).isChoice()){
            for (UserInfoChBean bean:chBeans){
                bean.setChoice(false);
            }
            chBeans.get(pos).setChoice(true);
            choiceContent=chBeans.get(pos).getContent();
            adapter.notifyDataSetChanged();
        }
    }
}
