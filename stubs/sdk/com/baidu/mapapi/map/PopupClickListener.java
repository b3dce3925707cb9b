// Stand-in for com.baidu.mapapi.map.PopupClickListener (Baidu map SDK v2): a tap on a shown popup.
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
