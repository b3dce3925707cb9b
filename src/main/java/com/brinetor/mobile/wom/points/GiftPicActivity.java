package com.brinetor.mobile.wom.points;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 礼品大图浏览：extras 中 imgList 为图片列表（每项的 "pab" 为地址），position 为先显示的一张
 */
public class GiftPicActivity extends FragmentActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_pic_host);
		PicFragment fragment = (PicFragment) getSupportFragmentManager().findFragmentById(R.id.pic_fragment);
		Bundle bundle = getIntent().getExtras();
		ArrayList<Map<String, String>> imgList = (ArrayList<Map<String, String>>) bundle.getSerializable("imgList");
		fragment.setGallery(imgList, bundle.getInt("position"));
	}
}
