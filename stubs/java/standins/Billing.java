/*
 * Stand-in for billing, M-Pesa payments through the school backend: stk.php (Sole_Payment) and
 * a_school_package_payments.php (School_Package, User_Account) record the payment request and
 * answer success; get_paid_users.php (WB_Sole, WB_SchoolPackage) answers the payer's
 * payment_status. Nothing it receives pays: a phone number becomes paid only by markPaid, which a
 * test calls in its own JVM. The school backend's login.php and check_payment_status.php answer
 * the payment fields held here.
 */
package standins;

import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Billing {

    /** Days a payment lasts, as WB_Sole counts them. */
    private static final int DAYS_PAID = 30;

    private final Map<String, LocalDate> paidOn = new ConcurrentHashMap<>();
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();

    Billing() {
    }

    /** Marks the phone number paid today, for 30 days. The only way anything gets paid. */
    public void markPaid(String phoneNumber) {
        paidOn.put(phoneNumber, LocalDate.now());
    }

    /** The payment requests received (stk.php, a_school_package_payments.php): their posted fields. */
    public List<Map<String, String>> requests() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> request : requests) {
            copy.add(new LinkedHashMap<>(request));
        }
        return copy;
    }

    boolean isPaid(String phoneNumber) {
        return paidOn.containsKey(phoneNumber);
    }

    /** payment_status, payment_date and payment_expiry (yyyy-MM-dd; empty when unpaid). */
    void putPaymentFields(String phoneNumber, JSONObject into) throws JSONException {
        LocalDate date = paidOn.get(phoneNumber);
        into.put("payment_status", date != null ? "Paid" : "Unpaid");
        into.put("payment_date", date != null ? date.toString() : "");
        into.put("payment_expiry", date != null ? date.plusDays(DAYS_PAID).toString() : "");
    }

    void reset() {
        paidOn.clear();
        requests.clear();
    }

    /** The answer for a billing endpoint, or null when the endpoint is not billing's. */
    StandIns.Answer answer(String endpoint, Map<String, String> params) throws JSONException {
        switch (endpoint) {
            case "stk.php":
            case "a_school_package_payments.php":
                requests.add(params);
                return StandIns.Answer.json(new JSONObject()
                        .put("status", "success")
                        .put("message", "Payment request received"));
            case "get_paid_users.php":
                String phoneNumber = params.getOrDefault("userPhoneNumber", "");
                if (phoneNumber.isEmpty()) {
                    return StandIns.Answer.json(new JSONObject().put("error", "userPhoneNumber is required"));
                }
                return StandIns.Answer.json(new JSONObject().put("payment_status", isPaid(phoneNumber) ? "Paid" : "Unpaid"));
            default:
                return null;
        }
    }
}
