package com.example.steward.androidlib.ui.widget.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器
 */
public interface WheelViewAdapter {
	/**
	 * 注册数据源观察者
	 * @param observer
	 */
	void registerDataSetObserver(DataSetObserver observer);
	
	/**
	 * 取消注册数据源观察者
	 * @param observer
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
	
	/**
	 * 获取空的项目
	 * @param convertView
	 * @param parent
	 * @return
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	
	/**
	 * 获取指定位置的项目
	 * @param index
	 * @param convertView
	 * @param parent
	 * @return
	 */	
	View getItem(int index, View convertView, ViewGroup parent);
	
	/**
	 * 获取数据集总数
	 * @return
	 */
	int getItemsCount();		
}
