// Small replacement for the TakePhoto interface of the TakePhoto library (com.jph.takephoto),
// written from this app's calls. TakePhotoFragment.getTakePhoto() returns the implementation.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;

public interface TakePhoto {

    /** Limits the size of the pictures picked afterwards; null turns the limit off. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    /** Takes a picture with the camera, crops it and writes it as JPEG to outPutUri's file. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Picks a picture from the gallery, crops it and writes it as JPEG to outPutUri's file. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);
}
