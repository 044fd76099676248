package com.dalmetro.sdk;

import com.talvirio.gamesdk.inter.IPay;
import com.talvirio.gamesdk.zoo.PayParams;

/**
 * Claims every method as supported and passes pay requests straight to XhhdDalmetroSdk.
 */
public class XhhdDalmetroPay extends IPay {


    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }

    @Override
    public void pay(PayParams payParams) {
        XhhdDalmetroSdk.getInstance().pay(payParams);
    }

    @Override
    public boolean isNewPayment() {
        return true;
    }
}
