/*
 * Starts the NIM client with cached login info and with options built from the host's push config.
 * Only in the app's main process does it then turn on notifications and register the
 * incoming-message, custom-message and signalling observers. Observers are registered after
 * NIMClient.init, so they attach to an initialized client. release unregisters the same three
 * observers and is not limited to the main process.
 */
package com.galmenix.android.sdk.nim;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.HHPushConfig;
import com.galmenix.android.sdk.nim.account.HHNIMAccount;
import com.galmenix.android.sdk.nim.message.NimCustomMessage;
import com.galmenix.android.sdk.nim.message.ObserveIncoming;
import com.galmenix.android.sdk.nim.signalling.SignallingObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.util.NIMUtil;

public class Nim {
    private static final String APP_KEY = "YOUR_NIM_APP_KEY";

    public static void initNim(Context context, HHPushConfig pushConfig) {
        NIMClient.init(context, loginInfo(context), options(pushConfig));
        if (NIMUtil.isMainProcess(context)) {
            NIMClient.toggleNotification(true);
            ObserveIncoming.getInstance(context).register(true);
            NimCustomMessage.getInstance().register(true);
            SignallingObserver.getInstance(context).register(true);
        }
    }

    private static SDKOptions options(HHPushConfig pushConfig) {
        SDKOptions options = new SDKOptions();
        options.appKey = APP_KEY;
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        // With a null push config, the notification entrance and small icon keep their defaults
        // and no mix push config is set; the LED, badge and title settings below apply either way.
        if (pushConfig != null) {
            config.notificationEntrance = pushConfig.notificationEntrance;
            config.notificationSmallIconId = pushConfig.notificationSmallIconId;
            options.mixPushConfig = mixPushConfig(pushConfig);
        }
        config.titleOnlyShowAppName = true;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        config.showBadge = true;
        options.statusBarNotificationConfig = config;
        options.preloadAttach = true;
        options.sessionReadAck = true;
        // Manifest checking is on only in debug builds.
        options.checkManifestConfig = HHConfig.DEBUG;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            options.disableAwake = true;    // 禁止推送服务拉起app
        }
        return options;
    }

    private static MixPushConfig mixPushConfig(HHPushConfig pushConfig) {
        // Copies only the vendor app ids, keys and certificate names from the push config; fields
        // not listed here stay at their defaults.
        MixPushConfig config = new MixPushConfig();
        config.xmAppId = pushConfig.xmAppId;
        config.xmAppKey = pushConfig.xmAppKey;
        config.xmCertificateName = pushConfig.xmCertificateName;

        config.hwAppId = pushConfig.hwAppId;
        config.hwCertificateName = pushConfig.hwCertificateName;

        config.vivoCertificateName = pushConfig.vivoCertificateName;
        return config;
    }

    private static LoginInfo loginInfo(Context context) {
        // Login info comes from the account's cache rather than from a fresh login.
        return HHNIMAccount.getInstance().getCacheInfo(context);
    }

    public static void release(Context context) {
        //unregister listener
        NimCustomMessage.getInstance().register(false);
        ObserveIncoming.getInstance(context).register(false);
        SignallingObserver.getInstance(context).register(false);
    }
}
