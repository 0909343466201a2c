/*
 * Callback pair for a printing outcome: success message, or failure type and message.
 */
package com.example.qinguanjia.wangpos.printlistener;

public interface LatticePrinterlistener {
	public void success(String message);
	
	public void fall(int type,String message);
}
