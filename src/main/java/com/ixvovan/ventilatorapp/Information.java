package com.ixvovan.ventilatorapp;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/**
 * Shows three link texts. Each gets LinkMovementMethod so its links respond to taps, and has its
 * underline paint flag cleared.
 */
public class Information extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.information);

        TextView httpText = (TextView)findViewById(R.id.user_manual);
        httpText.setMovementMethod(LinkMovementMethod.getInstance());
        httpText.setPaintFlags(httpText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

        TextView zoll = (TextView)findViewById(R.id.zoll_website);
        zoll.setPaintFlags(zoll.getPaintFlags() &~Paint.UNDERLINE_TEXT_FLAG);
        zoll.setMovementMethod(LinkMovementMethod.getInstance());

        TextView privacyText = (TextView)findViewById(R.id.privacy_policy);
        privacyText.setPaintFlags(privacyText.getPaintFlags() &~Paint.UNDERLINE_TEXT_FLAG);
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
