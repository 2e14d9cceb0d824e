/*
 * Screen where the user types feedback and sends it through another app. The send button trims the
 * text, rejects blank input with a toast, and otherwise starts a plain-text share whose subject
 * names the feedback row and the app.
 */
package com.example.fengqilin.videoconversion;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Feedback screen: the typed text is handed on with ACTION_SEND, the way SettingActivity shares
 * the app.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        final EditText content = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means text of only spaces or newlines counts as empty.
                String text = content.getText().toString().trim();
                if (text.length() == 0) {
                    Toast.makeText(FeedbackActivity.this, getString(R.string.feedback_empty), Toast.LENGTH_SHORT).show();
                    // The screen stays open on empty input so the user can keep typing.
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The subject joins two string resources with " - " so the receiver can tell where
                // the message came from.
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_feedback) + " - " + getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(intent);
                // Finishing after the hand-off means Back from the chosen app does not return to
                // this screen.
                finish();
            }
        });
    }
}
