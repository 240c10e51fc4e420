/*
 * Calls getRebateNum against several base urls and checks that each answer reaches the right
 * callback on the main looper. A callback on any other thread records a marker string, so the cast
 * or instanceof check fails. ask sets BASE_URL, settles, and returns the newest recorded answer.
 */
package com.valnonor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.valnonor.sdk.domain.RebateNumResult;
import com.valnonor.sdk.util.NetWork;
import com.valnonor.sdk.util.UConstants;
import com.valnonor.sdk.util.ValnonorCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NetWorkTest extends SdkTestBase {
    private final List<Object> answers = new ArrayList<>();

    private Object ask(String base) throws Exception {
        UConstants.BASE_URL = base;
        NetWork.getInstance().getRebateNum(new ValnonorCallback<RebateNumResult>() {
            @Override
            public void onSuccess(RebateNumResult response) {
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off the main thread");
            }

            @Override
            public void onFail(Exception e) {
                answers.add(Looper.myLooper() == Looper.getMainLooper() ? e : "off the main thread");
            }
        });
        settle();
        return answers.get(answers.size() - 1);
    }

    @Test
    public void failuresReachOnFailOnTheMainThread() throws Exception {
        // The png path with a trailing "?" makes the stub serve an image instead of JSON. "/none"
        // gets a 404, and a stopped server refuses the connection; all three must end in onFail.
        assertEquals(2, ((RebateNumResult) ask(server.url())).getC().getCouponCount());
        assertTrue(ask(server.url() + "/img/notice.png?") instanceof Exception);
        assertTrue(ask(server.url() + "/none") instanceof Exception);
        server.stop();
        assertTrue(ask(server.url()) instanceof Exception);
    }
}
