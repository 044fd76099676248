/*
 * The user-centre view exposes only the activity its presenter works in.
 */
package com.talvirio.center.sdk.mvp.inter;

import android.app.Activity;

public interface IUserCenter {
    interface View {
        Activity getViewContext();
    }
}
