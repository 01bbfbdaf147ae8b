// Stand-in for the video-doctor SDK's signed-in user cache (the real SDK and its sign-in service are not served).
package com.galmenix.android.sdk.base.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class Caches {
    private static final String FILE = "hh_sdk_user";

    /** Signs the user of this token in, under the token's account id. */
    public static void login(Context context, String userToken) {
        long uuid = accountId(userToken);
        prefs(context).edit().putString("token", userToken).putString("uuid", String.valueOf(uuid)).apply();
    }

    /** The account id of a user token: a positive number drawn from the token. */
    public static long accountId(String userToken) {
        return (userToken.hashCode() & 0x7fffffffL) + 1;
    }

    public static String getToken(Context context) {
        return prefs(context).getString("token", "");
    }

    /** The own account id as a decimal string; "" when nobody is signed in. */
    public static String getUUID(Context context) {
        return prefs(context).getString("uuid", "");
    }

    /** The stand-in sign-in carries no profile, so there is no name. */
    public static String getUserName(Context context) {
        return "";
    }

    /** The stand-in sign-in carries no profile, so there is no picture. */
    public static String getUserIcon(Context context) {
        return "";
    }

    public static boolean checkLogin(Context context) {
        return !TextUtils.isEmpty(getUUID(context));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
