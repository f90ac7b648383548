/*
 * Runs the chat screen. A typed query is answered first by ConversationSkills' local phrase list;
 * if nothing matches, a background lookup fetches a page introduction from English Wikipedia.
 * Every line shown, from either side, goes through updateChat, which records it in the
 * ConversationSkills log and appends it to one scrolling TextView as HTML. WikipediaApiTask
 * fetches off the main thread and passes the raw JSON back through onPostExecute on the main
 * thread. Tapping the chat copies its whole text to the clipboard.
 */
package com.example.masomobora.Artificial_Intelligence;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import com.example.masomobora.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class Sensei extends AppCompatActivity {
    private static final String WIKIPEDIA_API_URL = "https://en.wikipedia.org/w/api.php";
    private static final String TAG = Sensei.class.getSimpleName();

    private TextView chatTextView;
    private EditText editText;
    private Button sendButton;
    private ScrollView scrollView;

    /**
     * Created in onCreate before the greeting is shown, because updateChat writes into its log.
     */
    private ConversationSkills conversationSkills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sensei);

        chatTextView = findViewById(R.id.chatTextView);
        editText = findViewById(R.id.editText);
        sendButton = findViewById(R.id.sendButton);
        scrollView = findViewById(R.id.scrollView);

        conversationSkills = new ConversationSkills(this);

        // Add initial Sensei's greeting
        updateChat("Hello! I'm Sensei. How can I assist you today?", Conversation.SENSEI);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendQuery();
            }
        });

        chatTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTextViewClick(v);
            }
        });
    }

    /**
     * Copies everything shown in the chat, not a single message.
     */
    public void onTextViewClick(View view) {
        TextView textView = (TextView) view;
        CharSequence text = textView.getText();

        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboardManager.setPrimaryClip(clip);

        Toast.makeText(this, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
    }

    private void sendQuery() {
        String query = editText.getText().toString();
        // Empty input does nothing and leaves the field as it is.
        if (!query.isEmpty()) {
            updateChat(query, Conversation.USER);
            String response = conversationSkills.getResponse(query);

            if (response != null) {
                updateChat(response, Conversation.SENSEI);
            } else {
                // The field is cleared right after this call, before the reply arrives and is
                // appended later.
                new WikipediaApiTask(this).execute(query);
            }
            editText.getText().clear();
        }
    }

    private void updateChat(String text, String user) {
        conversationSkills.addToConversationLog(text, user);

        // The existing content is flattened to plain text and its newlines turned into <br/> tags,
        // because fromHtml would otherwise collapse them; each call rebuilds the whole view from
        // this string plus the new entry.
        String currentText = chatTextView.getText().toString().replace("\n", "<br/>");
        // Text that is not JSON passes through cleanWikipediaResult unchanged, so user lines and
        // local replies show as typed.
        String cleanedText = JsonParser.cleanWikipediaResult(text).replace("\n", "<br/>");

        chatTextView.setText(
                HtmlCompat.fromHtml(
                        currentText + "<br/><br/><br/>" + cleanedText,
                        HtmlCompat.FROM_HTML_MODE_LEGACY
                )
        );

        // Scrolls down so the newest entry stays in view.
        scrollView.fullScroll(View.FOCUS_DOWN);
    }

    /**
     * Static and holding only a weak reference, so a pending request does not keep a closed screen
     * in memory.
     */
    private static class WikipediaApiTask extends AsyncTask<String, Void, String> {
        private final WeakReference<Sensei> senseiWeakReference;

        WikipediaApiTask(Sensei sensei) {
            this.senseiWeakReference = new WeakReference<>(sensei);
        }

        @Override
        protected String doInBackground(String... params) {
            String query = params[0];

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;
            String jsonResponse;

            try {
                // exintro and explaintext are sent as flags with no value, asking for the page
                // introduction as plain text; the whole query is sent as the page title rather
                // than as a search term.
                Uri builtUri = Uri.parse(WIKIPEDIA_API_URL).buildUpon()
                        .appendQueryParameter("action", "query")
                        .appendQueryParameter("format", "json")
                        .appendQueryParameter("prop", "extracts")
                        .appendQueryParameter("exintro", "")
                        .appendQueryParameter("explaintext", "")
                        .appendQueryParameter("titles", query)
                        .build();

                URL url = new URL(builtUri.toString());

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();
                if (inputStream == null) {
                    // Nothing to do.
                    return null;
                }
                reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so each line gets one back.
                    buffer.append(line).append("\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.
                    return null;
                }
                jsonResponse = buffer.toString();
            } catch (IOException e) {
                Log.e(TAG, "Error ", e);
                // A null from any path here makes onPostExecute show the failure message.
                return null;
            } finally {
                // Runs on every exit, including the early returns, so the connection and the
                // reader are released each time.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Log.e(TAG, "Error closing stream", e);
                    }
                }
            }

            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Sensei sensei = senseiWeakReference.get();
            // The activity may be gone or finishing when the request completes; in that case the
            // result is dropped.
            if (sensei != null && !sensei.isFinishing()) {
                if (result != null) {
                    // Cleaning here and again inside updateChat does no harm: the formatted text
                    // is not JSON, so the second pass returns it unchanged.
                    String cleanedResult = JsonParser.cleanWikipediaResult(result);
                    sensei.updateChat(cleanedResult, Conversation.SENSEI);
                } else {
                    sensei.updateChat("Wikipedia API request failed", Conversation.SENSEI);
                }
            }
        }
    }
}
