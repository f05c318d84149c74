// Small replacement for CompressConfig of the TakePhoto library (com.jph.takephoto), written from
// this app's calls: the longest side, in pixels, a picked picture may have.
package com.jph.takephoto.compress;

public class CompressConfig {

    private int maxPixel = 1200;

    public int getMaxPixel() {
        return maxPixel;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
