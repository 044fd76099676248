/*
 * Supplies the user centre's entry list and requests the customer-service profile. Each
 * CustomerCenterBean pairs a label and a resource name with a target. The target is a
 * CrustFragmentActivity page, or one of the negative ENTRY constants for pages outside the centre.
 * Only the first entry depends on the session's user.
 */
package com.talvirio.center.sdk.mvp.model;

import android.app.Activity;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.bean.CustomerCenterBean;
import com.talvirio.center.sdk.bean.UserBean;
import com.talvirio.center.sdk.http.Api;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.mvp.ui.activity.CrustFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户中心：入口列表与客服资料。
 */
public class UserCenterModel {
    /** Entries that open another page than a centre one. */
    public static final int ENTRY_MEMBER = -1;
    public static final int ENTRY_JOIN_GROUP = -2;
    public static final int ENTRY_PERMISSION = -3;
    public static final int ENTRY_CUSTOMER_SERVICE = -4;
    public static final int ENTRY_CANCELLATION = -5;

    /** The centre's entries for the session's user. */
    public List<CustomerCenterBean> getDataList(Activity activity) {
        UserBean user = DataCenter.getInstance().getCurrUserBean();
        // A missing user counts as unbound, so the entry reads as binding and opens the
        // phone-manage page.
        boolean bound = user != null && "1".equals(user.getBindMobile());
        // The order of the adds is the display order; eight entries are always returned.
        List<CustomerCenterBean> list = new ArrayList<>();
        // an account with a password binds with it; any other binds with codes alone
        boolean withPassword = !bound && user != null && "1".equals(user.getRegSource());
        // Example: an unbound user with regSource "1" opens the password bind page, while a bound
        // user opens phone management.
        list.add(new CustomerCenterBean(bound ? "更换手机" : "绑定手机", "xt_center_phone",
                withPassword ? CrustFragmentActivity.PAGE_BIND_PHONE_PASSWORD : CrustFragmentActivity.PAGE_PHONE_MANAGE));
        list.add(new CustomerCenterBean("修改密码", "xt_center_password", CrustFragmentActivity.PAGE_CHANGE_PASSWORD));
        list.add(new CustomerCenterBean("实名认证", "xt_center_real_name", CrustFragmentActivity.PAGE_REAL_NAME_CHOOSE));
        list.add(new CustomerCenterBean("会员中心", "xt_center_member", ENTRY_MEMBER));
        list.add(new CustomerCenterBean("加入群聊", "xt_center_group", ENTRY_JOIN_GROUP));
        list.add(new CustomerCenterBean("权限设置", "xt_center_permission", ENTRY_PERMISSION));
        list.add(new CustomerCenterBean("联系客服", "xt_center_service", ENTRY_CUSTOMER_SERVICE));
        list.add(new CustomerCenterBean("注销账号", "xt_center_cancel", ENTRY_CANCELLATION));
        return list;
    }

    /** The customer-service profile of the session's user. */
    public void onSobotCustomer(HttpListener listener) {
        // Empty form: only the session fields that Api.post adds are sent.
        Api.post(Api.CUSTOMER_PROFILE, AccountLoginRegisterModel.params(), listener);
    }
}
