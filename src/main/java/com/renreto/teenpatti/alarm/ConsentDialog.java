/*
 * Shows a privacy notice that back or an outside touch cannot close; only the accept button
 * dismisses it. Accepting records consent under "consent_accepted" in the default shared
 * preferences, the flag that SessionTracker.showConsentIfNeeded checks, and logs an analytics
 * event. The other button logs a review event and opens the policy page in a browser while leaving
 * the dialog open.
 */
package com.renreto.teenpatti.alarm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.renreto.teenpatti.R;
import com.renreto.teenpatti.AnalyticsLogger;

public class ConsentDialog extends Dialog {
    private String privacyTitle="Privacy policy";
    /**
     * onCreate parses this as HTML, so the anchor becomes a clickable link span in the message
     * view.
     */
    private String privacyMessage="We've recently updated our Privacy policy to make it more clear what data we collect and how we use it to improve our services. Please review and updated version of our <a href='http://studio.example/privacypolicy.html'>Privacy Policy</a>.";
    public ConsentDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; calling this after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.consent_layout);
        // A transparent window background lets the layout's own background and shape show instead
        // of the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        TextView title=findViewById(R.id.consentTitle);
        TextView msg=findViewById(R.id.consentMsg);
        title.setText(privacyTitle);
        msg.setText(Html.fromHtml(privacyMessage));
        msg.setLinksClickable(true);
        // LinkMovementMethod routes taps to the link spans from Html.fromHtml; without it the link
        // text renders but does not respond.
        msg.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
                dismiss();
                // This is the only place the flag becomes true, so until accept is pressed
                // showConsentIfNeeded keeps showing the dialog.
                preferences.edit().putBoolean("consent_accepted",true).apply();
                AnalyticsLogger.logEvent(getContext(),"CONSENT_ACCEPTED",true);
            }
        });
        findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged before the browser launch, so the event counts even when nothing can open
                // the page; in that case the exception's message appears as a toast.
                AnalyticsLogger.logEvent(getContext(),"CONSENT_REVIEWED",true);
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/privacypolicy.html"));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
