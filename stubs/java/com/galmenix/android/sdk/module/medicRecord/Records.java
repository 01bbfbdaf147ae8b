// Stand-in for the SDK's medical-record upload list: the photos taken or picked for the current order.
package com.galmenix.android.sdk.module.medicRecord;

import java.util.ArrayList;
import java.util.List;

public class Records {
    private final List<String> photos = new ArrayList<>();

    public List<String> getPhotos() {
        return photos;
    }
}
