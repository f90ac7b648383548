/*
 * Stand-in for the school backend (education/api/*.php, under the app's many host names):
 * individual accounts (sign_up.php from Sole_SignUp, login.php from Login_Activity); school-package
 * students, read from stubs/data/school_students.json since no screen creates them (loginstudent.php
 * from School_Login); the marks of the CBC quizzes (all_cbc_marks.php, kept per exam_class) and of
 * the high-school exams and the British-system quiz (form1marks.php .. form4marks.php, kept as
 * "form1" .. "form4"), read back ranked by getform1marks.php .. getform4marks.php (the mark lists);
 * and check_payment_status.php (PaymentCheckWorker), which answers what Billing holds.
 * Accounts and marks live in memory until StandIns.reset().
 */
package standins;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SchoolBackend {

    private static final String[] SIGN_UP_FIELDS = {
            "firstname", "lastname", "email", "password", "school_program", "user_phonenumber", "student_class"};
    private static final Pattern FORM_MARKS = Pattern.compile("(get)?form([1-4])marks\\.php");

    private final Billing billing;
    private final Path students;
    private final List<Map<String, String>> accounts = new ArrayList<>();
    /** phone number -> exam class or form -> posted field -> value */
    private final Map<String, Map<String, Map<String, String>>> marks = new LinkedHashMap<>();

    SchoolBackend(Billing billing, Path students) {
        this.billing = billing;
        this.students = students;
    }

    /** The posted sign-up fields of each account, oldest first. */
    public synchronized List<Map<String, String>> accounts() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> account : accounts) {
            copy.add(new LinkedHashMap<>(account));
        }
        return copy;
    }

    /** The phone number's stored marks: exam class (CBC) or "form1".."form4" -> posted field -> value. */
    public synchronized Map<String, Map<String, String>> marks(String phoneNumber) {
        Map<String, Map<String, String>> copy = new LinkedHashMap<>();
        marks.getOrDefault(phoneNumber, Map.of()).forEach((group, fields) -> copy.put(group, new LinkedHashMap<>(fields)));
        return copy;
    }

    synchronized void reset() {
        accounts.clear();
        marks.clear();
    }

    /** The answer for a school endpoint, or null when there is none of that name. */
    synchronized StandIns.Answer answer(String endpoint, Map<String, String> params) throws JSONException {
        Matcher form = FORM_MARKS.matcher(endpoint);
        if (form.matches()) {
            String group = "form" + form.group(2);
            return form.group(1) != null ? ranking(group) : storeMarks(group, params);
        }
        switch (endpoint) {
            case "sign_up.php":
                return signUp(params);
            case "login.php":
                return login(params);
            case "loginstudent.php":
                return loginStudent(params);
            case "all_cbc_marks.php":
                return storeMarks(params.getOrDefault("exam_class", ""), params);
            case "check_payment_status.php":
                return paymentStatus(params);
            default:
                return null;
        }
    }

    /** Answers a short text, which Sole_SignUp shows; refuses a missing field or a phone number already used. */
    private StandIns.Answer signUp(Map<String, String> params) {
        Map<String, String> account = new LinkedHashMap<>();
        for (String field : SIGN_UP_FIELDS) {
            String value = params.getOrDefault(field, "");
            if (value.isEmpty()) {
                return StandIns.Answer.text(400, "All fields are required");
            }
            account.put(field, value);
        }
        if (account(account.get("user_phonenumber")) != null) {
            return StandIns.Answer.text(409, "An account with this phone number already exists");
        }
        accounts.add(account);
        return StandIns.Answer.text(200, "Sign up successful");
    }

    /** Login_Activity posts firstname, lastname, phonenumber and password; all four must match one account. */
    private StandIns.Answer login(Map<String, String> params) throws JSONException {
        Map<String, String> account = account(params.get("phonenumber"));
        if (account == null
                || !account.get("firstname").equals(params.get("firstname"))
                || !account.get("lastname").equals(params.get("lastname"))
                || !account.get("password").equals(params.get("password"))) {
            return StandIns.Answer.json(new JSONObject()
                    .put("status", "error")
                    .put("message", "Invalid first name, last name, phone number or password"));
        }
        JSONObject details = new JSONObject()
                .put("firstname", account.get("firstname"))
                .put("lastname", account.get("lastname"))
                .put("user_phonenumber", account.get("user_phonenumber"))
                .put("school_program", account.get("school_program"))
                .put("student_class", account.get("student_class"));
        billing.putPaymentFields(account.get("user_phonenumber"), details);
        return StandIns.Answer.json(new JSONObject()
                .put("status", "success")
                .put("message", "Login successful")
                .put("user_details", details));
    }

    /** School_Login posts admissionnumber, password, school_program and student_class; all four must match one student. */
    private StandIns.Answer loginStudent(Map<String, String> params) throws JSONException {
        JSONArray list;
        try {
            list = new JSONObject(Files.readString(students, StandardCharsets.UTF_8)).getJSONArray("students");
        } catch (IOException e) {
            throw new IllegalStateException("stand-ins: cannot read " + students, e);
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject student = list.getJSONObject(i);
            if (student.getString("admission_number").equals(params.get("admissionnumber"))
                    && student.getString("password").equals(params.get("password"))
                    && student.getString("school_program").equalsIgnoreCase(params.getOrDefault("school_program", ""))
                    && student.getString("student_class").equalsIgnoreCase(params.getOrDefault("student_class", ""))) {
                return StandIns.Answer.json(new JSONObject()
                        .put("success", true)
                        .put("message", "Login successful")
                        .put("admission_number", student.getString("admission_number")));
            }
        }
        return StandIns.Answer.json(new JSONObject()
                .put("success", false)
                .put("message", "Invalid admission number, password, program or class"));
    }

    /** Keeps every posted field under the phone number and group; a later post of a subject replaces it. */
    private StandIns.Answer storeMarks(String group, Map<String, String> params) throws JSONException {
        String phoneNumber = params.getOrDefault("phone_number", "");
        if (phoneNumber.isEmpty() || group.isEmpty()) {
            return StandIns.Answer.json(new JSONObject()
                    .put("status", "error")
                    .put("message", "phone_number and the exam class are required"));
        }
        marks.computeIfAbsent(phoneNumber, p -> new LinkedHashMap<>())
                .computeIfAbsent(group, g -> new LinkedHashMap<>())
                .putAll(params);
        return StandIns.Answer.json(new JSONObject().put("status", "success").put("message", "Marks saved"));
    }

    /** The form's students as the mark lists read them (name, phoneNumber, totalMarks), highest total first. */
    private StandIns.Answer ranking(String group) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Map<String, String>>> student : marks.entrySet()) {
            Map<String, String> fields = student.getValue().get(group);
            if (fields == null) {
                continue;
            }
            int total = 0;
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (field.getKey().endsWith("_mark") || field.getKey().endsWith("_marks")) {
                    try {
                        total += Integer.parseInt(field.getValue().trim());
                    } catch (NumberFormatException notANumber) {
                        // not a mark
                    }
                }
            }
            rows.add(new JSONObject()
                    .put("name", fields.getOrDefault("student_name", ""))
                    .put("phoneNumber", student.getKey())
                    .put("totalMarks", total));
        }
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.optInt("totalMarks")).reversed());
        return StandIns.Answer.json(new JSONArray(rows));
    }

    /** PaymentCheckWorker posts firstname, lastname and phonenumber; answered for a known account or a paid number. */
    private StandIns.Answer paymentStatus(Map<String, String> params) throws JSONException {
        String phoneNumber = params.getOrDefault("phonenumber", "");
        if (account(phoneNumber) == null && !billing.isPaid(phoneNumber)) {
            return StandIns.Answer.json(new JSONObject()
                    .put("status", "error")
                    .put("message", "No account with this phone number"));
        }
        JSONObject details = new JSONObject();
        billing.putPaymentFields(phoneNumber, details);
        return StandIns.Answer.json(new JSONObject()
                .put("status", "success")
                .put("message", "Payment status found")
                .put("user_details", details));
    }

    private Map<String, String> account(String phoneNumber) {
        for (Map<String, String> account : accounts) {
            if (account.get("user_phonenumber").equals(phoneNumber)) {
                return account;
            }
        }
        return null;
    }
}
