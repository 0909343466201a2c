/*
 * A full-width popup holding five number wheels (year, month, day, hour, minute) set up from a
 * given or current date. The day wheel's adapter is kept so that a year or month change can reset
 * its maximum. The wheel's data observer then pulls the selected day back into range. Pressing OK
 * reads each wheel index back into a value, zero-pads every field except the year, passes all five
 * to the listener and closes. Cancel only closes.
 */
package com.example.steward.androidlib.ui.widget.wheelview;

import android.app.Activity;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.steward.androidlib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间选择弹窗：年、月、日（可选时、分）滚轮，点“确定”把选中的值回调给 OnDateClickListener，
 * 月、日、时、分都补足两位（如 "05"）。初始时间为 null 时显示当前时间。
 */
public class SelectData extends PopupWindow {

    /**
     * 选中时间回调
     */
    public interface OnDateClickListener {
        /**
         * Year is unpadded; month, day, hour and minute are always two digits.
         */
        void onClick(String year, String month, String day, String hour, String minute);
    }

    /**
     * Year wheel range; wheel index 0 stands for START_YEAR.
     */
    private static final int START_YEAR = 1990;
    private static final int END_YEAR = 2100;

    private OnDateClickListener mDateClickListener;
    private final WheelView mYear;
    private final WheelView mMonth;
    private final WheelView mDay;
    private final WheelView mHour;
    private final WheelView mMinute;
    private final NumericAdapter mDayAdapter;

    /**
     * @param activity 所在页面
     * @param isShowTime 是否显示时、分滚轮（不显示时回调初始时间的时、分）
     * @param date 初始时间，为 null 时取当前时间
     */
    public SelectData(Activity activity, boolean isShowTime, Date date) {
        // Focusable and outside-touchable with a background set, so touches outside or the back
        // key dismiss the popup.
        super(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.select_data_popwindow, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        // Only the year is clamped to the wheel range; a date in 1985 opens on 1990 with its own
        // month and day.
        int year = Math.max(START_YEAR, Math.min(END_YEAR, calendar.get(Calendar.YEAR)));

        mYear = (WheelView) view.findViewById(R.id.select_data_year);
        mMonth = (WheelView) view.findViewById(R.id.select_data_month);
        mDay = (WheelView) view.findViewById(R.id.select_data_day);
        mHour = (WheelView) view.findViewById(R.id.select_data_hour);
        mMinute = (WheelView) view.findViewById(R.id.select_data_minute);

        mYear.setViewAdapter(new NumericAdapter(activity, START_YEAR, END_YEAR, "%d", activity.getString(R.string.select_data_year)));
        mMonth.setViewAdapter(new NumericAdapter(activity, 1, 12, "%02d", activity.getString(R.string.select_data_month)));
        // The initial day range comes from the (clamped) year and the date's month, so Feb 2024
        // opens with 1–29.
        mDayAdapter = new NumericAdapter(activity, 1, getDaysOfMonth(year, calendar.get(Calendar.MONTH) + 1), "%02d",
                activity.getString(R.string.select_data_day));
        mDay.setViewAdapter(mDayAdapter);
        mHour.setViewAdapter(new NumericAdapter(activity, 0, 23, "%02d", activity.getString(R.string.select_data_hour)));
        mMinute.setViewAdapter(new NumericAdapter(activity, 0, 59, "%02d", activity.getString(R.string.select_data_minute)));

        // Wheel indices are offsets from each adapter's minimum: 2024 becomes index 34, and the
        // zero-based Calendar.MONTH maps directly onto months 1–12.
        mYear.setCurrentItem(year - START_YEAR);
        mMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        mDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        mHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        mMinute.setCurrentItem(calendar.get(Calendar.MINUTE));
        // Hidden wheels keep their initial hour and minute, and those values are still reported on
        // OK.
        if (!isShowTime) {
            mHour.setVisibility(View.GONE);
            mMinute.setVisibility(View.GONE);
        }

        // 年、月变化时更新当月天数
        OnWheelChangedListener daysUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Shrinking the day range makes the day wheel clamp its item: Jan 31 to Feb 2023
                // gives max 28, so index 30 becomes 27 (the 28th).
                mDayAdapter.setMax(getDaysOfMonth(START_YEAR + mYear.getCurrentItem(), mMonth.getCurrentItem() + 1));
            }
        };
        mYear.addChangingListener(daysUpdater);
        mMonth.addChangingListener(daysUpdater);

        view.findViewById(R.id.select_data_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.select_data_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDateClickListener != null) {
                    // Indices become values: month index 4 is reported as "05", and hour index 9
                    // as "09".
                    mDateClickListener.onClick(
                            String.valueOf(START_YEAR + mYear.getCurrentItem()),
                            format2(mMonth.getCurrentItem() + 1),
                            format2(mDay.getCurrentItem() + 1),
                            format2(mHour.getCurrentItem()),
                            format2(mMinute.getCurrentItem()));
                }
                // The popup closes whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setDateClickListener(OnDateClickListener listener) {
        mDateClickListener = listener;
    }

    private static String format2(int value) {
        // A fixed locale keeps the digits independent of the device default locale.
        return String.format(Locale.CHINA, "%02d", value);
    }

    private static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time fields, so only the year, month and day set next
        // matter.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum respects leap years: (2024, 2) gives 29 and (2023, 2) gives 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 数字滚轮适配器：显示 min..max，带单位后缀（如 "05月"）
     */
    private static class NumericAdapter implements WheelViewAdapter {
        private final Activity context;
        private final int min;
        /**
         * Mutable only for the day wheel, which setMax changes.
         */
        private int max;
        private final String format;
        private final String label;
        /**
         * Registered wheels, told through onChanged when max changes.
         */
        private final List<DataSetObserver> observers = new ArrayList<>();

        NumericAdapter(Activity context, int min, int max, String format, String label) {
            this.context = context;
            this.min = min;
            this.max = max;
            this.format = format;
            this.label = label;
        }

        void setMax(int max) {
            // Observers are notified only on a real change, so re-selecting a month with the same
            // length does not redraw.
            if (this.max != max) {
                this.max = max;
                for (DataSetObserver observer : observers) {
                    observer.onChanged();
                }
            }
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observers.add(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observers.remove(observer);
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            // Padding cells use the same styled TextView with no text, so they match the height of
            // real rows.
            TextView view = getTextView(convertView);
            view.setText("");
            return view;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView view = getTextView(convertView);
            // Item index i shows min + i in the given format followed by the label, so index 4 on
            // the month wheel shows "05" plus the month label.
            view.setText(String.format(Locale.CHINA, format, min + index) + label);
            return view;
        }

        @Override
        public int getItemsCount() {
            // The range includes both ends: 1..12 gives 12 and 0..59 gives 60.
            return max - min + 1;
        }

        private TextView getTextView(View convertView) {
            // Views passed back for reuse are TextViews created here, so they are re-texted
            // instead of rebuilt.
            if (convertView instanceof TextView) {
                return (TextView) convertView;
            }
            TextView view = new TextView(context);
            // 10dp of vertical padding makes up most of the row height that WheelView measures
            // from item 0.
            int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
            view.setPadding(0, padding, 0, padding);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setTextColor(context.getResources().getColor(R.color.wheel_text));
            return view;
        }
    }
}
