/*
 * Renders one income or expense record as a list row. The constructor inflates the
 * income_water_content layout into this view and caches its text fields. setData shows the points
 * with a suffix and the description. Type 1 is marked as an expense in red, and any other type as
 * income in teal. The timestamp is reformatted and split into a year field and a month.day, tab,
 * hour:minute field.
 */
package com.brinetor.mobile.wom.points;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.bean.IncomeWater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 列表Item视图
 */
public class IncomeWaterItemView extends LinearLayout {
	private static final String TAG = IncomeWaterItemView.class
			.getSimpleName();
	private Activity mContext;
	/**
	 * 积分
	 */
	private TextView incomeWaterCredits;
	/**
	 * 年份
	 */
	private TextView incomeWaterYear;
	/**
	 * 时间
	 */
	private TextView incomeWaterTime;
	/**
	 * 收支类型
	 */
	private TextView incomeWaterPay;
	/**
	 * 收支奖励
	 */
	private TextView incomeWaterAward;

	
	public IncomeWaterItemView(Context context) {
		super(context);
		// The cast requires an Activity, and any other Context throws ClassCastException.
		mContext = (Activity) context;
		initCompnents();
	}

	/**
	 * 初始化控件
	 */
	private void initCompnents() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.income_water_content, this, true);
		incomeWaterCredits = (TextView) findViewById(R.id.income_water_credits);
		incomeWaterYear = (TextView) findViewById(R.id.income_water_year);
		incomeWaterTime = (TextView) findViewById(R.id.income_water_time);
		incomeWaterPay = (TextView) findViewById(R.id.income_water_pay);
		incomeWaterAward = (TextView) findViewById(R.id.income_water_award);
	}

	public void setData(IncomeWater water) {
		incomeWaterCredits.setText(water.getConsumepoint()+"点券");
		incomeWaterAward.setText(water.getContent());
		if (water.getType() == 1) {
			incomeWaterPay.setTextColor(Color.parseColor("#ff6262"));
			incomeWaterPay.setText("支出");
		} else {
			incomeWaterPay.setTextColor(Color.parseColor("#32bcaa"));
			incomeWaterPay.setText("收入");
		}
		String time = FormatDate(water.getTime(), "yyyy-MM-dd HH:mm");
		// A string that fails to parse comes back unformatted and may be shorter than 16
		// characters. It is then shown whole, with an empty year.
		if (time.length() < 16) {
			incomeWaterYear.setText("");
			incomeWaterTime.setText(time);
			return;
		}
		// The formatted value follows yyyy-MM-dd HH:mm. Indices 0–3 hold the year, 5–6 the month,
		// 8–9 the day and 11–15 the hour and minute, which become "MM.dd", a tab, then "HH:mm".
		incomeWaterYear.setText(time.substring(0, 4));
		String dateTime =   time.substring(5, 7) + "."
				+time.substring(8, 10)+ "\t" + time.substring(11, 16);
		incomeWaterTime.setText(dateTime);
	}

	/**
	 * 时间格式化
	 */
	public String FormatDate(String str, String parten) {
		// Dots become dashes so dotted input matches the dash pattern. On a parse failure the
		// dashed text is returned as it is.
		String strtime = str.replace('.', '-');
		SimpleDateFormat formatter = new SimpleDateFormat(parten);
		Date date = null;
		try {
			date = formatter.parse(strtime);
		} catch (ParseException e) {
			e.printStackTrace();
			return strtime;
		}
		return formatter.format(date);
	}

}
