// Stand-in for Android-PickerView 4.x (not served): a time picker shown over the bottom of the
// activity, with a wheel per shown column (year, month, day, hours, minutes, seconds) kept inside the
// builder's range; returnData hands the picked time to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

import app.wheel.adapter.WheelAdapter;

/**
 * Builds its whole view tree in the constructor, wiring up either a custom layout or a
 * cancel/confirm bar, then finds or creates six wheels. Year, month and day adapters are limited
 * to the start–end range, and months and days are refilled whenever the year or month wheel
 * changes. show() adds the tree over the activity's decor view and dismiss() removes it.
 */
public class TimePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    private final PickerOptions options;
    private final Context context;
    private final FrameLayout rootView;
    private final WheelView[] wheels = new WheelView[6];
    private final Calendar start;
    private final Calendar end;
    private boolean showing;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        start = copyOr(options.startDate, 1900, Calendar.JANUARY, 1);
        end = copyOr(options.endDate, 2100, Calendar.DECEMBER, 31);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> dismiss());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        ViewGroup wheelParent = null;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
            View timepicker = custom.findViewById(idOf("timepicker"));
            if (timepicker instanceof ViewGroup) {
                wheelParent = (ViewGroup) timepicker;
            }
        } else {
            content.addView(createButtons());
        }
        if (wheelParent == null) {
            wheelParent = new LinearLayout(context);
            ((LinearLayout) wheelParent).setOrientation(LinearLayout.HORIZONTAL);
            content.addView(wheelParent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setUpWheels(wheelParent);
        setDate(options.date);
    }

    private View createButtons() {
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return bar;
    }

    private int idOf(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static Calendar copyOr(Calendar source, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        if (source != null) {
            c.setTimeInMillis(source.getTimeInMillis());
        } else {
            c.set(year, month, day);
        }
        return c;
    }

    private void setUpWheels(ViewGroup parent) {
        String[] labels = {options.labelYear, options.labelMonth, options.labelDay,
                options.labelHours, options.labelMinutes, options.labelSeconds};
        for (int i = 0; i < 6; i++) {
            int id = idOf(WHEEL_IDS[i]);
            View found = id != 0 ? parent.findViewById(id) : null;
            WheelView wheel;
            if (found instanceof WheelView) {
                wheel = (WheelView) found;
            } else {
                wheel = new WheelView(context);
                if (id != 0) {
                    wheel.setId(id);
                }
                parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            boolean shown = options.type == null || (i < options.type.length && options.type[i]);
            wheel.setVisibility(shown ? View.VISIBLE : View.GONE);
            wheel.setCyclic(options.cyclic);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLabel(labels[i]);
            wheel.isCenterLabel(options.isCenterLabel);
            wheel.setDividerColor(options.dividerColor);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setTextXOffset(options.textXOffset[i]);
            wheels[i] = wheel;
        }
        wheels[0].setOnItemSelectedListener(index -> updateDays(true));
        wheels[1].setOnItemSelectedListener(index -> updateDays(false));
        wheels[3].setAdapter(new NumericWheelAdapter(0, 23));
        wheels[4].setAdapter(new NumericWheelAdapter(0, 59));
        wheels[5].setAdapter(new NumericWheelAdapter(0, 59));
    }

    /** Shows this time (clamped to the range), or now when null. */
    public void setDate(Calendar date) {
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTimeInMillis(date.getTimeInMillis());
        }
        if (c.before(start)) {
            c.setTimeInMillis(start.getTimeInMillis());
        } else if (c.after(end)) {
            c.setTimeInMillis(end.getTimeInMillis());
        }
        wheels[0].setAdapter(new NumericWheelAdapter(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        wheels[0].setCurrentItem(c.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        fillMonths(c.get(Calendar.MONTH) + 1);
        fillDays(c.get(Calendar.DAY_OF_MONTH));
        wheels[3].setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
        wheels[4].setCurrentItem(c.get(Calendar.MINUTE));
        wheels[5].setCurrentItem(c.get(Calendar.SECOND));
    }

    private int value(int wheel) {
        return (Integer) wheels[wheel].getAdapter().getItem(wheels[wheel].getCurrentItem());
    }

    private void fillMonths(int wanted) {
        int year = value(0);
        int first = year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int last = year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        wheels[1].setAdapter(new NumericWheelAdapter(first, last));
        wheels[1].setCurrentItem(Math.max(first, Math.min(last, wanted)) - first);
    }

    private void fillDays(int wanted) {
        int year = value(0);
        int month = value(1);
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int first = 1;
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            first = start.get(Calendar.DAY_OF_MONTH);
        }
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            last = end.get(Calendar.DAY_OF_MONTH);
        }
        wheels[2].setAdapter(new NumericWheelAdapter(first, last));
        wheels[2].setCurrentItem(Math.max(first, Math.min(last, wanted)) - first);
    }

    private void updateDays(boolean yearChanged) {
        int day = value(2);
        if (yearChanged) {
            fillMonths(value(1));
        }
        fillDays(day);
    }

    /** Hands the picked time to the listener. */
    public void returnData() {
        if (options.timeSelectListener == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
        // The view argument is always null here, whereas the library passes the view that was
        // given to show(View).
        options.timeSelectListener.onTimeSelect(c.getTime(), null);
    }

    public void show() {
        if (showing || !(context instanceof Activity)) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        showing = false;
    }

    /** Whole numbers from min to max. */
    private static final class NumericWheelAdapter implements WheelAdapter<Integer> {
        private final int min;
        private final int max;

        NumericWheelAdapter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public Integer getItem(int position) {
            return position >= 0 && position < getItemsCount() ? min + position : 0;
        }
    }
}
