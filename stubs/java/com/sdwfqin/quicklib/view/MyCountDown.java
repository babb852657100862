// Stand-in for quicklib (com.sdwfqin.quicklib): the "send SMS code" button countdown. The button is
// disabled and shows the seconds left on the counting background, then is enabled again on the
// finished background.
package com.sdwfqin.quicklib.view;

import android.os.CountDownTimer;
import android.widget.TextView;

public class MyCountDown extends CountDownTimer {

    private final TextView view;
    private final int countingBg;
    private final int finishedBg;

    public MyCountDown(TextView view, long millisInFuture, long countDownInterval, int countingBg, int finishedBg) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.countingBg = countingBg;
        this.finishedBg = finishedBg;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setBackgroundResource(countingBg);
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setBackgroundResource(finishedBg);
        view.setText("重新获取");
    }
}
