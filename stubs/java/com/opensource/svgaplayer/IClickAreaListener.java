// Stand-in for SVGAPlayer com.opensource.svgaplayer.IClickAreaListener: told the area a clickable key occupies
// (the stand-in renderer draws nothing, so it is never called).
package com.opensource.svgaplayer;

public interface IClickAreaListener {
    void onResponseArea(String key, int x0, int y0, int x1, int y1);
}
