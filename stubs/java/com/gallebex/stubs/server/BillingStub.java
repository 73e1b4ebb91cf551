// Stub code (not the app's): stands in for the billing servers: payback points
// (/payments/v2/pbCheck, activity/PaybackManager), the payment pages (/payments/v2/index.html and
// /payments/v2/payback, opened in activity/SubscriptionWebViewActivity), voucher redemption
// (/subscriber/v1/payment/voucher, network/VoucherService) and coupons
// (/payments/api/getCoupons.php, fragments/CouponManager).
// It answers unpaid: no points, voucher invalid, no coupon, payment not made. Only a test's own call
// to setPaid(true) makes it answer paid; no app code calls it.
package com.gallebex.stubs.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class BillingStub extends StubHttp {
    private static volatile boolean paid = false;

    /** For tests only: true makes every billing answer paid, false (the default) unpaid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    BillingStub() throws IOException {
        server.createContext("/payments/v2/pbCheck", this::paybackPoints);
        server.createContext("/payments/v2/", this::paymentPage);
        server.createContext("/subscriber/v1/payment/voucher", this::voucher);
        server.createContext("/payments/api/getCoupons.php", this::coupons);
    }

    /** The body is a bare integer: the points balance (PaybackManager.checkPaybackPoints). */
    private void paybackPoints(HttpExchange exchange) throws IOException {
        String amount = query(exchange).get("amount");
        int points = 0;
        if (paid) {
            try {
                points = Integer.parseInt(amount);
            } catch (NumberFormatException e) {
                points = 0;
            }
        }
        sendText(exchange, 200, String.valueOf(points));
    }

    private void paymentPage(HttpExchange exchange) throws IOException {
        body(exchange);
        Map<String, String> params = query(exchange);
        String subscriber = params.containsKey("hSubscriberId") ? params.get("hSubscriberId") : "";
        String text = paid ? "Payment received." : "No payment has been made.";
        sendHtml(exchange, 200, "<html><head><title>Payment</title></head><body><h1>Payment</h1><p>"
                + text + "</p><p>Subscriber: " + escape(subscriber) + "</p></body></html>");
    }

    /** MobioticsVoucherPayment: a set "error" means the voucher was not applied. */
    private void voucher(HttpExchange exchange) throws IOException {
        Map<String, String> form = params(body(exchange));
        JsonObject answer = new JsonObject();
        String subscriber = form.get("subscriberid");
        if (paid) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = System.currentTimeMillis();
            answer.addProperty("subscriberid", subscriber);
            answer.addProperty("trialstart", format.format(new Date(now)));
            answer.addProperty("trialend", format.format(new Date(now + TimeUnit.DAYS.toMillis(30))));
        } else {
            answer.addProperty("error", "1");
            answer.addProperty("reason", "Invalid voucher");
            answer.addProperty("subscriberid", subscriber);
        }
        sendJson(exchange, 200, answer);
    }

    /** CouponManager.fetchCoupons takes status_code 100 as success, anything else as no coupon. */
    private void coupons(HttpExchange exchange) throws IOException {
        JsonObject request = jsonBody(exchange);
        JsonObject answer = new JsonObject();
        if (paid) {
            answer.addProperty("status_code", 100);
            answer.addProperty("message", "Coupon applied");
            answer.add("couponId", request.get("couponId"));
        } else {
            answer.addProperty("status_code", 101);
            answer.addProperty("message", "No such coupon");
        }
        sendJson(exchange, 200, answer);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
