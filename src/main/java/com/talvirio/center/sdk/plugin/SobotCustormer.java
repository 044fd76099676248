/*
 * Fetches customer-service profile data for the user and caches it in DataCenter. fetchSobotData
 * makes the request through UserCenterModel and parses a success body with getSobot. It stores the
 * result only when a bean comes back. onHttpFinish then hands DataCenter's customerBean to the
 * listener, so after a failure the listener receives whatever bean was cached earlier.
 */
package com.talvirio.center.sdk.plugin;

import com.talvirio.center.sdk.DataCenter;
import com.talvirio.center.sdk.http.HttpListener;
import com.talvirio.center.sdk.listener.ICustomerDataListener;
import com.talvirio.center.sdk.mvp.model.UserCenterModel;
import com.talvirio.plugin_framework.beab.SobotCustomerBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotCustormer {

    public static void fetchSobotData(final ICustomerDataListener customerDataListener) {
        UserCenterModel model = new UserCenterModel();
        model.onSobotCustomer(new HttpListener() {
            @Override
            public void onHttpSuccess(String code, JSONObject json, String msg) throws JSONException {
                super.onHttpSuccess(code, json, msg);
                SobotCustomerBean sobotCustomerBean = getSobot(json);
                if (sobotCustomerBean != null) {
                    DataCenter.getInstance().setSobotCustomerBean(sobotCustomerBean);
                }
            }

            // Failure leaves the cached bean unchanged.
            @Override
            public void onHttpFailure(String code, String errorMsg) {
            }

            @Override
            public void onHttpFinish() {
                super.onHttpFinish();
                if (customerDataListener != null) {
                    // Runs after both success and failure, so the listener gets the cached bean in
                    // either case.
                    customerDataListener.onpeSobot(DataCenter.getInstance().customerBean);
                }
            }
        });
    }

    public static SobotCustomerBean getSobot(JSONObject json) {
        // Returns null only if constructing the bean throws. An exception after construction, such
        // as a null json, returns the bean as filled so far.
        SobotCustomerBean customerBean = null;
        try {
            customerBean = new SobotCustomerBean();

            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                //是否VIP
                int isVip = data.optInt("isVip");
                // isVip is set to true only for the integer 1. A missing key reads as 0 and leaves
                // the field untouched.
                if (isVip == 1) {
                    customerBean.isVip = true;
                }
                //VIP等级
                customerBean.vipLevel = data.optString("vipLevel");
                //总共付款金额
                customerBean.totalMoney = data.optString("totalMoney");
                //电话号码
                customerBean.mobile = data.optString("mobile");

                // sdk数据
                JSONObject merchantSobotConfig = data.optJSONObject("sobotConfig");
                if (merchantSobotConfig != null) {
                    // Each string field reads as an empty string when its key is absent.
                    // isQueueFirst follows the same rule as isVip, where only 1 sets it.
                    customerBean.sobotConfig.faqid = merchantSobotConfig.optString("faqid");
                    customerBean.sobotConfig.ext = merchantSobotConfig.optString("ext");
                    customerBean.sobotConfig.chooseAdminid = merchantSobotConfig.optString("chooseAdminid");
                    customerBean.sobotConfig.groupId = merchantSobotConfig.optString("groupId");
                    customerBean.sobotConfig.groupName = merchantSobotConfig.optString("groupName");

                    customerBean.sobotConfig.serviceMode = merchantSobotConfig.optString("serviceMode");
                    int isQueueFirstIn = merchantSobotConfig.optInt("isQueueFirst");
                    if (isQueueFirstIn == 1) {
                        customerBean.sobotConfig.is_Queue_First = true;
                    }
                    customerBean.sobotConfig.robotAlias = merchantSobotConfig.optString("robotAlias");

                    customerBean.sobotConfig.robotCode = merchantSobotConfig.optString("robotCode");
                    customerBean.sobotConfig.routeGroupIds = merchantSobotConfig.optString("routeGroupIds");

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return customerBean;
    }

}
