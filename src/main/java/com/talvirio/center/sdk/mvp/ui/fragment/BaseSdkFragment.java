/*
 * Abstract DialogFragment base holding the resource lookup and root view that subclasses share. It
 * adds thin helpers that close the host activity or all activities, and that forward event logs to
 * UploadTrackSdk with the host activity.
 */
package com.talvirio.center.sdk.mvp.ui.fragment;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.talvirio.center.sdk.mvp.ui.activity.SdkActivityManager;
import com.talvirio.center.sdk.plugin.track.UploadTrackSdk;
import com.talvirio.center.sdk.utils.ResourceID;
import com.talvirio.common.utils.StringUtil;

public abstract class BaseSdkFragment extends DialogFragment {

    protected ResourceID resourceID;
    protected View baseView;
    //要生成XML布局中的视图的根视图

    public void setResourceID(ResourceID resourceID) {
        this.resourceID = resourceID;
    }

    protected abstract String getRootLayoutViewId();

    /**
     * Finds a view by resource name inside baseView, so it only works after a subclass has set
     * both baseView and resourceID.
     */
    protected <T extends View> T getView(String resName) {
        return baseView.findViewById(resourceID.id(resName));
    }

    //关闭当前界面，相当于finish Activity一样
    public void finish() {
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (StringUtil.isStringEmpty(getRootLayoutViewId())) {
            return;
        }
    }

    /**
     * Both log helpers pass the host activity, which is null while the fragment is detached.
     */
    public void logEvent(String logType) {
        UploadTrackSdk.logEvent(getActivity(), logType);
    }


    public void logFirstEvent(String logType) {
        UploadTrackSdk.logFirstEvent(getActivity(), logType);
    }

    /**
     * 关闭所有Activity
     */
    protected void closeAllActivity() {
        SdkActivityManager.getInstance().deleteAllActivity();
    }
}
