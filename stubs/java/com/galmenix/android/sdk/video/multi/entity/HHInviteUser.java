// Stand-in for the SDK's invited user of a multi-party call (who is asked to listen in).
package com.galmenix.android.sdk.video.multi.entity;

public class HHInviteUser {
    public String nickName;
    public String photoUrl;
    public String userToken;
}
