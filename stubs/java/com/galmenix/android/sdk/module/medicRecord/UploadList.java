// Stand-in for the SDK's list of uploaded record photos handed to UploadListAct.
package com.galmenix.android.sdk.module.medicRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UploadList implements Serializable {
    private final ArrayList<String> photos;

    public UploadList(List<String> photos) {
        this.photos = new ArrayList<>(photos);
    }

    public List<String> getPhotos() {
        return photos;
    }
}
