// Stand-in for the SDK's multi-party room membership, keyed by the account uuid as a decimal string.
package com.galmenix.android.sdk.video.multi.viewModel;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class RoomMembers implements Serializable {
    private final Set<String> mInRoom = new HashSet<>();
    private final Set<String> mLeaved = new HashSet<>();

    /** In the room now. */
    public boolean find(String uuid) {
        return mInRoom.contains(uuid);
    }

    public void join(String uuid) {
        mInRoom.add(uuid);
        mLeaved.remove(uuid);
    }

    /** Only a member who joined counts as having left. */
    public void leave(String uuid) {
        if (mInRoom.remove(uuid)) {
            mLeaved.add(uuid);
        }
    }

    /** Joined, then left, and not back since. */
    public boolean isLeaved(String uuid) {
        return mLeaved.contains(uuid);
    }
}
