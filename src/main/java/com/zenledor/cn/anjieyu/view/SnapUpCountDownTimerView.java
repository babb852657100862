/*
 * Shows a days, hours, minutes and seconds countdown as eight single-digit TextViews inflated into
 * this LinearLayout, sized from a layout attribute. setTime checks the start values and writes
 * each digit. start runs a Timer that sends a message to a Handler once per second, and the
 * Handler calls countDown on the thread that built the view. countDown takes one second off by
 * decrementing digits from the seconds upward, borrowing from the next unit only when a lower one
 * wraps. When every unit wraps from zero it shows a toast, stops the timer and resets the display
 * to zeros.
 */
package com.zenledor.cn.anjieyu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenledor.cn.anjieyu.R;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 显示抢购页的时间倒计时，格式如下：天 时 分 秒
 * 00:00:00
 */
public class SnapUpCountDownTimerView extends LinearLayout {
    /**
     * Non-null only while a countdown is running; start and stop use it as the running flag.
     */
    private Timer timer;
    private Context context;

    public SnapUpCountDownTimerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;


        // The layout is inflated with this view as its parent, so its children are looked up from
        // the returned view.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_countdowntimer, this);
        tv_day_decade = view.findViewById(R.id.tv_day_decade);
        tv_day_unit = view.findViewById(R.id.tv_day_unit);
        tv_hour_decade = view.findViewById(R.id.tv_hour_decade);
        tv_hour_unit = view.findViewById(R.id.tv_hour_unit);
        tv_min_decade = view.findViewById(R.id.tv_min_decade);
        tv_min_unit = view.findViewById(R.id.tv_min_unit);
        tv_sec_decade = view.findViewById(R.id.tv_sec_decade);
        tv_sec_unit = view.findViewById(R.id.tv_sec_unit);
//允许用户在布局文件中设置尺寸大小
        TypedArray atrType = context.obtainStyledAttributes(attrs, R.styleable.SnapUpCountDownTimerView);
        // Reads the first attribute of the styleable with a default of 12.
        // TextView.setTextSize(float) treats this value as sp.
        int textSize = atrType.getInteger(0, 12);
        atrType.recycle();
        tv_day_decade.setTextSize(textSize);
        tv_day_unit.setTextSize(textSize);
        tv_hour_decade.setTextSize(textSize);
        tv_hour_unit.setTextSize(textSize);
        tv_min_decade.setTextSize(textSize);
        tv_min_unit.setTextSize(textSize);
        tv_sec_decade.setTextSize(textSize);
        tv_sec_unit.setTextSize(textSize);
        TextView colon_sec = view.findViewById(R.id.colon_sec);
        colon_sec.setTextSize(textSize);
        TextView colon_minute = view.findViewById(R.id.colon_minute);
        colon_minute.setTextSize(textSize);
        TextView colon_hour = view.findViewById(R.id.colon_hour);
        colon_hour.setTextSize(textSize);
        TextView colon_day = view.findViewById(R.id.colon_day);
        colon_day.setTextSize(textSize);


    }

    public void start() {
        if (timer == null) {
            timer = new Timer();
            // The delay is 0, so the first second is taken off at once, and then every 1000 ms.
            // The task runs on the Timer thread, so it only posts a message to the handler.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * A cancelled Timer cannot be scheduled again. Clearing the field lets a later start create a
     * new one.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


/*-----------------------------------------------------------计时控件内容-------------------------------------------------*/

    private TextView tv_day_decade;
    private TextView tv_day_unit;
    private TextView tv_hour_decade;
    private TextView tv_hour_unit;
    private TextView tv_min_decade;
    private TextView tv_min_unit;
    private TextView tv_sec_decade;
    private TextView tv_sec_unit;
    private int day_decade;//天数的十位
    private int day_unit;//天数的个位
    private int hour_decade;
    private int hour_unit;
    private int min_decade;
    private int min_unit;
    private int sec_decade;
    private int sec_unit;

    /**
     * 设置几天几小时几分钟几秒
     */
    public void setTime(int day_total, int hour_total, int min_total, int sec_total) {
        // Hours must be 0–23 and minutes and seconds 0–59. Days are only checked to be
        // non-negative.
        if (min_total >= 60 || sec_total >= 60 || hour_total < 0 || min_total < 0 || sec_total < 0 || day_total < 0 || hour_total >= 24) {
            /**防止用户错乱使用，本计时器没有接收几天几小时等于或超过设定上限的时间*/
            throw new RuntimeException("时间格式错误,请检查你的代码");
        }
        // Splits each value into tens and units. For example, day_total 37 gives decade 3 and unit
        // 7 (37 − 30).
        this.day_decade = day_total / 10;
        this.day_unit = day_total - (day_decade * 10);

        this.hour_decade = hour_total / 10;
        this.hour_unit = hour_total - (hour_decade * 10);

        this.min_decade = min_total / 10;
        this.min_unit = min_total - (min_decade * 10);

        this.sec_decade = sec_total / 10;
        this.sec_unit = sec_total - (sec_decade * 10);


        tv_day_decade.setText("" + day_decade);
        tv_day_unit.setText("" + day_unit);

        tv_hour_decade.setText("" + hour_decade);
        tv_hour_unit.setText("" + hour_unit);

        tv_min_decade.setText("" + min_decade);
        tv_min_unit.setText("" + min_unit);

        tv_sec_decade.setText("" + sec_decade);
        tv_sec_unit.setText("" + sec_unit);
    }


    /**
     * Built with the default Handler constructor, so messages run on the looper of the thread that
     * created the view. That lets countDown update the TextViews.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    countDown();
                    break;
            }
        }

    };

    /**
     * 执行一次 减1秒
     */
    private void countDown() {
        // Works from the TextView texts, not the int fields. Because && short-circuits, a higher
        // digit is only decremented when the lower one borrowed. For example, minutes 10 and
        // seconds 00: the seconds unit wraps 0→9, the seconds decade wraps 0→5, the minutes unit
        // wraps 0→9, and the minutes decade goes 1→0, giving 09:59.
        if (isCarry4Unit(tv_sec_unit) && isCarry4Decade(tv_sec_decade)) {


            if (isCarry4Unit(tv_min_unit) && isCarry4Decade(tv_min_decade)) {


                if (isCarry4HourUnit(tv_hour_unit) && isCarry4HourDecade(tv_hour_decade)) {
                    if (isCarry4Unit(tv_day_unit) && isCarry4Decade(tv_day_decade)) {

                        // This is reached only when days, hours, minutes and seconds were all zero
                        // and wrapped. setTime then overwrites the wrapped 99 23:59:59 with zeros.
                        ToastUtils.showShort("计数完成");
                        stop();
                        setTime(0, 0, 0, 0);
                    }

                }

            }

        }


    }

    /**
     * @param tv 判断十位数是否需要借位
     */

    private boolean isCarry4Decade(TextView tv) {


        // The text must parse as an integer, or Integer.valueOf throws NumberFormatException.
        // Below zero, the tens digit of minutes or seconds wraps to 5.
        int total = Integer.valueOf(tv.getText().toString()) - 1;
        if (total < 0) {
            tv.setText(5 + "");
            return true;
        } else {
            tv.setText(total + "");
            return false;
        }

    }

    /**
     * @param tv 判断个位数是否需要借位
     */
    private boolean isCarry4Unit(TextView tv) {
        // Below zero, a units digit wraps to 9 and signals a borrow.
        int r = Integer.valueOf(tv.getText().toString()) - 1;
        if (r < 0) {
            tv.setText(9 + "");
            return true;
        } else {
            tv.setText(r + "");
            return false;
        }
    }

    private boolean isCarry4HourDecade(TextView tv) {


        // Below zero, the hours tens digit wraps to 2, so 00 hours becomes 23 together with the
        // hours unit.
        int total = Integer.valueOf(tv.getText().toString()) - 1;
        LogUtils.e("pyq" + "isCarry4Decade" + total);
        if (total < 0) {
            //借位
            tv.setText(2 + "");
            return true;
        } else {

            tv.setText(total + "");
            return false;
        }

    }

    /**
     * 小时个位借位：小时十位为0时借位后变为3（即23时），否则变为9
     *
     * @param view4Carry hour_unit
     */

    private boolean isCarry4HourUnit(TextView view4Carry) {
        int r = Integer.valueOf(view4Carry.getText().toString()) - 1;
        LogUtils.e("pyq" + "isCarry4Unit" + r);
        if (r < 0) {
            // Reads the hours tens digit before it is decremented. With 10 hours, the unit wraps
            // 0→9 and the decade then drops to 0, giving 09.
            int hourDecade = Integer.valueOf(tv_hour_decade.getText().toString());
            view4Carry.setText((hourDecade == 0 ? 3 : 9) + "");
            return true;
        } else {
            view4Carry.setText(r + "");
            return false;
        }

    }

}
