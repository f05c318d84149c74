// Small replacement for TResult of the TakePhoto library (com.jph.takephoto), written from this
// app's calls: the outcome of one pick.
package com.jph.takephoto.model;

public class TResult {

    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
