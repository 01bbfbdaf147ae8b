// Stand-in for the SDK's signalling custom info: the JSON a multi-party invite, cancel or control carries.
package com.galmenix.android.sdk.nim.signalling;

import org.json.JSONException;
import org.json.JSONObject;

public class CallCustomInfo {
    /** The command of a control signal. */
    static final String COMMAND_TRANSFER = "transfer";
    static final String COMMAND_BUSY = "busy";

    public String orderId;
    public long chatId;
    public String command;
    public String doctorUuid;

    /** Null for a blank or malformed text. */
    static CallCustomInfo parse(String json) {
        if (json == null) return null;
        try {
            JSONObject object = new JSONObject(json);
            CallCustomInfo info = new CallCustomInfo();
            info.orderId = object.optString("orderId", null);
            info.chatId = object.optLong("chatId");
            info.command = object.optString("command", null);
            info.doctorUuid = object.optString("doctorUuid", null);
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    String toJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("chatId", chatId)
                    .put("command", command).put("doctorUuid", doctorUuid).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static CallCustomInfo of(String orderId, String command) {
        CallCustomInfo info = new CallCustomInfo();
        info.orderId = orderId;
        info.command = command;
        return info;
    }
}
