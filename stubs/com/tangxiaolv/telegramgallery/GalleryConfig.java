// A plain stand-in for telegramgallery (com.tangxiaolv.telegramgallery, which no registry here serves): what
// GalleryActivity may pick: how many pictures, of which MIME types.
package com.tangxiaolv.telegramgallery;

import android.os.Parcel;
import android.os.Parcelable;

public class GalleryConfig implements Parcelable {
    private final String[] filterMimeTypes;
    private final String hintOfPick;
    private final boolean singlePhoto;
    private final int limitPickPhoto;

    private GalleryConfig(String[] filterMimeTypes, String hintOfPick, boolean singlePhoto, int limitPickPhoto) {
        this.filterMimeTypes = filterMimeTypes;
        this.hintOfPick = hintOfPick;
        this.singlePhoto = singlePhoto;
        this.limitPickPhoto = limitPickPhoto;
    }

    protected GalleryConfig(Parcel in) {
        filterMimeTypes = in.createStringArray();
        hintOfPick = in.readString();
        singlePhoto = in.readByte() != 0;
        limitPickPhoto = in.readInt();
    }

    String[] getFilterMimeTypes() {
        return filterMimeTypes;
    }

    String getHintOfPick() {
        return hintOfPick;
    }

    boolean isSinglePhoto() {
        return singlePhoto;
    }

    int getLimitPickPhoto() {
        return limitPickPhoto;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(filterMimeTypes);
        dest.writeString(hintOfPick);
        dest.writeByte((byte) (singlePhoto ? 1 : 0));
        dest.writeInt(limitPickPhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GalleryConfig> CREATOR = new Creator<GalleryConfig>() {
        @Override
        public GalleryConfig createFromParcel(Parcel in) {
            return new GalleryConfig(in);
        }

        @Override
        public GalleryConfig[] newArray(int size) {
            return new GalleryConfig[size];
        }
    };

    public static class Build {
        private String[] filterMimeTypes;
        private String hintOfPick;
        private boolean singlePhoto;
        private int limitPickPhoto = 9;

        public Build filterMimeTypes(String[] mimeTypes) {
            this.filterMimeTypes = mimeTypes;
            return this;
        }

        public Build hintOfPick(String hintOfPick) {
            this.hintOfPick = hintOfPick;
            return this;
        }

        public Build singlePhoto(boolean singlePhoto) {
            this.singlePhoto = singlePhoto;
            return this;
        }

        public Build limitPickPhoto(int limit) {
            this.limitPickPhoto = limit;
            return this;
        }

        public GalleryConfig build() {
            return new GalleryConfig(filterMimeTypes, hintOfPick, singlePhoto, limitPickPhoto);
        }
    }
}
