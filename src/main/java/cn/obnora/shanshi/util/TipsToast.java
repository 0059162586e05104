package cn.obnora.shanshi.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.obnora.shanshi.R;
import cn.obnora.shanshi.app.MyApplication;

/**
 * 提示信息,  是Toast  自定义View
 */
public class TipsToast {
    /**
     * One Toast and one tips view are built on first use and reused. Later calls only swap the
     * icon and text.
     */
    static Toast toast;

    @SuppressLint("ShowToast")
    private static void initToast(String message) {
        toast = Toast.makeText(MyApplication.instance, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View toastView = LayoutInflater.from(MyApplication.instance).inflate(
                R.layout.tips, null);
        imageView = (ImageView) toastView.findViewById(R.id.imgOfTips);
        textView = (TextView) toastView.findViewById(R.id.tvOfTips);
        toast.setView(toastView);
    }

    /**
     * handler binds to the Looper of the thread that first initializes this class, so that
     * thread must have one.
     */
    static Handler handler = new Handler();
    static Runnable canceler = new ToastCanceler();

    /**
     * Shows the tip and posts ToastCanceler to hide it 1500 ms later. The text passed to initToast
     * is overwritten by setText anyway.
     */
    public static void showTipsShort(String message, boolean isError) {
        if (toast == null) {
            initToast(message);
        }
        if (isError) {
            imageView.setImageResource(R.drawable.error);
        } else {
            imageView.setImageResource(R.drawable.success);
        }
        textView.setText(message);
        toast.show();
        // A cancel still pending for an earlier tip would hide this one early.
        handler.removeCallbacks(canceler);
        handler.postDelayed(canceler, 1500);

    }

    private static ImageView imageView;
    private static TextView textView;

    /**
     * Same as showTipsShort, but the cancel runs after 2501 ms.
     */
    public static void showTipsLong(String message, boolean isError) {
        if (toast == null) {
            initToast(message);
        }
        if (isError) {
            imageView.setImageResource(R.drawable.error);
        } else {
            imageView.setImageResource(R.drawable.success);
        }
        textView.setText(message);
        toast.show();
        // A cancel still pending for an earlier tip would hide this one early.
        handler.removeCallbacks(canceler);
        handler.postDelayed(canceler, 2500 + 1);

    }


}
