/*
 * Turns the two contact views into shortcuts: each tap builds a view intent for a fixed chat or
 * profile link and tries the matching app first.
 */
package com.example.masomobora;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Contact screen that every drawer's "Contact us" item opens: one view opens WhatsApp, the other
 * Instagram.
 */
public class Contact_Us extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        View whatsappView = findViewById(R.id.whatsappView);
        View instagramView = findViewById(R.id.instagramView);
        whatsappView.setOnClickListener(v -> openWhatsApp());
        instagramView.setOnClickListener(v -> openInstagram());
    }

    private void openWhatsApp() {
        String phoneNumber = "254700000000";
        String message = "Dear Support Team...\n(*Text your message below*)\n\n";
        // Uri.encode escapes the line breaks and other reserved characters, so the whole message
        // stays inside the text query parameter.
        String url = "https://wa.me/" + phoneNumber + "?text=" + Uri.encode(message);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Pinning the intent to the app means that on a device without it, startActivity throws;
        // the catch swallows that, so the tap does nothing.
        intent.setPackage("com.whatsapp");
        try {
            startActivity(intent);
        } catch (Exception e) {
            // WhatsApp not available; ignore
        }
    }

    private void openInstagram() {
        // The _u path goes only to the app, because the package is set below. If that start
        // throws, the fallback uses the plain profile path with no package, so any handler such as
        // a browser can open it.
        Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/_u/example_app"));
        instagramIntent.setPackage("com.instagram.android");
        try {
            startActivity(instagramIntent);
        } catch (Exception e) {
            // If the Instagram app is not installed, open it from the browser
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example_app")));
        }
    }
}
