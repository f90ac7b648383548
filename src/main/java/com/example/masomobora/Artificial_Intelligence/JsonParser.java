/*
 * Turns a MediaWiki query response into the text "Title: ...\n\nExtract: ..." taken from the first
 * page under query.pages; any input that is not such a JSON object comes back unchanged.
 */
package com.example.masomobora.Artificial_Intelligence;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static String cleanWikipediaResult(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if (jsonObject.has("query")) {
                JSONObject queryObject = jsonObject.getJSONObject("query");
                if (queryObject.has("pages")) {
                    JSONObject pagesObject = queryObject.getJSONObject("pages");
                    Iterator<String> keys = pagesObject.keys();
                    if (keys.hasNext()) {
                        String pageId = keys.next();
                        JSONObject pageData = pagesObject.getJSONObject(pageId);
                        // Missing fields become empty strings, so a page without an extract still
                        // gets the Title/Extract layout.
                        String title = pageData.optString("title", "");
                        String extract = pageData.optString("extract", "");
                        return "Title: " + title + "\n\nExtract: " + extract;
                    }
                }
            }
        } catch (JSONException e) {
            // Plain chat text, such as the greeting, ends up here because it is not JSON, and is
            // then returned as is.
            e.printStackTrace();
        }

        // Return the original result if unable to clean
        return jsonResponse;
    }

}
