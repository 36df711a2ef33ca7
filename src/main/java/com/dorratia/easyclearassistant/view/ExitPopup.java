/*
 * Shows a full-screen confirmation popup centred over a given view and passes its two buttons on
 * to an ExitListener. The constructor inflates the dialog layout and makes this popup the click
 * handler of both buttons. show sets the listener before displaying, and onClick dispatches by
 * view id. Staying notifies the listener and dismisses the popup, while exiting only notifies the
 * listener and leaves closing to it.
 */
package com.dorratia.easyclearassistant.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dorratia.easyclearassistant.R;

/**
 * 退出app的弹框
 */

public final class ExitPopup extends PopupWindow implements View.OnClickListener {
    private ExitListener listener;
    private final Context context;

    public ExitPopup(Context mContext) {
        super(mContext);
        context = mContext;
        // With clipping off and no background, the MATCH_PARENT content may extend past the screen
        // bounds.
        setClippingEnabled(false);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_exit_app, null);
        setContentView(view);
        view.findViewById(R.id.tv_exit).setOnClickListener(this);
        view.findViewById(R.id.tv_not_exit).setOnClickListener(this);
    }

    /**
     * 设置监听
     *
     */
    public final void setListener(ExitListener listener) {
        this.listener = listener;
    }

    /**
     * 显示在中间
     */
    public final void show( View view, Context mContext, ExitListener listener) {
            // A null anchor makes show do nothing, and the listener is then not replaced.
            if (view != null) {
                setListener(listener);
                showAtLocation(view, Gravity.CENTER, 0, 0);
            }
    }

    /**
     * 弹框监听
     */
    public interface ExitListener {
        void onStay();
        void onExit();
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.tv_exit:
                //退出app
                if (this.listener != null) {
                    this.listener.onExit();
                }
                break;
            case R.id.tv_not_exit:
                //留在app
                if (this.listener != null) {
                    this.listener.onStay();
                }
                this.dismiss();
                break;
            default:
                break;
        }
    }
}
