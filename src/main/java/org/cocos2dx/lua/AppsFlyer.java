/*
 * Reports game events to the AppsFlyer tracking library from JSON strings passed in by the game
 * layer. The constructor stores a context in a static field that every static method passes to
 * trackEvent, so an instance must be created before any event is sent. Each event method parses
 * its JSON argument, fills a map keyed by AppsFlyer parameter names and calls trackEvent once.
 * JSON errors are caught and printed, so bad input sends no event.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyer {
    /**
     * Shared by all static methods; each new instance replaces it.
     */
    private static Context mActivity = null;

    public AppsFlyer(Context vActivity){

        mActivity = vActivity ;

    }

    public static void login (){
        Map<String, Object> content = new HashMap<>();

        // Sends a login event with an empty parameter map.
        AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.LOGIN, content);
    }

    public static void tutorialComplete(String data) {
        try {
            Log.e("AppsFlyer" , "tutorialComplete:[" + data + "]");
            JSONObject params = new JSONObject(data);
            Map<String, Object> content = new HashMap<>();
            // Only the string "1" counts as success; a missing key gives "" and so false.
            if(params.optString("success").equals("1")){
                content.put(AFInAppEventParameterName.SUCCESS, true);
            }else{
                content.put(AFInAppEventParameterName.SUCCESS, false);
            }

            // A missing guideIndex is sent as an empty content ID.
            String guideIndex = params.optString("guideIndex");
            content.put(AFInAppEventParameterName.CONTENT_ID, guideIndex);
            AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.TUTORIAL_COMPLETION, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void levelAchieved(String data) {
        try {
            Log.e("AppsFlyer" , "levelAchieved:[" + data + "]");
            JSONObject params = new JSONObject(data);
            Map<String, Object> content = new HashMap<>();
            // optInt gives 0 for missing or non-numeric values, so such events report level 0 or
            // score 0.
            content.put(AFInAppEventParameterName.LEVEL, params.optInt("level"));
            content.put(AFInAppEventParameterName.SCORE, params.optInt("score"));

            AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.LEVEL_ACHIEVED, content);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void purchase(String data) {
        try {
            Log.e("AppsFlyer" , "purchase:[" + data + "]");
            JSONObject params = new JSONObject(data);
            Map<String, Object> content = new HashMap<>();
            // optDouble returns NaN for a missing key, and the float cast keeps it as NaN.
            content.put(AFInAppEventParameterName.REVENUE, (float)params.optDouble("revenue"));
            String itemName = params.optString("itemName");
            // An empty item name is replaced by the literal "itemName", so the content type is
            // never empty.
            if(itemName.isEmpty()){
                itemName = "itemName";
            }
            content.put(AFInAppEventParameterName.CONTENT_TYPE, itemName);

            String itemId = params.optString("itemId");
            content.put(AFInAppEventParameterName.CONTENT_ID,itemId);

            content.put(AFInAppEventParameterName.PRICE, (float)params.optDouble("price"));
            content.put(AFInAppEventParameterName.QUANTITY, params.optInt("quantity"));

            String currency = params.optString("currency");
            content.put(AFInAppEventParameterName.CURRENCY, currency);

            String orderId = params.optString("orderId");
            // Sent under a raw key string rather than a library constant.
            content.put("af_order_id",orderId);

            AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.PURCHASE, content);
            // Logs every parameter after sending; values are non-null because the opt getters
            // return defaults instead of null.
            for(String key:content.keySet()){
                String value = content.get(key).toString() ;
                System.out.println("key:" +key+" value:"+value );
            }

            Log.e("AppsFlyer" , "purchase: trackEvent success");

        } catch (Exception e) {
            // Reached on JSON parse errors as well as on failures inside trackEvent or the logging
            // loop.
            Log.e("AppsFlyer" , "purchase: trackEvent fail");
            e.printStackTrace();
        }
    }

    public static void achievementUnlock(String data) {
        try {
            Log.e("AppsFlyer" , "achievementUnlock:[" + data + "]");
            JSONObject params = new JSONObject(data);
            Map<String, Object> content = new HashMap<>();
            String achieveName = params.optString("achieveName");

            content.put(AFInAppEventParameterName.DESCRIPTION, achieveName);
            AppsFlyerLib.getInstance().trackEvent(mActivity, AFInAppEventType.ACHIEVEMENT_UNLOCKED, content);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
