/*
 * Shows a feedback form whose subject states the rating passed in the stars extra and, on send,
 * hands the fields to an email app through a chooser. The message field must be non-empty before
 * any email app is offered.
 */
package com.ralrozo.wordsearch2018;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class SendEmailActivity extends Activity {
    // Declare Variables
    Button sendButton;
    EditText toField;
    EditText subjectField;
    EditText messageField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

System.out.println("+++++OnCreate EMAIL ");
        // The stars extra must be present; a null value would make contentEquals below throw.
        String stars = getIntent().getStringExtra("stars");


        // Retrieve layout
        setContentView(R.layout.email_layout);

        String appName = getResources().getString(R.string.app_name);

        String subject;
        // Singular only for exactly 1: stars 1 gives name: Rated 1 Star, stars 4 gives name: Rated
        // 4 Stars.
        if (stars.contentEquals("1"))
            subject = appName + ": Rated " + stars + " Star";
        else
            subject = appName + ": Rated " + stars + " Stars";

        sendButton = findViewById(R.id.buttonSend);
        toField = findViewById(R.id.editTextTo);
        subjectField = findViewById(R.id.editTextSubject);
        messageField = findViewById(R.id.editTextMessage);
        subjectField.setText(subject);

        // Capture button click
        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Retrieve data from EditText

                String toAddr = toField.getText().toString();
                // Read again at click time so user edits to the prefilled subject are sent.
                String subject = subjectField.getText().toString();
                String message = messageField.getText().toString();
                // New Intent
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                // Add recipient
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{toAddr});
                // Add subject
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                // Add Text
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                // Set type to "message/rfc822"
                emailIntent.setType("message/rfc822");

                // An empty message only shows a toast, while whitespace still counts as text; the
                // intent is built either way but only sent when text exists.
                if(message.isEmpty())
                    Toast.makeText(getBaseContext(),"Please provide your feedback",Toast.LENGTH_SHORT).show();
                else
                startActivity(Intent.createChooser(emailIntent, "Choose an Email client :"));
            }
        });
    }


}
