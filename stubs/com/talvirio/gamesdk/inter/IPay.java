package com.talvirio.gamesdk.inter;

import com.talvirio.gamesdk.zoo.PayParams;

/**
 * Host stand-in (the aggregator that loads channel plug-ins isn't served here):  the pay interface a channel plug-in
 * extends.
 */
public class IPay {
    public boolean isSupportMethod(String method) {
        return false;
    }

    public void pay(PayParams payParams) {
    }

    public boolean isNewPayment() {
        return false;
    }
}
