/*
 * Shows a full-screen agreement popup whose text links to the user agreement and privacy pages,
 * and reports the user's choice to the Context that created it. The constructor inflates the
 * layout and wires both buttons to this popup. show rebuilds the styled text through applySpans
 * each time before displaying it. onClick reports agree or refuse only when that Context
 * implements ProtocolListener. Neither button dismisses the popup, so the listener must do so.
 */
package com.dorratia.easyclearassistant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorratia.easyclearassistant.R;
import com.dorratia.easyclearassistant.subactivity.WebActivity;

/**
 * 协议popup
 */

public final class ProtocolPopup extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private final TextView contentView;
    private final View agreeButton;
    private final View refuseButton;

    public ProtocolPopup(Context mContext) {
        super(mContext);
        context = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_protocol, null);
        contentView = view.findViewById(R.id.tv_protocol_content);
        agreeButton = view.findViewById(R.id.tv_agree);
        refuseButton = view.findViewById(R.id.tv_refuse);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setClippingEnabled(false);
        setBackgroundDrawable(null);
    }

    // 给协议名加链接和颜色，给欢迎语和提示语加粗
    private final void applySpans() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String string = context.getString(R.string.protocol_content);
        // Each of these four phrases must occur in protocol_content, because the spans below use
        // these start offsets directly and indexOf yields the first occurrence.
        int welcomeStart = string.indexOf("欢迎");
        int agreementStart = string.indexOf("《软件许可以及服务协议》");
        int privacyStart = string.indexOf("《隐私保护指引》");
        int hintStart = string.indexOf("如您同意，请点击“同意”");
        // Tapping a link opens the matching bundled HTML asset in WebActivity under the given page
        // title.
        ClickableSpan userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.companion.launch(context, "file:///android_asset/快捷清理助手用户协议-新.html", "用户协议");
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebActivity.companion.launch(context, "file:///android_asset/快捷清理助手隐私政策-新.html", "隐私说明");
            }
        };
        // A span object can be attached only once, so the two links and the two bold phrases need
        // separate instances even though their styling is identical.
        ForegroundColorSpan userAgreementColor = new ForegroundColorSpan(Color.parseColor("#1CD28B"));
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(Color.parseColor("#1CD28B"));
        StyleSpan welcomeBold = new StyleSpan(Typeface.BOLD);
        StyleSpan hintBold = new StyleSpan(Typeface.BOLD);
        builder.append(string);
        // 12 and 8 are the lengths of the two bracketed names including their 《》 marks, so each
        // link and colour covers the full name.
        int agreementEnd = agreementStart + 12;
        builder.setSpan(userAgreementSpan, agreementStart, agreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int privacyEnd = privacyStart + 8;
        builder.setSpan(privacySpan, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(userAgreementColor, agreementStart, agreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(privacyColor, privacyStart, privacyEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(welcomeBold, welcomeStart, welcomeStart + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // 12 is the length of 如您同意，请点击“同意” and 2 is the length of 欢迎.
        builder.setSpan(hintBold, hintStart, hintStart + 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans, and the transparent
        // highlight hides the tinted background a tapped link would otherwise show.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(builder);
    }

    /**
     * 显示
     */
    public final void show(View parent) {
        // Spans are rebuilt from the string resource on every show, replacing the previous text.
        applySpans();
        // At offset 0,0 the full-size popup sits at the window origin.
        showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_agree) {
            // The listener is the constructor's Context itself; if it does not implement
            // ProtocolListener, a tap on either button does nothing.
            if (context instanceof ProtocolPopup.ProtocolListener) {
                ((ProtocolPopup.ProtocolListener) context).onAgree();
            }
        } else if (id == R.id.tv_refuse && (context instanceof ProtocolPopup.ProtocolListener)) {
            ((ProtocolPopup.ProtocolListener) context).onRefuse();
        }

    }

    /**
     * 同意与拒绝的回调
     */
    public interface ProtocolListener {
        void onAgree();
        void onRefuse();
    }
}
