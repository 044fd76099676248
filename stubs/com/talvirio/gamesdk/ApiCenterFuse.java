package com.talvirio.gamesdk;

import android.app.Activity;
import android.app.Application;

import com.talvirio.gamesdk.channel.XhhdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Host stand-in (the aggregator that loads channel plug-ins isn't served here): it holds what the
 * host hands in (the Application, the game's activity, the SDK params and the player's agreement)
 * and receives the plug-in's results (init, login, logout, pay, share, exit), which it keeps in
 * order and prints.
 */
public class ApiCenterFuse {
    private static final ApiCenterFuse INSTANCE = new ApiCenterFuse();

    /** Whether the player accepted the host's privacy agreement. */
    public boolean isAgree;

    private Application application;
    private Activity activity;
    private XhhdParams params = new XhhdParams();
    private final List<String> reports = new ArrayList<>();

    public static ApiCenterFuse getInstance() {
        return INSTANCE;
    }

    /** The host's part: hands in the app, the game's activity and the SDK params. */
    public void init(Application application, Activity activity, XhhdParams params) {
        init(application, params);
        setActivity(activity);
    }

    /** The host's part when the app starts: hands in the app and the SDK params. */
    public void init(Application application, XhhdParams params) {
        this.application = application;
        this.params = params;
        reports.clear();
    }

    /** The host's part once the game's activity exists. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public XhhdParams getSdkParams() {
        return params;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    /** What the plug-in reported, oldest first. */
    public synchronized List<String> reports() {
        return new ArrayList<>(reports);
    }

    private synchronized void report(String line) {
        reports.add(line);
        System.out.println("host heard: " + line);
    }

    public void onInitResult(boolean isSuccessful, String msg) {
        report("init " + isSuccessful + " " + msg);
    }

    public void onLoginSuccess(String uid, String token) {
        report("login " + uid + " " + token);
    }

    public void onLoginFail(String msg) {
        report("login failed " + msg);
    }

    public void onLogout() {
        report("logout");
    }

    public void onPayResult(String resultCode, String orderId) {
        report("pay " + resultCode + " " + orderId);
    }

    public void onShareResult(boolean isSuccessful) {
        report("share " + isSuccessful);
    }

    public void onExit() {
        report("exit");
    }
}
