// Small replacement for TakePhotoFragment of the TakePhoto library (com.jph.takephoto), written
// from this app's calls: camera or gallery picture, cropped to its centre square at the asked size,
// written as JPEG to the given Uri's file. The camera returns its small preview picture, so no
// file Uri is handed to another app.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoFragment extends Fragment implements TakePhoto {

    private static final int RC_CAPTURE = 1001;
    private static final int RC_GALLERY = 1002;

    private CompressConfig compressConfig;
    private Uri outPutUri;
    private CropOptions cropOptions;

    public TakePhoto getTakePhoto() {
        return this;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), RC_CAPTURE, outPutUri, options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_GALLERY, outPutUri, options);
    }

    private void pick(Intent intent, int requestCode, Uri uri, CropOptions options) {
        outPutUri = uri;
        cropOptions = options;
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            takeFail(new TResult(new TImage(uri.getPath())), e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            takeCancel();
            return;
        }
        TResult result = new TResult(new TImage(outPutUri.getPath()));
        try {
            Bitmap picture = requestCode == RC_CAPTURE
                    ? (data == null ? null : (Bitmap) data.getParcelableExtra("data"))
                    : decode(data.getData());
            if (picture == null) {
                throw new IOException("No picture was returned");
            }
            save(picture, new File(outPutUri.getPath()));
            takeSuccess(result);
        } catch (IOException e) {
            takeFail(result, e.getMessage());
        }
    }

    /** Decodes a gallery picture. */
    private Bitmap decode(Uri uri) throws IOException {
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /** Crops and scales the picture as configured and writes it to file as JPEG. */
    private void save(Bitmap picture, File file) throws IOException {
        if (cropOptions != null) {
            int side = Math.min(picture.getWidth(), picture.getHeight());
            picture = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
            picture = Bitmap.createScaledBitmap(picture, cropOptions.getOutputX(), cropOptions.getOutputY(), true);
        }
        int longest = Math.max(picture.getWidth(), picture.getHeight());
        if (compressConfig != null && longest > compressConfig.getMaxPixel()) {
            float scale = (float) compressConfig.getMaxPixel() / longest;
            picture = Bitmap.createScaledBitmap(picture, Math.round(picture.getWidth() * scale),
                    Math.round(picture.getHeight() * scale), true);
        }
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    /** Called with the written picture; override to use it. */
    public void takeSuccess(TResult result) {
    }

    /** Called when the picture could not be taken, read or written. */
    public void takeFail(TResult result, String msg) {
    }

    /** Called when the user left the camera or gallery without a picture. */
    public void takeCancel() {
    }
}
