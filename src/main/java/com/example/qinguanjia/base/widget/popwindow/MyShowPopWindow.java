/*
 * Drop-down popup that lists PopWindowItmBean rows through a PopwindowAdapter and reports item
 * clicks and dismissal to a PopWindowListener. The constructor inflates the content, sizes the
 * width from the item text length, and wires up the list and listeners. showPopupWindow then
 * toggles the popup and refreshes the rows. Each refresh marks as selected the rows whose name
 * matches the SERVICESTATE value saved in shared preferences.
 */
package com.example.qinguanjia.base.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.qinguanjia.R;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;

import java.util.List;

/**
 * PopupWindow 下拉移动框
 */

public class MyShowPopWindow extends PopupWindow {
    private View conentView;
    //Item数据
    private List<PopWindowItmBean> list;
    //适配器
    private PopwindowAdapter adapter;
    //ListView控件
    private ListView listView;
    private Activity context;


    public MyShowPopWindow(final Activity context, List<PopWindowItmBean> list, final PopWindowListener popWindowListener, int textLeng, boolean imgType) {
        super();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.list = list;
        conentView = inflater.inflate(R.layout.myshowpopwindow, null);
        setContentView(conentView);
        if (imgType) {
            // The width grows with textLeng: it is the font_sizeY34 dimension times textLeng, plus
            // the x150 dimension when imgType is set or x100 otherwise. For example, a 30px font
            // dimension and textLeng 4 give 120px plus that margin.
            this.setWidth((int) (context.getResources().getDimension(R.dimen.font_sizeY34) * textLeng + context.getResources().getDimension(R.dimen.x150)));
        } else {
            this.setWidth((int) (context.getResources().getDimension(R.dimen.font_sizeY34) * textLeng + context.getResources().getDimension(R.dimen.x100)));
        }
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.MyAnimationPreview);
        listView = (ListView) conentView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener is allowed, and clicks and dismissals are then not reported.
                if (popWindowListener!=null){
                    popWindowListener.setOnItemClickListener(parent,view,position,id);
                }
            }


        });
        adapter = new PopwindowAdapter(context, list);
        listView.setAdapter(adapter);
        //设置监听，主要响应在用户点击其他区域,popupwindow会消失,当点击Back键时，popupwindow也会消失
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popWindowListener != null) {
                    popWindowListener.onDismiss();
                }
            }
        });
    }

    public void showPopupWindow(View parent, List<PopWindowItmBean> list) {
        if (!this.isShowing()) {
            // Calling this while the popup is showing dismisses it, so the same call toggles it.
            // The x offset is half the anchor's layout-param width: a fixed 200px width gives 100,
            // MATCH_PARENT (-1) gives 0 and WRAP_CONTENT (-2) gives -1.
            this.showAsDropDown(parent, (parent.getLayoutParams().width) / 2, 5);
            notifyDataSetChanged(list);
        } else {
            this.dismiss();
        }
    }

    //刷新适配器
    private void notifyDataSetChanged(List<PopWindowItmBean> list) {
        // The new list replaces the field; when it is another list object the adapter is rebuilt on
        // it below, otherwise notifyDataSetChanged redraws the same list.
        if (this.list != list) {
            adapter = null;
        }
        this.list = list;
        for (int i = 0; i < this.list.size(); i++) {
            // Every row whose name equals the stored SERVICESTATE value, or the default when none
            // is saved, is selected and all others are cleared. Duplicate names are therefore all
            // selected, and an empty list skips the loop.
            if (this.list.get(i).getName().equals(SharedPreferencesUtils.getString(context, "SERVICESTATE", "离线"))) {
                this.list.get(i).setSelect(true);
            } else {
                this.list.get(i).setSelect(false);
            }
        }

        if (adapter == null) {
            adapter = new PopwindowAdapter(context, this.list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Host callbacks. Item clicks are forwarded with the ListView's own arguments, and onDismiss
     * fires on any dismissal, including the one from showPopupWindow's toggle.
     */
    public interface PopWindowListener {
        void setOnItemClickListener(AdapterView<?> parent, View view, int position, long id);

        //窗口关闭回调
        void onDismiss();
    }
}
