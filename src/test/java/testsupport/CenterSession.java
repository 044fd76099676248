package testsupport;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.core.XoCore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import standin.server.StandInServer;

/** A fresh user-centre session against the server stand-in, recording what XoCore reports. */
public final class CenterSession {
    public final StandInServer server = StandInServer.start();
    public final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    public final List<String> reports = new ArrayList<>();

    public CenterSession() {
        DataCenter dataCenter = DataCenter.getInstance();
        dataCenter.setApplication(RuntimeEnvironment.getApplication());
        dataCenter.setGameMainActivity(game);
        dataCenter.setAppId("g1");
        dataCenter.setCurrUserBean(null);
        dataCenter.setConfigureBean(null);
        dataCenter.setRealNameVerify(false);
        XoCore.getInstance().setCallback(new XoCore.Callback() {
            public void onLoginSuccess(UserBean user) { reports.add("login " + user.getXyid()); }
            public void onLoginFail(String msg) { reports.add("fail " + msg); }
            public void onLogout() { reports.add("logout"); }
        });
    }

    /** A phone number no other test uses. */
    public static String newMobile() {
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    public UserBean user() {
        return DataCenter.getInstance().getCurrUserBean();
    }
}
