package com.widget.time.WheelView;

import java.util.Calendar;

import android.view.View;

import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.utils.NumericWheelAdapter;
import com.example.miaoshenghuocheng.utils.OnWheelChangedListener;
import com.example.miaoshenghuocheng.utils.WheelView;

/**
 * 送达时间选择：月、日、时、分四个滚轮(布局timepicker)
 */
public class WheelMain {

	private View view;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/** month从0开始(Calendar.MONTH)，day从1开始 */
	public void initDateTimePicker(int month, int day, int hour, int minute) {
		wv_month = (WheelView) view.findViewById(R.id.timepicker_month);
		wv_day = (WheelView) view.findViewById(R.id.timepicker_day);
		wv_hours = (WheelView) view.findViewById(R.id.timepicker_hour);
		wv_mins = (WheelView) view.findViewById(R.id.timepicker_minute);

		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);

		wv_day.setAdapter(new NumericWheelAdapter(1, daysOfMonth(month)));
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);

		wv_hours.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(hour);

		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(minute);

		// 换月份时日的个数跟着变
		wv_month.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int days = daysOfMonth(newValue);
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				if (wv_day.getCurrentItem() >= days) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		});

		int textSize = screenheight / 100 * 3;
		for (WheelView wheel : new WheelView[] { wv_month, wv_day, wv_hours, wv_mins }) {
			wheel.setCyclic(true);
			if (textSize > 0) {
				wheel.setTextSize(textSize);
			}
		}
	}

	private static int daysOfMonth(int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, month);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** 如"3月15日14:30"：不含逗号(各店的时间用逗号连接)，也不含空格(提交前会去掉空格) */
	public String getTime() {
		return (wv_month.getCurrentItem() + 1) + "月" + (wv_day.getCurrentItem() + 1) + "日"
				+ String.format("%02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
	}
}
