/*
 * HTTP client of the SDK: every public call names a path and an answer class and hands them to
 * post. post builds a form body with the player's UID, sends it from a worker thread and parses
 * the JSON answer with Gson. It then passes the result or the error to the callback on the main
 * thread. The server address and UID come from UConstants at the moment of the call, and calls are
 * independent, so their answers may arrive in any order.
 */
package com.valnonor.sdk.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valnonor.sdk.domain.AbResult;
import com.valnonor.sdk.domain.CouponListResult;
import com.valnonor.sdk.domain.NoticeJumpResult;
import com.valnonor.sdk.domain.RebateNumResult;
import com.valnonor.sdk.domain.Result;
import com.valnonor.sdk.domain.ScheduleResult;
import com.valnonor.sdk.domain.StrategyResult;
import com.valnonor.sdk.domain.TaskTypeResult;
import com.valnonor.sdk.domain.WConfigResult;
import com.valnonor.sdk.domain.WelfareResult;
import com.valnonor.sdk.domain.WindowResult;
import com.valnonor.sdk.domain.WindowsNumResult;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's client of its server. Each call posts its fields and the player's UID to the
 * server's address plus the call's path, off the main thread, and answers on the main thread.
 */
public class NetWork {
    private static NetWork instance;
    /**
     * Cached pool: idle threads are reused and a new one starts when all are busy, so concurrent
     * calls never wait for each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * One Gson serves all threads; Gson instances are thread-safe.
     */
    private final Gson gson = new Gson();

    /**
     * Lazy singleton, synchronized so two threads cannot create two clients.
     */
    public static synchronized NetWork getInstance() {
        if (instance == null) {
            instance = new NetWork();
        }
        return instance;
    }

    public void getConfig(ValnonorCallback<WConfigResult> callback) {
        // Sends only the uid field; ValnonorSDKManager calls this first, from init.
        post("/config", WConfigResult.class, callback);
    }

    public void login(String username, String password, ValnonorCallback<Result> callback) {
        // post URL-encodes the username and password; register below sends the same two fields to
        // its own path.
        post("/login", Result.class, callback, "username", username, "password", password);
    }

    public void register(String username, String password, ValnonorCallback<Result> callback) {
        post("/register", Result.class, callback, "username", username, "password", password);
    }

    public void getQuickRegisterAccount(ValnonorCallback<Result> callback) {
        // Sends no fields besides uid; the answer is a plain Result.
        post("/register/quick", Result.class, callback);
    }

    public void getLoginCode(int type, String phone, ValnonorCallback<Result> callback) {
        // Numbers go in as strings, because post sends every value as text.
        post("/code/send", Result.class, callback, "type", "" + type, "phone", phone);
    }

    public void phoneRegister(String phone, String code, ValnonorCallback<Result> callback) {
        post("/register/phone", Result.class, callback, "phone", phone, "code", code);
    }

    public void getNotice(ValnonorCallback<NoticeJumpResult> callback) {
        post("/notice/list", NoticeJumpResult.class, callback);
    }

    public void sendNotice(String id, ValnonorCallback<NoticeJumpResult> callback) {
        post("/notice/send", NoticeJumpResult.class, callback, "id", id);
    }

    public void getMainWindowNum(ValnonorCallback<WindowsNumResult> callback) {
        post("/window/num", WindowsNumResult.class, callback);
    }

    public void getMainWindowData(ValnonorCallback<WindowResult> callback) {
        post("/window/data", WindowResult.class, callback);
    }

    public void getRebateNum(ValnonorCallback<RebateNumResult> callback) {
        post("/rebate/num", RebateNumResult.class, callback);
    }

    public void getCouponList(int status, ValnonorCallback<CouponListResult> callback) {
        post("/coupon/list", CouponListResult.class, callback, "status", "" + status);
    }

    public void getCoupon(String id, ValnonorCallback<Result> callback) {
        post("/coupon/get", Result.class, callback, "id", id);
    }

    public void getAllCoupon(ValnonorCallback<Result> callback) {
        post("/coupon/all", Result.class, callback);
    }

    public void getTaskType(ValnonorCallback<TaskTypeResult> callback) {
        post("/task/type", TaskTypeResult.class, callback);
    }

    public void getWelfareWindowData(int type, ValnonorCallback<WelfareResult> callback) {
        post("/task/list", WelfareResult.class, callback, "type", "" + type);
    }

    public void getTaskReward(int id, ValnonorCallback<Result> callback) {
        // The task id is an int here and goes out as its decimal text.
        post("/task/reward", Result.class, callback, "id", "" + id);
    }

    public void getAllTaskReward(ValnonorCallback<Result> callback) {
        post("/task/rewardall", Result.class, callback);
    }

    public void getGiftList(ValnonorCallback<StrategyResult> callback) {
        post("/gift/list", StrategyResult.class, callback);
    }

    public void getGift(String id, ValnonorCallback<Result> callback) {
        post("/gift/get", Result.class, callback, "id", id);
    }

    public void getActivityList(int type, ValnonorCallback<StrategyResult> callback) {
        post("/activity/list", StrategyResult.class, callback, "type", "" + type);
    }

    public void getMessageList(ValnonorCallback<StrategyResult> callback) {
        post("/message/list", StrategyResult.class, callback);
    }

    public void readMessage(String id, ValnonorCallback<Result> callback) {
        post("/message/read", Result.class, callback, "id", id);
    }

    public void getScheduleList(int page, int flag, ValnonorCallback<ScheduleResult> callback) {
        // page and flag are sent as decimal text, for example page=2&flag=0.
        post("/server/list", ScheduleResult.class, callback, "page", "" + page, "flag", "" + flag);
    }

    public void getDealList(ValnonorCallback<StrategyResult> callback) {
        post("/deal/list", StrategyResult.class, callback);
    }

    public void getPurchaseList(ValnonorCallback<StrategyResult> callback) {
        post("/purchase/list", StrategyResult.class, callback);
    }

    public void getTrumpetList(ValnonorCallback<StrategyResult> callback) {
        post("/trumpet/list", StrategyResult.class, callback);
    }

    public void setDefTrumpet(String id, ValnonorCallback<AbResult> callback) {
        // The only call answered with AbResult, whose outcome a is an int.
        post("/trumpet/default", AbResult.class, callback, "id", id);
    }

    public void bindPhone(String phone, String code, ValnonorCallback<Result> callback) {
        post("/phone/bind", Result.class, callback, "phone", phone, "code", code);
    }

    public void openQuickPay(ValnonorCallback<Result> callback) {
        post("/quickpay/open", Result.class, callback);
    }

    public void setNickname(String name, ValnonorCallback<Result> callback) {
        // The nickname is URL-encoded, so spaces and non-ASCII letters reach the server as form
        // escapes.
        post("/user/nickname", Result.class, callback, "name", name);
    }

    /**
     * fields are name, value pairs. A failed connection, an HTTP error or a body that does not
     * read as the answer class reaches onFail.
     */
    private <T> void post(final String path, final Class<T> type, final ValnonorCallback<T> callback, final String... fields) {
        // Both values are read on the caller's thread when the call is made, so a later login or
        // logout does not change a request already queued.
        final String url = UConstants.BASE_URL + path;
        final String uid = UConstants.UID;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                Exception error = null;
                try {
                    // Example: uid u1 and the fields username, a b give uid=u1&username=a+b.
                    // Values are URL-encoded but names are not, so names must stay plain ASCII
                    // without = or &.
                    StringBuilder body = new StringBuilder("uid=").append(URLEncoder.encode(uid, "UTF-8"));
                    // Stepping by two with i + 1 < length drops an unpaired last entry;
                    // String.valueOf turns a null value into the text null.
                    for (int i = 0; i + 1 < fields.length; i += 2) {
                        body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten seconds to connect and ten to wait on each read; a timeout throws and
                    // reaches onFail.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setRequestMethod("POST");
                    // Needed before getOutputStream, which otherwise refuses to give a body
                    // stream.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200, even another 2xx, counts as a failure.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " " + path);
                    }
                    Reader in = new InputStreamReader(conn.getInputStream(), "UTF-8");
                    // Malformed JSON throws from Gson and lands in the catch below, while an empty
                    // body returns null instead, hence the check.
                    result = gson.fromJson(in, type);
                    in.close();
                    if (result == null) {
                        throw new IOException("empty answer " + path);
                    }
                } catch (Exception e) {
                    // Any exception, including one from encoding a null UID, becomes the
                    // callback's failure.
                    error = e;
                }
                // Final copies so that the main-thread Runnable can capture the outcome.
                final T response = result;
                final Exception failure = error;
                // Posting to the main looper means exactly one of onFail or onSuccess runs, always
                // on the UI thread, so callbacks may touch views.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFail(failure);
                        } else {
                            callback.onSuccess(response);
                        }
                    }
                });
            }
        });
    }
}
