package com.example.qinguanjia.wangpos;

import cn.weipass.pos.sdk.IPrint;
import cn.weipass.pos.sdk.LatticePrinter;
import cn.weipass.pos.sdk.impl.WeiposImpl;

import com.example.qinguanjia.app.App;
import com.example.qinguanjia.wangpos.printlistener.LatticePrinterlistener;
import com.example.qinguanjia.wangpos.utils.ToolsUtil;
import com.example.steward.androidlib.utils.SharedPreferencesUtils;
import com.example.steward.androidlib.utils.ToastUtils;

public class LatticePrinterManage {
	
    private LatticePrinter latticePrinter;
    
	private static class SingletonHolder {
        private static final LatticePrinterManage INSTANCE = new LatticePrinterManage();
    }
	
    public LatticePrinterManage() {
    	open();
    }

    private void open() {
    	// Opens the printer when the holder creates the instance and again from getLatticePrinter
    	// while it is not open, only if the "WangPos" preference is true; a failed open is
    	// swallowed and leaves the field null until the next try.
    	if(latticePrinter == null && SharedPreferencesUtils.getBoolean(App.getAppContext(), "WangPos", false)){
    	   try {
   			latticePrinter = WeiposImpl.as().openLatticePrinter();
    	   } catch (Exception e) {
    	   }
    	}
    }
    
	public static LatticePrinterManage getInstance() {
        return SingletonHolder.INSTANCE;
    }
	
	 public LatticePrinter getLatticePrinter(final int type,final LatticePrinterlistener latticePrinterlistener) {
		 // If the open at creation failed (the service not ready yet, say), it is tried again here.
		 open();
		 // While the printer is still null this shows a toast and returns null, so callers must
		 // check the result before printing.
		 if(latticePrinter == null){
			 ToastUtils.showShort("尚未初始化点阵打印sdk，请稍后再试");
			 return null;
		 }else{
			 // Each call replaces the single event listener, so only the most recent caller is
			 // notified of print results.
			 latticePrinter.setOnEventListener(new IPrint.OnEventListener() {
					@Override
					public void onEvent(int what, String error) {
						// 3 表示打印成功
						if (what == ToolsUtil.EVENT_OK) {
							latticePrinterlistener.success(ToolsUtil.getPrintErrorInfo(what, error));
						} else {
							latticePrinterlistener.fall(type,ToolsUtil.getPrintErrorInfo(what, error));
						}
					}
				});
			 return latticePrinter;
		 }
	 }
}
