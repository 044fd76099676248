package com.talvirio.center.sdk.mvp.ui.fragment.center;

import com.talvirio.center.sdk.mvp.ui.activity.UserCenterBaseFragmentActivity;

/**
 * A centre page kind that the shell sizes for landscape; no page of this kind is shown yet.
 */
public abstract class CancellationReasonFragment extends UserCenterBaseFragmentActivity {
}
