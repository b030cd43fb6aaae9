// Small stand-in for a widget library that no registry serves, written from the app's calls.
package com.theartofdev.edmodo.cropper;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Options for CropImageActivity. T and S are boolean menu toggles of the interactive cropper;
 * this headless stand-in has no menu, so they are only carried along.
 */
public class CropImageOptions implements Parcelable {
    public int outputRequestWidth;
    public int outputRequestHeight;
    public CropImageView.RequestSizeOptions outputRequestSizeOptions = CropImageView.RequestSizeOptions.NONE;
    /**
     * Nothing checks these: a ratio of zero or less is only ignored by cropCentre, where the
     * library's options validation throws IllegalArgumentException.
     */
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;
    public boolean fixAspectRatio;
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public CropImageView.Guidelines guidelines = CropImageView.Guidelines.ON_TOUCH;
    public CharSequence cropMenuCropButtonTitle;

    public boolean T;
    public boolean S;

    public CropImageOptions() {
    }

    protected CropImageOptions(Parcel in) {
        outputRequestWidth = in.readInt();
        outputRequestHeight = in.readInt();
        outputRequestSizeOptions = readEnum(in, CropImageView.RequestSizeOptions.class);
        aspectRatioX = in.readInt();
        aspectRatioY = in.readInt();
        fixAspectRatio = in.readInt() != 0;
        cropShape = readEnum(in, CropImageView.CropShape.class);
        guidelines = readEnum(in, CropImageView.Guidelines.class);
        cropMenuCropButtonTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        T = in.readInt() != 0;
        S = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(outputRequestWidth);
        dest.writeInt(outputRequestHeight);
        writeEnum(dest, outputRequestSizeOptions);
        dest.writeInt(aspectRatioX);
        dest.writeInt(aspectRatioY);
        dest.writeInt(fixAspectRatio ? 1 : 0);
        writeEnum(dest, cropShape);
        writeEnum(dest, guidelines);
        TextUtils.writeToParcel(cropMenuCropButtonTitle, dest, flags);
        dest.writeInt(T ? 1 : 0);
        dest.writeInt(S ? 1 : 0);
    }

    private static void writeEnum(Parcel dest, Enum<?> value) {
        dest.writeString(value == null ? null : value.name());
    }

    private static <E extends Enum<E>> E readEnum(Parcel in, Class<E> type) {
        String name = in.readString();
        return name == null ? null : Enum.valueOf(type, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CropImageOptions> CREATOR = new Creator<CropImageOptions>() {
        @Override
        public CropImageOptions createFromParcel(Parcel in) {
            return new CropImageOptions(in);
        }

        @Override
        public CropImageOptions[] newArray(int size) {
            return new CropImageOptions[size];
        }
    };
}
