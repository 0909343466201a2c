/*
 * Tab page that hosts two child list pages in one container and switches between them. initView
 * adds both children once, hides the second and commits; after that, select only hides one and
 * shows the other, so each child keeps its loaded data. index records which child is showing and
 * is shared by select, showTab and moveToTop, so calls from the host reach the visible list.
 */
package com.example.qinguanjia.transactiondetail.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.example.qinguanjia.R;
import com.example.qinguanjia.base.view.BaseFragment;
import com.example.steward.androidlib.utils.TitleManagerFragment;

/**
 * 首页第二个tab：收款明细
 * 两个子页面 交易明细(TransactionDetailFragment) 和 储值明细(StoreValueList_Fragment)，
 * 都加到同一个容器里，切换时 hide/show，子页面不会重建
 */
public class MyCollectionDetailsFragmet extends BaseFragment {

    /**
     * Both children are created with this fragment and reused for its lifetime; every transaction
     * below refers to these same instances.
     */
    private TransactionDetailFragment transactionDetailFragment = new TransactionDetailFragment();
    private StoreValueList_Fragment storeValueListFragment = new StoreValueList_Fragment();

    private TextView tradeTab;
    private TextView storeValueTab;
    private View tradeLine;
    private View storeValueLine;

    /**
     * 当前显示的子页面 0 交易明细，1 储值明细
     */
    private int index = 0;

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_mycollectiondetails;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void initView() {
        //标题 右侧为筛选
        TitleManagerFragment.showDefaultTitle(getActivity(), mRootView, "收款明细", "筛选", new TitleManagerFragment.TitleOclickListenerTwo() {
            // The left title button does nothing on this page.
            @Override
            public void oneOnclick() {

            }

            // Opens the filter screen as a separate activity; nothing here reads a result back
            // from it.
            @Override
            public void TwoOnclick() {
                startActivity(new Intent(getActivity(), Filtrate_Activity.class));
            }
        });

        tradeTab = (TextView) mRootView.findViewById(R.id.trade_tab);
        storeValueTab = (TextView) mRootView.findViewById(R.id.storevalue_tab);
        tradeLine = mRootView.findViewById(R.id.trade_line);
        storeValueLine = mRootView.findViewById(R.id.storevalue_line);

        tradeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
        storeValueTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });

        // 子页面由宿主Activity的FragmentManager加到本页面的容器中（support-v4 r7 没有子FragmentManager），
        // 事务在本页面的视图加入页面之后才执行
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.collection_container, transactionDetailFragment);
        transaction.add(R.id.collection_container, storeValueListFragment);
        // Only the first child is visible at start, matching index 0 and the showTab call below.
        transaction.hide(storeValueListFragment);
        transaction.commit();
        // Sets the tab colours and underline for the first child and resets index to 0.
        showTab(0);

        showContentPage();
    }

    /**
     * 切换子页面
     */
    private void select(int position) {
        // Tapping the tab that is already active does nothing, which avoids an empty transaction.
        if (index == position) {
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (position == 0) {
            transaction.hide(storeValueListFragment);
            transaction.show(transactionDetailFragment);
        } else {
            transaction.hide(transactionDetailFragment);
            transaction.show(storeValueListFragment);
        }
        transaction.commit();
        showTab(position);
    }

    /**
     * Highlights the tab for position and shows its underline while dimming the other, and stores
     * position in index, so every switch must pass through here for moveToTop to reach the visible
     * list. Example: position 1 gives the stored-value tab the selected colour and a visible line,
     * while the trade tab turns black and its line becomes invisible.
     */
    private void showTab(int position) {
        index = position;
        tradeTab.setTextColor(getResources().getColor(position == 0 ? R.color.tab_text_Selected : R.color.black));
        storeValueTab.setTextColor(getResources().getColor(position == 1 ? R.color.tab_text_Selected : R.color.black));
        tradeLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        storeValueLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 双击tab：当前显示的列表回到顶部并刷新
     */
    public void moveToTop() {
        if (index == 0) {
            transactionDetailFragment.moveToTop();
        } else {
            storeValueListFragment.moveToTop();
        }
    }

    /**
     * 有未读收款消息时刷新交易明细，加载成功后子页面隐藏徽章并清除消息数
     */
    public void clerMessagerNumber() {
        // Only the transaction list is refreshed, whichever child is currently showing.
        transactionDetailFragment.autoRefresh();
    }
}
