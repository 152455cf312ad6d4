package app.geometry;

import java.io.Serializable;

/**
 * The canvas clip computed by the clip layout: canvas and image sizes, the clip rectangles in
 * canvas and image pixels, and the offsets.
 */
public class ClipParams implements Serializable {
    public int canvasWidth;
    public int canvasHeight;
    public float clipWidth;
    public float clipHeight;
    public int left;
    public int top;
    public int right;
    public int bottom;
    public float offsetX;
    public float offsetY;
    public int imageWidth;
    public int imageHeight;
    public float imageClipX;
    public float imageClipY;
    public float imageClipWidth;
    public float imageClipHeight;
    public float canvasClipX;
    public float canvasClipY;
    public float canvasClipWidth;
    public float canvasClipHeight;
}
