/*
 * Configures the information screen's three link texts when the screen is created.
 */
package com.ixvovan.ventilatorapp;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

/**
 * Shows three link texts. Each gets LinkMovementMethod so its links respond to taps. A link span
 * underlines its text whatever the paint flags say, so each link is also swapped for one that draws
 * no underline.
 */
public class Information extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);

        TextView httpText = findViewById(R.id.user_manual);
        httpText.setMovementMethod(LinkMovementMethod.getInstance());
        httpText.setPaintFlags(httpText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        TextView zoll = findViewById(R.id.zoll_website);
        zoll.setPaintFlags(zoll.getPaintFlags() &~Paint.UNDERLINE_TEXT_FLAG);
        zoll.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privacyText = findViewById(R.id.privacy_policy);
        privacyText.setPaintFlags(privacyText.getPaintFlags() &~Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());

        // Runs after setMovementMethod, which makes each TextView hold its text as Spannable; the
        // cast depends on that order.
        for (TextView text : new TextView[]{httpText, zoll, privacyText})
            dropUnderline((Spannable) text.getText());
    }

    /**
     * Replaces each URLSpan with one that has the same URL, range and flags, whose draw state
     * keeps the link colour from super but turns underlining off. getSpans returns an array, so
     * removing spans inside the loop does not disturb the iteration.
     */
    private static void dropUnderline(Spannable links) {
        for (URLSpan link : links.getSpans(0, links.length(), URLSpan.class)) {
            links.setSpan(new URLSpan(link.getURL()) {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setUnderlineText(false);
                }
            }, links.getSpanStart(link), links.getSpanEnd(link), links.getSpanFlags(link));
            links.removeSpan(link);
        }
    }
}
