/*
 * Answers a chat query from a fixed set of phrase and reply pairs read from the raw JSON resource
 * school_of_business, and keeps an in-memory log of entries. getResponse reloads and parses the
 * resource on every call. It returns the reply of the first pair whose phrase occurs in the query
 * and records the exchange in the log. A null result means no pair matched.
 */
package com.example.masomobora.Artificial_Intelligence;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.example.masomobora.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationSkills extends AppCompatActivity {
    private final Context context;
    /**
     * Grows for the object's whole lifetime; only clearConversationLog empties it.
     */
    private final List<Conversation> conversationLog;

    public ConversationSkills(Context context) {
        this.context = context;
        this.conversationLog = new ArrayList<>();
    }

    public void clearConversationLog() {
        conversationLog.clear();
    }

    /**
     * The text goes into the Conversation's first slot and the speaker label into the second.
     */
    public void addToConversationLog(String text, String user) {
        Conversation conversation = new Conversation(text, user);
        conversationLog.add(conversation);
    }

    public String getResponse(String query) {
        List<Conversation> predefinedResponses = getPredefinedResponses();
        for (Conversation response : predefinedResponses) {
            // Case-insensitive substring test in file order: with a pair whose phrase is
            // "library", the query "Where is the Library?" matches, and later pairs are never
            // checked.
            if (query.toLowerCase().contains(response.getUSER().toLowerCase())) {
                addToConversationLog(query, response.getSENSEI());
                return response.getSENSEI();
            }
        }
        // Also reached when the resource failed to load, because an empty list never matches.
        return null;
    }

    private List<Conversation> getPredefinedResponses() {
        List<Conversation> predefinedResponses = new ArrayList<>();

        try {
            Resources resources = context.getResources();
            InputStream inputStream = resources.openRawResource(R.raw.school_of_business);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, StandardCharsets.UTF_8);

            JSONArray responsesArray = new JSONArray(json);
            for (int i = 0; i < responsesArray.length(); i++) {
                JSONObject responseObject = responsesArray.getJSONObject(i);

                String user = responseObject.getString("user");
                String botResponse = responseObject.getString("botResponse");

                predefinedResponses.add(new Conversation(user, botResponse));
            }
        } catch (IOException | JSONException e) {
            Log.e("ConversationSkills", "Error reading JSON file", e);
        }

        return predefinedResponses;
    }
}
