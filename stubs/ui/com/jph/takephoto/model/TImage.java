// Small replacement for TImage of the TakePhoto library (com.jph.takephoto), written from this
// app's calls: the file a picture was written to.
package com.jph.takephoto.model;

public class TImage {

    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
