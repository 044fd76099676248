package example;

import static org.robolectric.Shadows.shadowOf;
import static testsupport.CenterSession.click;
import static testsupport.CenterSession.openNext;
import static testsupport.CenterSession.type;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;

import com.dalmetro.sdk.DalmetroGameApplication;
import com.dalmetro.sdk.XhhdDalmetroPay;
import com.dalmetro.sdk.XhhdDalmetroUser;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;
import com.talvirio.gamesdk.ApiCenterFuse;
import com.talvirio.gamesdk.bean.UserExtraData;
import com.talvirio.gamesdk.channel.XhhdParams;
import com.talvirio.gamesdk.zoo.PayParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServer;
import testsupport.Await;

/**
 * The start: a game (the host's part) under Robolectric with the server stand-in in-process. The
 * game's Application, a DalmetroGameApplication, hands the host the SDK params and the player's
 * agreement when the app starts, so the plug-in's app start runs the tracking engine; the game then
 * inits the plug-in, logs in on the phone-login page as a player would, reports its role, pays and
 * exits, and prints what the plug-in reports back and the events the server collected.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameExample.Game.class)
public class GameExample {
    /** The game's Application: the host holds its params before the plug-in's app start runs. */
    public static class Game extends DalmetroGameApplication {
        @Override
        protected void attachBaseContext(Context base) {
            super.attachBaseContext(base);
            StandInServer server = StandInServer.start();
            ApiCenterFuse.getInstance().init(this, new XhhdParams().put("App_id", "demo").put("Server", server.url()));
            ApiCenterFuse.getInstance().isAgree = true;
        }
    }

    @Test
    public void play() {
        StandInServer server = StandInServer.start();
        ApiCenterFuse host = ApiCenterFuse.getInstance();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        host.setActivity(game);

        XhhdDalmetroUser user = new XhhdDalmetroUser();
        user.init();
        Await.until(() -> host.reports().size() == 1);
        user.login();
        CrustFragmentActivity phonePage = openNext(CrustFragmentActivity.PAGE_PHONE_LOGIN);
        click(phonePage, "cb_base_agreement");
        type(phonePage, "et_mobile_login_phone_number", "13800138000");
        click(phonePage, "btn_mobile_login");
        CrustFragmentActivity codePage = openNext(CrustFragmentActivity.PAGE_VERIFICATION_CODE);
        Await.until(() -> server.lastCode("13800138000") != null);
        type(codePage, "et_verification_code", server.lastCode("13800138000"));
        click(codePage, "btn_verification_code_login");
        Await.until(() -> host.reports().size() == 2);

        user.submitExtraData(new UserExtraData(1, "r1", "Hero", "1", "s1", "Server 1"));
        new XhhdDalmetroPay().pay(new PayParams("p1", "60 gems", 600, "r1", "s1", ""));
        Await.until(() -> host.reports().size() == 3);
        user.exit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("the plug-in reported: " + host.reports());
        Await.until(() -> eventNames(server).contains("sdk_role_1"));
        List<String> events = eventNames(server);
        System.out.println("the server collected " + events.size() + " events: " + events);
    }

    private static List<String> eventNames(StandInServer server) {
        List<String> names = new ArrayList<>();
        for (org.json.JSONObject event : server.events()) {
            names.add(event.optString("event"));
        }
        return names;
    }
}
