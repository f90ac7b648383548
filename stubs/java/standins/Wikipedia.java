/*
 * Stand-in for Wikipedia's w/api.php, Sensei's fallback: action=query&prop=extracts&titles=T
 * answers MediaWiki's JSON (query.pages.<pageid> with pageid, ns, title, extract), which
 * JsonParser.cleanWikipediaResult reads, from the short original articles in
 * stubs/wikipedia/<Title>.txt (lines starting with '#' are notes, not text). A title it doesn't
 * hold answers the shape of a missing page (query.pages."-1" with "missing").
 */
package standins;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Answers only action=query lookups, reading one text file per title and shaping the result like
 * MediaWiki's JSON; other actions get a badvalue error.
 */
final class Wikipedia {

    private final Path articles;

    Wikipedia(Path articles) {
        this.articles = articles;
    }

    StandIns.Answer answer(Map<String, String> params) throws JSONException {
        if (!"query".equals(params.get("action"))) {
            return StandIns.Answer.json(new JSONObject().put("error", new JSONObject()
                    .put("code", "badvalue")
                    .put("info", "Only action=query is served here.")));
        }
        JSONObject answer = new JSONObject().put("batchcomplete", "");
        String titles = params.getOrDefault("titles", "");
        if (titles.isEmpty()) {
            return StandIns.Answer.json(answer);
        }
        boolean extracts = Arrays.asList(params.getOrDefault("prop", "").split("\\|")).contains("extracts");
        JSONArray normalized = new JSONArray();
        JSONObject pages = new JSONObject();
        int missing = 0;
        for (String asked : titles.split("\\|")) {
            String title = normalize(asked);
            if (!title.equals(asked)) {
                normalized.put(new JSONObject().put("from", asked).put("to", title));
            }
            String text = article(title);
            if (text == null) {
                pages.put(String.valueOf(--missing), new JSONObject().put("ns", 0).put("title", title).put("missing", ""));
            } else {
                // Unlike Wikipedia's stored page ids, this one comes from the title's hash and
                // falls between 1000 and 900999.
                int pageId = 1000 + Math.floorMod(title.hashCode(), 900000);
                JSONObject page = new JSONObject().put("pageid", pageId).put("ns", 0).put("title", title);
                if (extracts) {
                    // The extract is the file's plain text, and options such as exintro or
                    // explaintext, which shape real extracts, are ignored.
                    page.put("extract", text);
                }
                pages.put(String.valueOf(pageId), page);
            }
        }
        JSONObject query = new JSONObject();
        if (normalized.length() > 0) {
            query.put("normalized", normalized);
        }
        return StandIns.Answer.json(answer.put("query", query.put("pages", pages)));
    }

    /** As MediaWiki does: underscores become spaces, and the first letter a capital. */
    private static String normalize(String title) {
        String spaced = title.replace('_', ' ').trim().replaceAll(" +", " ");
        return spaced.isEmpty() ? spaced : spaced.substring(0, 1).toUpperCase() + spaced.substring(1);
    }

    private String article(String title) {
        Path file = articles.resolve(title.replace(' ', '_') + ".txt");
        if (title.isEmpty() || title.contains("/") || !Files.isRegularFile(file)) {
            return null;
        }
        try {
            return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                    .filter(line -> !line.startsWith("#"))
                    .collect(Collectors.joining("\n"))
                    .trim();
        } catch (IOException e) {
            throw new IllegalStateException("stand-ins: cannot read " + file, e);
        }
    }
}
