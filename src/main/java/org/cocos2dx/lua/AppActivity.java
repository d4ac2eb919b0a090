/*
 * Starts the game's Android entry point. onCreate registers the activity with SdkHelper, then
 * creates the ChannelHK, runs initSdk on it and only then registers it. After that it builds
 * AppsFlyer and CustomerService. Each later callback calls super first and then passes the event
 * on. Start, pause, activity results and permission results go to the channel only. Resume, stop
 * and destroy go to both the channel and customer service. Both fields are set only in onCreate,
 * so every other callback depends on onCreate having run first.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.seltarel.channel.ChannelHK;
import com.seltarel.cocos.sdk.SdkHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The launcher activity: hands itself and the channel to SdkHelper, creates the AppsFlyer and
 * customer-service bridges, and forwards its lifecycle to the channel and customer service.
 */
public class AppActivity extends Cocos2dxActivity {
    private ChannelHK mChannel;
    private CustomerService mCustomerService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SdkHelper.setContext(this);
        mChannel = new ChannelHK();
        mChannel.initSdk(this);
        SdkHelper.setChannel(mChannel);
        // The AppsFlyer instance is not stored in a field, and nothing in this class calls it
        // again.
        new AppsFlyer(this);
        mCustomerService = new CustomerService(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mChannel.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mChannel.onResume();
        mCustomerService.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mChannel.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mChannel.onStop();
        mCustomerService.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChannel.onDestroy();
        mCustomerService.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mChannel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mChannel.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
