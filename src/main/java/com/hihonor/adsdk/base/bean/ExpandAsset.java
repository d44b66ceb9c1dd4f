/*
 * Parcelable holder for an interactive ad's optional extra video and extra image. writeToParcel
 * writes both fields with writeParcelable, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order to rebuild the object after a Parcel round trip.
 */
package com.hihonor.adsdk.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 互动广告扩展物料
 */
public class ExpandAsset implements Parcelable {

    /**
     * 扩展视频
     */
    private Video expandVideo;

    /**
     * 扩展图片
     */
    private Img expandImage;

    /**
     * 从Parcel构造
     *
     * @param in Parcel
     */
    protected ExpandAsset(Parcel in) {
        // Read order must mirror writeToParcel, video before image; swapping either side would
        // hand the video bytes to the image reader. A null field written by writeParcelable reads
        // back as null.
        expandVideo = in.readParcelable(Video.class.getClassLoader());
        expandImage = in.readParcelable(Img.class.getClassLoader());
    }

    /**
     * 获取扩展图片
     *
     * @return Img
     */
    public Img getExpandImage() {
        return expandImage;
    }

    /**
     * 获取扩展视频
     *
     * @return Video
     */
    public Video getExpandVideo() {
        return expandVideo;
    }

    /**
     * 设置扩展图片
     *
     * @param image Img
     */
    public void setExpandImage(Img image) {
        expandImage = image;
    }

    /**
     * 设置扩展视频
     *
     * @param video Video
     */
    public void setExpandVideo(Video video) {
        expandVideo = video;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested Parcelables receive the caller's flags unchanged.
        dest.writeParcelable(expandVideo, flags);
        dest.writeParcelable(expandImage, flags);
    }

    public static final Creator<ExpandAsset> CREATOR = new Creator<ExpandAsset>() {
        @Override
        public ExpandAsset createFromParcel(Parcel in) {
            return new ExpandAsset(in);
        }

        @Override
        public ExpandAsset[] newArray(int size) {
            return new ExpandAsset[size];
        }
    };
}
