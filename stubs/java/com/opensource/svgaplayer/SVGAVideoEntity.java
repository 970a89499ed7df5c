// Stand-in for SVGAPlayer com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer is not served): a parsed
// animation. The stand-in parser does not decode the file, so the entity holds no frames.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private final int fps;
    private final int frames;

    SVGAVideoEntity(String source) {
        this.source = source;
        this.fps = 20;
        this.frames = 0;
    }

    int getFPS() {
        return fps;
    }

    int getFrames() {
        return frames;
    }

    @Override
    public String toString() {
        return "SVGAVideoEntity{" + source + "}";
    }
}
