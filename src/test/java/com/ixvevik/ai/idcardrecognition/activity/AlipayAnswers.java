package com.ixvevik.ai.idcardrecognition.activity;

import com.alipay.sdk.app.PayTask;

import net.bytebuddy.ByteBuddy;
import net.bytebuddy.agent.ByteBuddyAgent;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.dynamic.loading.ClassReloadingStrategy;
import net.bytebuddy.matcher.ElementMatchers;

import java.util.Map;

/**
 * Alipay's answer to PayTask.payV2. The Alipay app isn't on this device, so the real SDK answers unpaid; while a test
 * says a trade was paid (paid(tradeNo)), payV2 answers for that trade as Alipay does after a payment, until reset().
 */
public final class AlipayAnswers {
    public static volatile Map<String, String> answer;

    /** The next payV2 calls answer "9000" with this trade number, as the Alipay app does once the user has paid. */
    static void paid(String tradeNo) {
        if (answer == null) {
            ByteBuddyAgent.install();
            new ByteBuddy().redefine(PayTask.class).visit(Advice.to(PayV2.class).on(ElementMatchers.named("payV2")))
                    .make().load(PayTask.class.getClassLoader(), ClassReloadingStrategy.fromInstalledAgent());
        }
        answer = Map.of("resultStatus", "9000", "memo", "",
                "result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"trade_no\":\"" + tradeNo + "\"}}");
    }

    /** payV2 is the SDK's own again. */
    static void reset() {
        answer = null;
    }

    /** Put around PayTask.payV2: the test's answer when there is one, else the SDK's. */
    public static class PayV2 {
        @Advice.OnMethodEnter(skipOn = Advice.OnNonDefaultValue.class)
        static Map<String, String> enter() {
            return AlipayAnswers.answer;
        }

        @Advice.OnMethodExit
        static void exit(@Advice.Enter Map<String, String> given, @Advice.Return(readOnly = false) Map<String, String> result) {
            if (given != null) {
                result = given;
            }
        }
    }
}
