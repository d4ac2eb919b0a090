/*
 * Connects the game to a customer-service plugin. Static methods launch the service, show it with
 * player data parsed from JSON, and show or close a floating menu. Every call uses one static
 * Activity set by the constructor. The instance lifecycle methods forward onResume, onStop and
 * onDestroy to the plugin for that same Activity.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.util.Log;

import com.kktmsai.gptw.R;
import com.qk.plugin.customservice.CustomServiceBean;
import com.qk.plugin.customservice.QKCustomService;

import org.json.JSONObject;

public class CustomerService {
    /**
     * Static and overwritten by each constructor call, so the latest instance's Activity is used
     * by every method.
     */
    private static Activity mActivity = null;
    private boolean debug = false;

    public CustomerService(Activity vActivity) {
        mActivity = vActivity;

    }

    public static void lauchCustomService() {
        CustomServiceBean bean = new CustomServiceBean();

        // Launches with a freshly created bean, with no player fields set.
        QKCustomService.getInstance().launch(mActivity, bean);
    }

    public static void showCustom(String data) {
        QKCustomService.getInstance().showCustomService(mActivity, getCustomServiceBean(data));
    }

    public static void showFloatMenu() {
        QKCustomService.getInstance().showFloatMenu(mActivity);
    }

    public static void closeFloatMenu() {
        QKCustomService.getInstance().closeFloatMenu(mActivity);
    }

    public void onResume() {
        QKCustomService.getInstance().onResume(mActivity);
    }

    public void onStop() {
        QKCustomService.getInstance().onStop(mActivity);
    }

    protected void onDestroy() {
        QKCustomService.getInstance().onDestroy(mActivity);
    }

    private static CustomServiceBean getCustomServiceBean(String data) {
        CustomServiceBean bean = new CustomServiceBean();

        // A JSON parse failure returns a bean with no player fields; missing keys become ""
        // through optString. An error after parsing returns the bean with the fields set so far.
        try {
            Log.e("CustomerService", "data:[" + data + "]");
            JSONObject params = new JSONObject(data);
            String uid = params.optString("uid");
            bean.setUid(uid);
            String userName = params.optString("userName");
            bean.setUsername(userName);
            String balance = params.optString("balance");
            bean.setRoleBalance(balance);
            String roleId = params.optString("roleId");
            bean.setRoleId(roleId);
            String roleName = params.optString("roleName");
            bean.setRoleName(roleName);
            String roleParty = params.optString("roleParty");
            bean.setRolePartyName(roleParty);
            String serverName = params.optString("serverName");
            bean.setRoleServerName(serverName);
            // The product code comes from a string resource, not from the JSON, and needs
            // mActivity to be set.
            String codeId = mActivity.getString(R.string.hk_customer_service_product_key);
            bean.setProductCode(codeId);
            Log.e("CustomerService", "codeId:[" + codeId + "]");

            String vip = params.optString("vip");
            bean.setVipLevel(vip);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
