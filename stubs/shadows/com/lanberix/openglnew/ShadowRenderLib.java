// Stand-in (Robolectric shadow) for the native drawing engine behind RenderLib's static native methods, which no build can load: a small software renderer keeping layers, strokes, undo/redo and draft files.
package com.lanberix.openglnew;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Surface;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Plays the part of the native engine for the boards under Robolectric.
 * <p>
 * State: the canvas (size, background color and visibility), a list of layers (bottom first;
 * each with id, name, alpha, visibility, locks, clip mask, blend mode and optional baked
 * pixels), the strokes drawn (each on one layer, with color, width, alpha and its points in
 * canvas coordinates), an undo history and a redo stack, the pen, and the view transform that
 * maps touch points onto the canvas. Pixels are computed in plain Java (round brush, source-over
 * blending; eraser modes 10 and 21 clear), so pictures, layer icons and picked colors are real.
 * <p>
 * Results go back the way the engine sends them: through HBMsgCallback's static methods
 * (parseMsg with the JSON keys NotifyUiSingleton reads, operateResult with the codes the
 * boards handle, getSavePic/layerIcon with RGBA rows bottom-up), posted on the main looper as
 * the engine's own thread would deliver them later.
 * <p>
 * Drafts: saveDraft/autoSaveDraft write the whole document as JSON into the .du path (and the
 * layer list into the layer path when one is given), then report 48 (64 on failure);
 * loadDraft/play read a .du file back. savePicInC/saveTransPic/savePicWithModel write a PNG.
 */
@Implements(RenderLib.class)
public class ShadowRenderLib {

    /** Engine version reported in "initinfo". */
    static final int ENGINE_VERSION = 100;
    static final int PAINT_MODE_ERASER = 10;
    static final int PAINT_MODE_ERASER_LEAF = 21;
    static final int ICON_SIZE = 120;

    static final class Stroke {
        int layerId;
        int color;
        float width;
        float alpha;
        boolean eraser;
        boolean fill;
        float[] points = new float[16];
        int count;

        void add(float x, float y) {
            if (count * 2 + 2 > points.length) {
                float[] bigger = new float[points.length * 2];
                System.arraycopy(points, 0, bigger, 0, count * 2);
                points = bigger;
            }
            points[count * 2] = x;
            points[count * 2 + 1] = y;
            count++;
        }
    }

    static final class Layer {
        int uid;
        String name = "defalut layer";
        float alpha = 1f;
        boolean visible = true;
        boolean locked;
        boolean lockAlpha;
        int clipMask;
        int blendMode;
        /** Baked pixels (merges, copies, imported images, flips); null is transparent. */
        int[] base;
    }

    /** One drawing: the canvas, its layers and its strokes. */
    static final class Doc {
        int width;
        int height;
        int bgColor = 0xFFFFFFFF;
        boolean bgVisible = true;
        int nextUid = 1;
        int activeUid;
        int inputImageCount;
        final List<Layer> layers = new ArrayList<Layer>();
        final List<Stroke> history = new ArrayList<Stroke>();
        final List<Stroke> redo = new ArrayList<Stroke>();
        /** During playback only this many strokes of the history are shown (-1: all). */
        int shown = -1;

        Layer layer(int uid) {
            for (Layer layer : layers) {
                if (layer.uid == uid) {
                    return layer;
                }
            }
            return null;
        }

        int indexOf(int uid) {
            for (int i = 0; i < layers.size(); i++) {
                if (layers.get(i).uid == uid) {
                    return i;
                }
            }
            return -1;
        }

        Layer addLayer(int position) {
            Layer layer = new Layer();
            layer.uid = nextUid++;
            layers.add(Math.max(0, Math.min(position, layers.size())), layer);
            activeUid = layer.uid;
            return layer;
        }
    }

    static Doc doc;
    static Doc playDoc;
    static Handler handler;

    static int viewWidth;
    static int viewHeight;
    static float viewScale = 1f;
    static float viewTx;
    static float viewTy;
    static float fitScale = 1f;
    static float[] pinchStart;
    static float pinchScale;
    static float pinchTx;
    static float pinchTy;

    static int penColor = 0xFF000000;
    static int paintMode;
    static float penWidth = 10f;
    static float penAlpha = 1f;
    static Stroke currentStroke;
    static int newStrokes;
    static boolean fillOpen;
    static int fillSample;
    static boolean fontMatCtrl;
    static boolean selectMatCtrl;
    static boolean pressureCtrl;
    static String readLayerFilePath;

    static boolean playing;
    static boolean playEntered;
    static float playSpeed = 1f;
    static Runnable playTick;

    /** The body models loaded, by the id each was loaded with (its cbid, -200 for an imported file). */
    static List<Integer> bodyModels = new ArrayList<Integer>();
    static float bodyCameraAngle = 45f;
    static float cameraFovy = 45f;
    static double[] modelLight = new double[]{0.3, 0.7, 0.2};
    static int symmetricalAxisLock;
    static long engineThreadId;

    @Resetter
    public static void reset() {
        if (handler != null && playTick != null) {
            handler.removeCallbacks(playTick);
        }
        doc = null;
        playDoc = null;
        handler = null;
        viewWidth = 0;
        viewHeight = 0;
        viewScale = 1f;
        viewTx = 0;
        viewTy = 0;
        fitScale = 1f;
        pinchStart = null;
        penColor = 0xFF000000;
        paintMode = 0;
        penWidth = 10f;
        penAlpha = 1f;
        currentStroke = null;
        newStrokes = 0;
        fillOpen = false;
        fillSample = 0;
        fontMatCtrl = false;
        selectMatCtrl = false;
        pressureCtrl = false;
        readLayerFilePath = null;
        playing = false;
        playEntered = false;
        playSpeed = 1f;
        playTick = null;
        bodyModels = new ArrayList<Integer>();
        bodyCameraAngle = 45f;
        cameraFovy = 45f;
        modelLight = new double[]{0.3, 0.7, 0.2};
        symmetricalAxisLock = 0;
        engineThreadId = 0;
        pendingImage = null;
    }

    // ------------------------------------------------------------------ delivery

    static void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(runnable);
    }

    static void sendMsg(final String json) {
        post(new Runnable() {
            @Override
            public void run() {
                HBMsgCallback.parseMsg(json);
            }
        });
    }

    static void sendOperate(final int op, final String info) {
        post(new Runnable() {
            @Override
            public void run() {
                HBMsgCallback.operateResult(info, op);
            }
        });
    }

    static void sendPlayEvent(final String key, final float value) {
        post(new Runnable() {
            @Override
            public void run() {
                HBMsgCallback.playCallBack(key, value);
            }
        });
    }

    static Doc doc() {
        if (doc == null) {
            doc = newDoc(viewWidth > 0 ? viewWidth : 720, viewHeight > 0 ? viewHeight : 1280);
        }
        return doc;
    }

    /** The document shown: the playback one while a draft is played, else the drawing. */
    static Doc shownDoc() {
        return playDoc != null ? playDoc : doc();
    }

    static Doc newDoc(int width, int height) {
        Doc d = new Doc();
        d.width = Math.max(1, width);
        d.height = Math.max(1, height);
        d.addLayer(0);
        return d;
    }

    static JSONObject layerJson(Doc d, int index) throws JSONException {
        Layer layer = d.layers.get(index);
        JSONObject o = new JSONObject();
        o.put("uid", layer.uid);
        o.put("index", index);
        o.put("alpha", (double) layer.alpha);
        o.put("visible", layer.visible);
        o.put("lock", layer.locked);
        o.put("lockobj", layer.lockAlpha);
        o.put("clipmask", index == 0 ? -1 : layer.clipMask);
        o.put("enable_down_combine", index > 0 ? 1 : 0);
        o.put("active", layer.uid == d.activeUid);
        o.put("blendmode", layer.blendMode);
        o.put("layer_name", layer.name);
        return o;
    }

    static void sendLayers() {
        try {
            Doc d = doc();
            JSONArray array = new JSONArray();
            for (int i = 0; i < d.layers.size(); i++) {
                array.put(layerJson(d, i));
            }
            sendMsg(new JSONObject().put("layerarray", array).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sendLayer(int uid) {
        Doc d = doc();
        int index = d.indexOf(uid);
        if (index < 0) {
            return;
        }
        try {
            sendMsg(new JSONObject().put("layer", layerJson(d, index)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sendStrokeNum() {
        try {
            JSONObject o = new JSONObject();
            o.put("num", shownDoc().history.size());
            o.put("newadd", newStrokes);
            o.put("selectnum", 0);
            o.put("selectmaxnum", 0);
            sendMsg(new JSONObject().put("strokenum", o).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static void sendInitInfo(String modelId) {
        try {
            JSONObject o = new JSONObject();
            o.put("draftversion", ENGINE_VERSION);
            o.put("modelid", modelId);
            sendMsg(new JSONObject().put("initinfo", o).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ view transform

    static void fitView() {
        Doc d = doc();
        if (viewWidth <= 0 || viewHeight <= 0) {
            fitScale = 1f;
            viewScale = 1f;
            viewTx = 0;
            viewTy = 0;
            return;
        }
        fitScale = Math.min(viewWidth / (float) d.width, viewHeight / (float) d.height);
        viewScale = fitScale;
        viewTx = (viewWidth - d.width * viewScale) / 2f;
        viewTy = (viewHeight - d.height * viewScale) / 2f;
    }

    static float toCanvasX(float x) {
        return (x - viewTx) / viewScale;
    }

    static float toCanvasY(float y) {
        return (y - viewTy) / viewScale;
    }

    // ------------------------------------------------------------------ pixels

    /** Source-over of color (non-premultiplied ARGB) with extra coverage onto dst. */
    static int blend(int dst, int color, float coverage) {
        float sa = ((color >>> 24) / 255f) * coverage;
        if (sa <= 0f) {
            return dst;
        }
        float da = (dst >>> 24) / 255f;
        float oa = sa + da * (1f - sa);
        if (oa <= 0f) {
            return 0;
        }
        int r = (int) ((((color >> 16) & 0xff) * sa + ((dst >> 16) & 0xff) * da * (1f - sa)) / oa + 0.5f);
        int g = (int) ((((color >> 8) & 0xff) * sa + ((dst >> 8) & 0xff) * da * (1f - sa)) / oa + 0.5f);
        int b = (int) (((color & 0xff) * sa + (dst & 0xff) * da * (1f - sa)) / oa + 0.5f);
        int a = (int) (oa * 255f + 0.5f);
        return (Math.min(255, a) << 24) | (Math.min(255, r) << 16) | (Math.min(255, g) << 8) | Math.min(255, b);
    }

    static void drawStroke(Doc d, int[] pixels, Stroke s) {
        if (s.count == 0) {
            return;
        }
        if (s.fill) {
            floodFill(d, pixels, (int) s.points[0], (int) s.points[1], s.color, s.alpha);
            return;
        }
        float r = Math.max(0.5f, s.width / 2f);
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = -Float.MAX_VALUE;
        for (int i = 0; i < s.count; i++) {
            minX = Math.min(minX, s.points[i * 2]);
            maxX = Math.max(maxX, s.points[i * 2]);
            minY = Math.min(minY, s.points[i * 2 + 1]);
            maxY = Math.max(maxY, s.points[i * 2 + 1]);
        }
        int left = Math.max(0, (int) Math.floor(minX - r));
        int top = Math.max(0, (int) Math.floor(minY - r));
        int right = Math.min(d.width - 1, (int) Math.ceil(maxX + r));
        int bottom = Math.min(d.height - 1, (int) Math.ceil(maxY + r));
        if (left > right || top > bottom) {
            return;
        }
        int w = right - left + 1;
        int h = bottom - top + 1;
        boolean[] mask = new boolean[w * h];
        float step = Math.max(0.5f, r / 3f);
        for (int i = 0; i < s.count; i++) {
            float x0 = s.points[i * 2];
            float y0 = s.points[i * 2 + 1];
            float x1 = i + 1 < s.count ? s.points[i * 2 + 2] : x0;
            float y1 = i + 1 < s.count ? s.points[i * 2 + 3] : y0;
            float len = (float) Math.hypot(x1 - x0, y1 - y0);
            int n = Math.max(1, (int) Math.ceil(len / step));
            for (int k = 0; k <= n; k++) {
                float t = k / (float) n;
                stamp(mask, left, top, w, h, x0 + (x1 - x0) * t, y0 + (y1 - y0) * t, r);
            }
        }
        int color = s.color;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (!mask[y * w + x]) {
                    continue;
                }
                int p = (top + y) * d.width + left + x;
                if (s.eraser) {
                    int a = (int) ((pixels[p] >>> 24) * (1f - s.alpha));
                    pixels[p] = a == 0 ? 0 : (a << 24) | (pixels[p] & 0xFFFFFF);
                } else {
                    pixels[p] = blend(pixels[p], color, s.alpha);
                }
            }
        }
    }

    static void stamp(boolean[] mask, int left, int top, int w, int h, float cx, float cy, float r) {
        int x0 = Math.max(0, (int) Math.floor(cx - r) - left);
        int x1 = Math.min(w - 1, (int) Math.ceil(cx + r) - left);
        int y0 = Math.max(0, (int) Math.floor(cy - r) - top);
        int y1 = Math.min(h - 1, (int) Math.ceil(cy + r) - top);
        float r2 = r * r;
        for (int y = y0; y <= y1; y++) {
            float dy = top + y + 0.5f - cy;
            for (int x = x0; x <= x1; x++) {
                float dx = left + x + 0.5f - cx;
                if (dx * dx + dy * dy <= r2) {
                    mask[y * w + x] = true;
                }
            }
        }
    }

    /** Fills the area of similar color around (x, y) in the layer (or, when sampling the canvas, in the picture). */
    static void floodFill(Doc d, int[] pixels, int x, int y, int color, float alpha) {
        if (x < 0 || y < 0 || x >= d.width || y >= d.height) {
            return;
        }
        int[] sample = fillSample == 1 ? composite(d, true) : pixels;
        int target = sample[y * d.width + x];
        boolean[] seen = new boolean[d.width * d.height];
        int[] stack = new int[d.width * d.height];
        int sp = 0;
        stack[sp++] = y * d.width + x;
        seen[y * d.width + x] = true;
        while (sp > 0) {
            int p = stack[--sp];
            pixels[p] = blend(pixels[p], color, alpha);
            int px = p % d.width;
            int py = p / d.width;
            int[] next = {px > 0 ? p - 1 : -1, px < d.width - 1 ? p + 1 : -1, py > 0 ? p - d.width : -1, py < d.height - 1 ? p + d.width : -1};
            for (int q : next) {
                if (q >= 0 && !seen[q] && close(sample[q], target)) {
                    seen[q] = true;
                    stack[sp++] = q;
                }
            }
        }
    }

    static boolean close(int a, int b) {
        int tolerance = 16;
        for (int shift = 0; shift <= 24; shift += 8) {
            if (Math.abs(((a >>> shift) & 0xff) - ((b >>> shift) & 0xff)) > tolerance) {
                return false;
            }
        }
        return true;
    }

    static int[] layerPixels(Doc d, Layer layer) {
        int[] pixels = layer.base != null ? layer.base.clone() : new int[d.width * d.height];
        int limit = d.shown < 0 ? d.history.size() : Math.min(d.shown, d.history.size());
        for (int i = 0; i < limit; i++) {
            Stroke s = d.history.get(i);
            if (s.layerId == layer.uid) {
                drawStroke(d, pixels, s);
            }
        }
        return pixels;
    }

    static int[] composite(Doc d, boolean withBackground) {
        int[] out = new int[d.width * d.height];
        if (withBackground && d.bgVisible) {
            java.util.Arrays.fill(out, d.bgColor);
        }
        for (Layer layer : d.layers) {
            if (!layer.visible) {
                continue;
            }
            int[] pixels = layerPixels(d, layer);
            for (int i = 0; i < out.length; i++) {
                if (pixels[i] != 0) {
                    out[i] = blend(out[i], pixels[i], layer.alpha);
                }
            }
        }
        return out;
    }

    static int[] scale(int[] src, int sw, int sh, int dw, int dh) {
        int[] out = new int[dw * dh];
        for (int y = 0; y < dh; y++) {
            int sy = Math.min(sh - 1, (int) ((y + 0.5f) * sh / dh));
            for (int x = 0; x < dw; x++) {
                int sx = Math.min(sw - 1, (int) ((x + 0.5f) * sw / dw));
                out[y * dw + x] = src[sy * sw + sx];
            }
        }
        return out;
    }

    /** RGBA bytes, rows bottom-up, as the engine hands pictures to HBMsgCallback. */
    static byte[] rgbaBottomUp(int[] argb, int w, int h) {
        byte[] data = new byte[w * h * 4];
        for (int y = 0; y < h; y++) {
            int row = (h - 1 - y) * w;
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int o = (row + x) * 4;
                data[o] = (byte) (c >> 16);
                data[o + 1] = (byte) (c >> 8);
                data[o + 2] = (byte) c;
                data[o + 3] = (byte) (c >>> 24);
            }
        }
        return data;
    }

    static void sendPicture(final int[] argb, final int w, final int h) {
        final byte[] data = rgbaBottomUp(argb, w, h);
        post(new Runnable() {
            @Override
            public void run() {
                HBMsgCallback.getSavePic(w, h, data);
            }
        });
    }

    static int[] fitSize(int w, int h, int maxW, int maxH) {
        float s = Math.min(maxW / (float) w, maxH / (float) h);
        return new int[]{Math.max(1, (int) (w * s)), Math.max(1, (int) (h * s))};
    }

    // ------------------------------------------------------------------ files

    static byte[] pngBytes(int[] argb, int w, int h) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                raw.write(c >> 16);
                raw.write(c >> 8);
                raw.write(c);
                raw.write(c >>> 24);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        writeInt(ihdr, w);
        writeInt(ihdr, h);
        ihdr.write(new byte[]{8, 6, 0, 0, 0});
        chunk(png, "IHDR", ihdr.toByteArray());
        chunk(png, "IDAT", deflate(raw.toByteArray()));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    static void writeInt(OutputStream out, int v) throws IOException {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        writeInt(png, data.length);
        byte[] typeBytes = type.getBytes(Charset.forName("US-ASCII"));
        png.write(typeBytes);
        png.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        writeInt(png, (int) crc.getValue());
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            int n = deflater.deflate(buffer);
            out.write(buffer, 0, n);
        }
        deflater.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (java.util.zip.DataFormatException e) {
            throw new IOException(e);
        } finally {
            inflater.end();
        }
        return out.toByteArray();
    }

    static String encodePixels(int[] pixels) {
        byte[] bytes = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            bytes[i * 4] = (byte) (pixels[i] >>> 24);
            bytes[i * 4 + 1] = (byte) (pixels[i] >> 16);
            bytes[i * 4 + 2] = (byte) (pixels[i] >> 8);
            bytes[i * 4 + 3] = (byte) pixels[i];
        }
        return Base64.encodeToString(deflate(bytes), Base64.NO_WRAP);
    }

    static int[] decodePixels(String text) throws IOException {
        byte[] bytes = inflate(Base64.decode(text, Base64.NO_WRAP));
        int[] pixels = new int[bytes.length / 4];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = ((bytes[i * 4] & 0xff) << 24) | ((bytes[i * 4 + 1] & 0xff) << 16)
                    | ((bytes[i * 4 + 2] & 0xff) << 8) | (bytes[i * 4 + 3] & 0xff);
        }
        return pixels;
    }

    static JSONArray layersJson(Doc d, boolean withPixels) throws JSONException {
        JSONArray layers = new JSONArray();
        for (Layer layer : d.layers) {
            JSONObject o = new JSONObject();
            o.put("uid", layer.uid);
            o.put("name", layer.name);
            o.put("alpha", (double) layer.alpha);
            o.put("visible", layer.visible);
            o.put("lock", layer.locked);
            o.put("lockobj", layer.lockAlpha);
            o.put("clipmask", layer.clipMask);
            o.put("blendmode", layer.blendMode);
            if (withPixels && layer.base != null) {
                o.put("base", encodePixels(layer.base));
            }
            layers.put(o);
        }
        return layers;
    }

    static String docJson(Doc d) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("format", "standin-du");
        o.put("engineversion", ENGINE_VERSION);
        o.put("width", d.width);
        o.put("height", d.height);
        o.put("bgcolor", d.bgColor);
        o.put("bgvisible", d.bgVisible);
        o.put("nextuid", d.nextUid);
        o.put("active", d.activeUid);
        o.put("inputimages", d.inputImageCount);
        o.put("layers", layersJson(d, true));
        JSONArray strokes = new JSONArray();
        for (Stroke s : d.history) {
            JSONObject so = new JSONObject();
            so.put("l", s.layerId);
            so.put("c", s.color);
            so.put("w", (double) s.width);
            so.put("a", (double) s.alpha);
            so.put("e", s.eraser);
            so.put("f", s.fill);
            JSONArray pts = new JSONArray();
            for (int i = 0; i < s.count * 2; i++) {
                pts.put((double) s.points[i]);
            }
            so.put("p", pts);
            strokes.put(so);
        }
        o.put("strokes", strokes);
        return o.toString();
    }

    static Doc parseDoc(String text) throws JSONException, IOException {
        JSONObject o = new JSONObject(text);
        Doc d = new Doc();
        d.width = Math.max(1, o.getInt("width"));
        d.height = Math.max(1, o.getInt("height"));
        d.bgColor = o.optInt("bgcolor", 0xFFFFFFFF);
        d.bgVisible = o.optBoolean("bgvisible", true);
        d.nextUid = o.optInt("nextuid", 1);
        d.activeUid = o.optInt("active", 0);
        d.inputImageCount = o.optInt("inputimages", 0);
        JSONArray layers = o.getJSONArray("layers");
        for (int i = 0; i < layers.length(); i++) {
            JSONObject lo = layers.getJSONObject(i);
            Layer layer = new Layer();
            layer.uid = lo.getInt("uid");
            layer.name = lo.optString("name", "defalut layer");
            layer.alpha = (float) lo.optDouble("alpha", 1);
            layer.visible = lo.optBoolean("visible", true);
            layer.locked = lo.optBoolean("lock", false);
            layer.lockAlpha = lo.optBoolean("lockobj", false);
            layer.clipMask = lo.optInt("clipmask", 0);
            layer.blendMode = lo.optInt("blendmode", 0);
            if (lo.has("base")) {
                int[] base = decodePixels(lo.getString("base"));
                layer.base = base.length == d.width * d.height ? base : null;
            }
            d.layers.add(layer);
            d.nextUid = Math.max(d.nextUid, layer.uid + 1);
        }
        if (d.layers.isEmpty()) {
            d.addLayer(0);
        }
        if (d.layer(d.activeUid) == null) {
            d.activeUid = d.layers.get(d.layers.size() - 1).uid;
        }
        JSONArray strokes = o.optJSONArray("strokes");
        if (strokes != null) {
            for (int i = 0; i < strokes.length(); i++) {
                JSONObject so = strokes.getJSONObject(i);
                Stroke s = new Stroke();
                s.layerId = so.getInt("l");
                s.color = so.getInt("c");
                s.width = (float) so.getDouble("w");
                s.alpha = (float) so.optDouble("a", 1);
                s.eraser = so.optBoolean("e", false);
                s.fill = so.optBoolean("f", false);
                JSONArray pts = so.getJSONArray("p");
                for (int k = 0; k + 1 < pts.length(); k += 2) {
                    s.add((float) pts.getDouble(k), (float) pts.getDouble(k + 1));
                }
                d.history.add(s);
            }
        }
        return d;
    }

    static void writeFile(String path, byte[] data) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    static String readFile(String path) throws IOException {
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    static boolean writeDraft(String duPath, String layerPath) {
        if (duPath == null || duPath.length() == 0) {
            return false;
        }
        try {
            Doc d = doc();
            writeFile(duPath, docJson(d).getBytes("UTF-8"));
            if (layerPath != null && layerPath.length() > 0) {
                JSONObject lo = new JSONObject();
                lo.put("format", "standin-layer");
                lo.put("layers", layersJson(d, false));
                writeFile(layerPath, lo.toString().getBytes("UTF-8"));
            }
            newStrokes = 0;
            return true;
        } catch (IOException e) {
            return false;
        } catch (JSONException e) {
            return false;
        }
    }

    static boolean writePng(String path, boolean withBackground) {
        if (path == null || path.length() == 0) {
            return false;
        }
        try {
            Doc d = shownDoc();
            writeFile(path, pngBytes(composite(d, withBackground), d.width, d.height));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ------------------------------------------------------------------ life cycle

    @Implementation
    protected static void init(int type, int width, int height, int canvasWidth, boolean isReEdit) {
        // the boards call init(viewWidth, viewHeight, canvasWidth, canvasHeight, flag)
        viewWidth = type;
        viewHeight = width;
        int cw = height > 0 ? height : type;
        int ch = canvasWidth > 0 ? canvasWidth : width;
        doc = newDoc(cw, ch);
        playDoc = null;
        newStrokes = 0;
        fitView();
        sendInitInfo("");
        sendLayers();
        sendStrokeNum();
    }

    @Implementation
    protected static void exit() {
        stopPlayTimer();
        playing = false;
        playEntered = false;
        playDoc = null;
        currentStroke = null;
    }

    @Implementation
    protected static void pause() {
        if (playing) {
            playing = false;
            stopPlayTimer();
            sendPlayEvent("play_pause", 0f);
        }
    }

    /**
     * An empty body in this stub, so the call changes nothing in the document, the view or the
     * pen.
     */
    @Implementation
    protected static void setMainThreadNeedSus() {
    }

    @Implementation
    protected static void resize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        fitView();
    }

    @Implementation
    protected static void syncParam(Surface sur) {
    }

    @Implementation
    protected static void syncSampleSuraceParam(Surface sur) {
    }

    /**
     * Always gives 0L in this stub, whatever pointer is passed, and stops no thread.
     */
    @Implementation
    protected static long exitEngineThreadById(long ptr) {
        return 0L;
    }

    /**
     * No engine thread exists in this stub. The id of the first thread that asks is kept and given
     * to every later caller, until the resetter sets it back to 0.
     */
    @Implementation
    protected static long getCurrentEngineThreadId() {
        if (engineThreadId == 0) {
            engineThreadId = Thread.currentThread().getId();
        }
        return engineThreadId;
    }

    @Implementation
    protected static void switchFront() {
    }

    @Implementation
    protected static void switchBack() {
    }

    @Implementation
    protected static void switchTileFunction(int index) {
    }

    // ------------------------------------------------------------------ drawing

    @Implementation
    protected static boolean isEnableDrawing() {
        Doc d = doc();
        Layer active = d.layer(d.activeUid);
        return playDoc == null && active != null && active.visible && !active.locked;
    }

    /**
     * The pressure argument and the pressureCtrl flag are ignored in this stub. Every point of a
     * stroke is stamped with the one pen width taken when the stroke began.
     */
    @Implementation
    protected static void penDrawing(int action, float x, float y, float pressure) {
        if (playDoc != null) {
            return;
        }
        Doc d = doc();
        float cx = toCanvasX(x);
        float cy = toCanvasY(y);
        if (action == 0) {
            Layer active = d.layer(d.activeUid);
            if (active == null || !active.visible || active.locked) {
                currentStroke = null;
                return;
            }
            Stroke s = new Stroke();
            s.layerId = active.uid;
            s.color = penColor | 0xFF000000;
            s.width = penWidth;
            s.alpha = Math.max(0f, Math.min(1f, penAlpha * ((penColor >>> 24) / 255f)));
            s.eraser = paintMode == PAINT_MODE_ERASER || paintMode == PAINT_MODE_ERASER_LEAF;
            s.fill = fillOpen;
            s.add(cx, cy);
            currentStroke = s;
        } else if (currentStroke != null) {
            if (!currentStroke.fill) {
                currentStroke.add(cx, cy);
            }
            if (action == 2) {
                finishStroke();
            }
        }
    }

    static void finishStroke() {
        Stroke s = currentStroke;
        currentStroke = null;
        if (s == null) {
            return;
        }
        Doc d = doc();
        d.history.add(s);
        d.redo.clear();
        newStrokes++;
        sendStrokeNum();
    }

    @Implementation
    protected static void penDrawing3D(int action, float x, float y) {
        penDrawing(action, x, y, 1f);
    }

    @Implementation
    protected static void upFinger() {
        finishStroke();
    }

    /**
     * An empty body in this stub: no circle and no stroke is added to the history.
     */
    @Implementation
    protected static void drawCircle(float startx, float starty) {
    }

    @Implementation
    protected static void undo() {
        Doc d = doc();
        if (d.history.isEmpty()) {
            sendOperate(0, "exec_undo_null");
            return;
        }
        d.redo.add(d.history.remove(d.history.size() - 1));
        sendStrokeNum();
    }

    @Implementation
    protected static void redo() {
        Doc d = doc();
        if (d.redo.isEmpty()) {
            sendOperate(0, "exec_redo_null");
            return;
        }
        d.history.add(d.redo.remove(d.redo.size() - 1));
        sendStrokeNum();
    }

    @Implementation
    protected static void cancleThisAction() {
        currentStroke = null;
    }

    @Implementation
    protected static void twoPointsTouch(float startx, float starty, float endx, float endy, int type) {
        if (type == 0 || pinchStart == null) {
            pinchStart = new float[]{startx, starty, endx, endy};
            pinchScale = viewScale;
            pinchTx = viewTx;
            pinchTy = viewTy;
            return;
        }
        float d0 = (float) Math.hypot(pinchStart[2] - pinchStart[0], pinchStart[3] - pinchStart[1]);
        float d1 = (float) Math.hypot(endx - startx, endy - starty);
        float factor = d0 > 0 ? d1 / d0 : 1f;
        float newScale = Math.max(fitScale * 0.1f, Math.min(fitScale * 10f, pinchScale * factor));
        float mx0 = (pinchStart[0] + pinchStart[2]) / 2f;
        float my0 = (pinchStart[1] + pinchStart[3]) / 2f;
        float mx1 = (startx + endx) / 2f;
        float my1 = (starty + endy) / 2f;
        // the canvas point under the first midpoint stays under the moved midpoint
        float cx = (mx0 - pinchTx) / pinchScale;
        float cy = (my0 - pinchTy) / pinchScale;
        viewScale = newScale;
        viewTx = mx1 - cx * newScale;
        viewTy = my1 - cy * newScale;
        if (type == 2) {
            pinchStart = null;
        }
    }

    @Implementation
    protected static void twoPointsTouchDraw3d(float startx, float starty, float endx, float endy, int type) {
        twoPointsTouch(startx, starty, endx, endy, type);
    }

    /**
     * The angle is always 0 in this stub, because the view transform holds only scale and offset.
     * The scale is given relative to the fitted scale, so 1 means fitted to the view.
     */
    @Implementation
    protected static float[] getLayerScaleAndAngle() {
        return new float[]{fitScale > 0 ? viewScale / fitScale : 1f, 0f};
    }

    @Implementation
    protected static float[] getCanvasSize() {
        Doc d = shownDoc();
        return new float[]{d.width, d.height};
    }

    @Implementation
    protected static void changeCanvasSize(int width, int height) {
        doc = newDoc(width, height);
        newStrokes = 0;
        fitView();
        sendLayers();
        sendStrokeNum();
        sendOperate(0, "exe_canvas_changesize");
    }

    @Implementation
    protected static void canvasClipping(float offsetX, float offsetY, int left, int top, int right, int bottom,
            float scaleX, float scaleY, int width, int height) {
        // the clip screen calls canvasClipping(canvasWidth, canvasHeight, clipWidth, clipHeight,
        // left, top, right, bottom, offsetX, offsetY): the new canvas keeps the old picture from
        // its top-left corner, moved by the offset
        Doc d = doc();
        int[] merged = composite(d, false);
        int nw = Math.max(1, (int) offsetX);
        int nh = Math.max(1, (int) offsetY);
        int[] clipped = new int[nw * nh];
        for (int y = 0; y < nh; y++) {
            for (int x = 0; x < nw; x++) {
                int sx = x - width + right;
                int sy = y - height + bottom;
                if (sx >= 0 && sy >= 0 && sx < d.width && sy < d.height) {
                    clipped[y * nw + x] = merged[sy * d.width + sx];
                }
            }
        }
        Doc n = newDoc(nw, nh);
        n.bgColor = d.bgColor;
        n.bgVisible = d.bgVisible;
        n.layers.get(0).base = clipped;
        doc = n;
        fitView();
        sendLayers();
        sendStrokeNum();
        sendOperate(87, "");
    }

    // ------------------------------------------------------------------ pen and colors

    @Implementation
    protected static void setPenWidth(String type, int width, int alpha) {
        // called as setPenWidth(type, paintMode, width)
        penWidth = Math.max(1, alpha);
    }

    @Implementation
    protected static void setPenColor(int r, int g) {
        // called as setPenColor(paintMode, color)
        penColor = g;
    }

    @Implementation
    protected static void setPenAlpha(String type, int alpha, float press) {
        // called as setPenAlpha(type, paintMode, alpha 0..1)
        penAlpha = press > 1f ? press / 255f : press;
    }

    @Implementation
    protected static int getPenColor() {
        return penColor;
    }

    @Implementation
    protected static int getBgColor() {
        return doc().bgColor;
    }

    @Implementation
    protected static void changeCanvasColor(int color) {
        doc().bgColor = color;
    }

    @Implementation
    protected static void changeBackgroundVisible() {
        Doc d = doc();
        d.bgVisible = !d.bgVisible;
    }

    @Implementation
    protected static boolean getBackgroundVisible() {
        return doc().bgVisible;
    }

    @Implementation
    protected static void changePen(String type, int select) {
        paintMode = select == 28 ? safeInt(type, select) : select;
    }

    @Implementation
    protected static void changePenMode(String type, int mode, String fileName, String fileName1) {
        paintMode = mode == 28 ? safeInt(type, mode) : mode;
    }

    static int safeInt(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    @Implementation
    protected static void setPressureCtrl(boolean flag) {
        pressureCtrl = flag;
    }

    /**
     * Ignored in this stub, because the view transform has no rotation.
     */
    @Implementation
    protected static void setRotCtrl(boolean flag) {
    }

    /**
     * Ignored in this stub: no grid is drawn into any picture.
     */
    @Implementation
    protected static void setGridLineVis(boolean bShow) {
    }

    @Implementation
    protected static void pickColor(int activeID, int x, int y) {
        // called as pickColor(viewX, viewY, action)
        final int vx = activeID;
        final int vy = x;
        final int tag = y;
        Doc d = shownDoc();
        int cx = (int) toCanvasX(vx);
        int cy = (int) toCanvasY(vy);
        int color = 0;
        if (cx >= 0 && cy >= 0 && cx < d.width && cy < d.height) {
            color = composite(d, true)[cy * d.width + cx];
        }
        final int c = color;
        post(new Runnable() {
            @Override
            public void run() {
                HBMsgCallback.pickColor(vx, vy, (c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff, c >>> 24, tag);
            }
        });
    }

    @Implementation
    protected static void pickColor3D(int x, int y, int isCopy) {
        pickColor(x, y, isCopy);
    }

    @Implementation
    protected static void openFillColor(boolean isOpen) {
        fillOpen = isOpen;
    }

    /**
     * Ignored in this stub. The flood fill always uses the fixed tolerance of 16 per channel in
     * close().
     */
    @Implementation
    protected static void setFillColorRange(int color) {
    }

    @Implementation
    protected static int changeFillColorSamp() {
        fillSample = fillSample == 0 ? 1 : 0;
        return fillSample;
    }

    /**
     * Ignored in this stub: strokes keep the pen color and no color mixing happens.
     */
    @Implementation
    protected static void setBrushMixingColor(float red, float green, float blue) {
    }

    @Implementation
    protected static void openCBrushMixingColor(boolean bOpen) {
    }

    // ------------------------------------------------------------------ layers

    @Implementation
    protected static int layerCreate() {
        Doc d = doc();
        int above = d.indexOf(d.activeUid) + 1;
        Layer layer = d.addLayer(above <= 0 ? d.layers.size() : above);
        sendLayers();
        return layer.uid;
    }

    @Implementation
    protected static boolean layerDel(int index) {
        Doc d = doc();
        int position = d.indexOf(index);
        if (position < 0 || d.layers.size() <= 1) {
            return false;
        }
        d.layers.remove(position);
        for (int i = d.history.size() - 1; i >= 0; i--) {
            if (d.history.get(i).layerId == index) {
                d.history.remove(i);
            }
        }
        for (int i = d.redo.size() - 1; i >= 0; i--) {
            if (d.redo.get(i).layerId == index) {
                d.redo.remove(i);
            }
        }
        if (d.activeUid == index) {
            d.activeUid = d.layers.get(Math.max(0, position - 1)).uid;
        }
        sendLayers();
        sendStrokeNum();
        return true;
    }

    @Implementation
    protected static int layerCopy(int index) {
        Doc d = doc();
        Layer src = d.layer(index);
        if (src == null) {
            return 0;
        }
        int[] pixels = layerPixels(d, src);
        Layer copy = d.addLayer(d.indexOf(index) + 1);
        copy.base = pixels;
        copy.alpha = src.alpha;
        copy.visible = src.visible;
        copy.blendMode = src.blendMode;
        copy.name = src.name;
        sendLayers();
        return copy.uid;
    }

    @Implementation
    protected static boolean layerSwap(int src, int dest) {
        Doc d = doc();
        int a = d.indexOf(src);
        int b = d.indexOf(dest);
        if (a < 0 || b < 0) {
            return false;
        }
        Layer la = d.layers.get(a);
        d.layers.set(a, d.layers.get(b));
        d.layers.set(b, la);
        sendLayers();
        return true;
    }

    @Implementation
    protected static int layerVisible(int layerID, boolean visible) {
        Layer layer = doc().layer(layerID);
        if (layer == null) {
            return 0;
        }
        layer.visible = visible;
        sendLayer(layerID);
        return 1;
    }

    @Implementation
    protected static int layerAlpha(int layerID, float alpha) {
        Layer layer = doc().layer(layerID);
        if (layer == null) {
            return 0;
        }
        layer.alpha = Math.max(0f, Math.min(1f, alpha));
        return 1;
    }

    @Implementation
    protected static int layerLock(int layerID, boolean isLocked) {
        Layer layer = doc().layer(layerID);
        if (layer == null) {
            return 0;
        }
        layer.locked = isLocked;
        sendLayer(layerID);
        return 1;
    }

    /**
     * Stored and reported in the layer JSON only. Strokes on a layer with this lock still paint
     * its transparent pixels in this stub.
     */
    @Implementation
    protected static void layerLockAlpha(int layerIndex, boolean lock) {
        Layer layer = doc().layer(layerIndex);
        if (layer != null) {
            layer.lockAlpha = lock;
            sendLayer(layerIndex);
        }
    }

    /**
     * Stored and reported only. The composite in this stub always blends source-over, whatever the
     * layer's blend mode.
     */
    @Implementation
    protected static void layerBlendMode(int layerIndex, int mode) {
        Layer layer = doc().layer(layerIndex);
        if (layer != null) {
            layer.blendMode = mode;
            sendLayer(layerIndex);
        }
    }

    /**
     * The clip mask value is stored and reported, but the composite in this stub never clips one
     * layer to another.
     */
    @Implementation
    protected static void setLayerClipMaskStatus(int status, int x, int y) {
        // called as setLayerClipMaskStatus(layerId, 1 set / 0 clear, position)
        Layer layer = doc().layer(status);
        if (layer != null) {
            layer.clipMask = x;
            sendLayer(status);
        }
    }

    @Implementation
    protected static void setLayerName(int layerIndex, String name, int len) {
        Layer layer = doc().layer(layerIndex);
        if (layer != null) {
            layer.name = name == null ? "" : name;
            sendLayer(layerIndex);
        }
    }

    @Implementation
    protected static void layerIcon(final int layerId) {
        Doc d = shownDoc();
        Layer layer = d.layer(layerId);
        if (layer == null) {
            return;
        }
        int[] size = fitSize(d.width, d.height, ICON_SIZE, ICON_SIZE);
        final int w = size[0];
        final int h = size[1];
        final byte[] data = rgbaBottomUp(scale(layerPixels(d, layer), d.width, d.height, w, h), w, h);
        post(new Runnable() {
            @Override
            public void run() {
                HBMsgCallback.layerIcon(layerId, w, h, data);
            }
        });
    }

    @Implementation
    protected static boolean layerCombine(int src, int dst) {
        // called as layerCombine(lower layer, upper layer): the upper one is merged down
        Doc d = doc();
        Layer lower = d.layer(src);
        Layer upper = d.layer(dst);
        if (lower == null || upper == null || lower == upper) {
            return false;
        }
        int[] bottom = layerPixels(d, lower);
        if (upper.visible) {
            int[] top = layerPixels(d, upper);
            for (int i = 0; i < bottom.length; i++) {
                if (top[i] != 0) {
                    bottom[i] = blend(bottom[i], top[i], upper.alpha);
                }
            }
        }
        lower.base = bottom;
        d.layers.remove(upper);
        for (int i = d.history.size() - 1; i >= 0; i--) {
            int id = d.history.get(i).layerId;
            if (id == src || id == dst) {
                d.history.remove(i);
            }
        }
        d.redo.clear();
        d.activeUid = lower.uid;
        sendLayers();
        sendStrokeNum();
        sendOperate(0, "layer_combin");
        return true;
    }

    @Implementation
    protected static int layerActive(int idx) {
        Doc d = doc();
        if (d.layer(idx) == null) {
            return 0;
        }
        int previous = d.activeUid;
        d.activeUid = idx;
        if (previous != idx) {
            sendLayer(previous);
            sendLayer(idx);
        }
        return idx;
    }

    /**
     * Every layer's strokes are baked into its flipped pixels and both history and redo are
     * cleared, so the flip cannot be undone in this stub.
     */
    @Implementation
    protected static void flipAllLayer() {
        Doc d = doc();
        for (Layer layer : d.layers) {
            int[] pixels = layerPixels(d, layer);
            int[] flipped = new int[pixels.length];
            for (int y = 0; y < d.height; y++) {
                for (int x = 0; x < d.width; x++) {
                    flipped[y * d.width + (d.width - 1 - x)] = pixels[y * d.width + x];
                }
            }
            layer.base = flipped;
        }
        d.history.clear();
        d.redo.clear();
        sendStrokeNum();
        sendOperate(80, "");
    }

    // ------------------------------------------------------------------ pictures

    @Implementation
    protected static void getSavePic() {
        Doc d = shownDoc();
        sendPicture(composite(d, true), d.width, d.height);
    }

    /**
     * Scales to exactly the given width and height, with no aspect correction, so 100 by 100 from
     * a 720 by 1280 canvas is squashed.
     */
    @Implementation
    protected static void getSaveSmallPic(int maxSize, int minSize) {
        // called as getSaveSmallPic(width, height)
        Doc d = shownDoc();
        int w = maxSize > 0 ? maxSize : d.width;
        int h = minSize > 0 ? minSize : d.height;
        sendPicture(scale(composite(d, true), d.width, d.height, w, h), w, h);
    }

    /**
     * minSize is ignored in this stub. The height follows the canvas ratio: width 360 on a 720 by
     * 1280 canvas gives 640.
     */
    @Implementation
    protected static void getSampeDrawingPic(String sampleImgPath, int maxSize, int minSize) {
        Doc d = shownDoc();
        final int w = Math.max(1, Math.min(d.width, maxSize > 0 ? maxSize : d.width));
        final int h = Math.max(1, d.height * w / d.width);
        final int[] pixels = scale(composite(d, false), d.width, d.height, w, h);
        // The app passes a pen id here ("tmp" while creating one): no file to write into the working directory.
        if (sampleImgPath != null && new File(sampleImgPath).isAbsolute()) {
            try {
                writeFile(sampleImgPath, pngBytes(pixels, w, h));
            } catch (IOException e) {
                // the callback below still reports the size
            }
        }
        final byte[] data = rgbaBottomUp(pixels, w, h);
        post(new Runnable() {
            @Override
            public void run() {
                HBMsgCallback.getSampeDrawingPic(w, h, data);
            }
        });
    }

    @Implementation
    protected static void getMaterSampeDrawingPic(int maxSize, int minSize) {
        getSampeDrawingPic("", maxSize, minSize);
    }

    @Implementation
    protected static void endGetMaterSampeDrawingPic() {
    }

    @Implementation
    protected static void startDrawSampleTexture() {
    }

    @Implementation
    protected static void endGetSampeDrawingPic() {
    }

    /**
     * The saved picture is the flat composite with its background. No model or texture is rendered
     * in this stub.
     */
    @Implementation
    protected static void savePicInC(String path) {
        // the 3D board's save chain: xdp (49), texture picture (50), cover with the model (51), draft (48)
        sendOperate(writePng(path, true) ? 50 : 68, "");
    }

    @Implementation
    protected static void savePicWithModel(String savePath) {
        sendOperate(writePng(savePath, true) ? 51 : 68, "");
    }

    @Implementation
    protected static void saveTransPic(String path) {
        sendOperate(writePng(path, false) ? 52 : 68, "");
    }

    @Implementation
    protected static void saveXDPModel(String xdpPath, String name) {
        sendOperate(writeDraft(xdpPath, "") ? 49 : 65, "");
    }

    // ------------------------------------------------------------------ drafts

    @Implementation
    protected static void saveDraft(String path, String picPath, String thumbPath) {
        // called as saveDraft(duPath, layerPath, session uuid)
        sendOperate(writeDraft(path, picPath) ? 48 : 64, "");
    }

    @Implementation
    protected static void autoSaveDraft(String xdpPath, String picPath, String tempDir) {
        sendOperate(writeDraft(xdpPath, picPath) ? 48 : 64, "");
    }

    /**
     * xdpPath is ignored. Only the JSON this stub writes can be read back; any other file opens as
     * a blank canvas with the current size and reports success.
     */
    @Implementation
    protected static void loadDraft(String path, String xdpPath) {
        Doc loaded;
        try {
            loaded = parseDoc(readFile(path));
        } catch (IOException e) {
            loaded = null;
        } catch (JSONException e) {
            loaded = null;
        }
        if (loaded == null) {
            // an unreadable or empty draft opens as a blank canvas of the current size
            Doc d = doc();
            loaded = newDoc(d.width, d.height);
        }
        doc = loaded;
        newStrokes = 0;
        fitView();
        sendOperate(0, "loadpercent_100");
        sendLayers();
        sendStrokeNum();
        sendOperate(2, String.valueOf(loaded.inputImageCount));
    }

    /**
     * The path is only stored in this stub; nothing reads layers from it.
     */
    @Implementation
    protected static void setReadLayerFilePath(String path) {
        readLayerFilePath = path;
    }

    @Implementation
    protected static void setStrokePath(String path) {
    }

    // ------------------------------------------------------------------ playback

    @Implementation
    protected static void play(String imagePaths) {
        Doc loaded;
        try {
            loaded = parseDoc(readFile(imagePaths));
        } catch (IOException e) {
            loaded = null;
        } catch (JSONException e) {
            loaded = null;
        }
        if (loaded == null) {
            loaded = newDoc(doc().width, doc().height);
        }
        playDoc = loaded;
        playDoc.shown = 0;
        playEntered = true;
        sendStrokeNum();
        sendPlayEvent("play_enter", 0f);
        sendPlayEvent("play_loadover", 0f);
        startPlaying();
    }

    static void startPlaying() {
        playing = true;
        stopPlayTimer();
        playTick = new Runnable() {
            @Override
            public void run() {
                if (!playing || playDoc == null) {
                    return;
                }
                int total = playDoc.history.size();
                // The speed is cut to a whole number of strokes per 50 ms tick, so any speed below
                // 2, including 0.5, shows one stroke per tick.
                int step = Math.max(1, (int) playSpeed);
                playDoc.shown = Math.min(total, playDoc.shown + step);
                HBMsgCallback.playCallBack("play_stroke_num", playDoc.shown);
                HBMsgCallback.playCallBack("play_percent", total == 0 ? 1f : playDoc.shown / (float) total);
                if (playDoc.shown >= total) {
                    playing = false;
                    HBMsgCallback.playCallBack("play_over", 1f);
                } else {
                    handler.postDelayed(this, 50);
                }
            }
        };
        post(playTick);
    }

    static void stopPlayTimer() {
        if (handler != null && playTick != null) {
            handler.removeCallbacks(playTick);
        }
    }

    @Implementation
    protected static void setPlaySpeed(float speed) {
        playSpeed = speed <= 0 ? 1f : speed;
    }

    @Implementation
    protected static void stop() {
        stopPlayTimer();
        playing = false;
        if (playEntered) {
            playEntered = false;
            playDoc = null;
            sendPlayEvent("play_exit", 0f);
        }
    }

    @Implementation
    protected static void playgoon() {
        if (playDoc != null && !playing) {
            sendPlayEvent("play_goon", 0f);
            startPlaying();
        }
    }

    @Implementation
    protected static void replay() {
        if (playDoc != null) {
            playDoc.shown = 0;
            sendOperate(0, "hb_replay");
            startPlaying();
        }
    }

    @Implementation
    protected static void openPreview() {
    }

    @Implementation
    protected static void quitPreview() {
    }

    // ------------------------------------------------------------------ images

    static int[] loadImage(String path, Doc d) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int[] src = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(src, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] size = fitSize(bitmap.getWidth(), bitmap.getHeight(), d.width, d.height);
        int[] scaled = scale(src, bitmap.getWidth(), bitmap.getHeight(), size[0], size[1]);
        int[] out = new int[d.width * d.height];
        int ox = (d.width - size[0]) / 2;
        int oy = (d.height - size[1]) / 2;
        for (int y = 0; y < size[1]; y++) {
            System.arraycopy(scaled, y * size[0], out, (oy + y) * d.width + ox, size[0]);
        }
        return out;
    }

    static String pendingImage;

    @Implementation
    protected static int importImage(String path, int type) {
        Doc d = doc();
        int[] pixels = loadImage(path, d);
        if (pixels == null) {
            return 0;
        }
        Layer layer = d.addLayer(d.indexOf(d.activeUid) + 1);
        layer.base = pixels;
        d.inputImageCount++;
        sendLayers();
        return 1;
    }

    @Implementation
    protected static int inputImage(String path) {
        pendingImage = path;
        return 1;
    }

    /**
     * The pending image is always scaled to fit and centered on the canvas; no position or
     * transform is applied in this stub.
     */
    @Implementation
    protected static void confirmInputImage(boolean isAddLayer) {
        String path = pendingImage;
        pendingImage = null;
        if (path == null) {
            return;
        }
        Doc d = doc();
        int[] pixels = loadImage(path, d);
        if (pixels == null) {
            return;
        }
        Layer target = isAddLayer ? d.addLayer(d.indexOf(d.activeUid) + 1) : d.layer(d.activeUid);
        if (target == null) {
            return;
        }
        int[] base = isAddLayer ? new int[pixels.length] : layerPixels(d, target);
        for (int i = 0; i < base.length; i++) {
            if (pixels[i] != 0) {
                base[i] = blend(base[i], pixels[i], 1f);
            }
        }
        if (!isAddLayer) {
            for (int i = d.history.size() - 1; i >= 0; i--) {
                if (d.history.get(i).layerId == target.uid) {
                    d.history.remove(i);
                }
            }
        }
        target.base = base;
        d.inputImageCount++;
        sendLayers();
        sendStrokeNum();
    }

    /**
     * isAdptCanvas is ignored in this stub: the image is always merged into the active layer.
     */
    @Implementation
    protected static void confirmInputNoteImage(boolean isAdptCanvas) {
        confirmInputImage(false);
    }

    // ------------------------------------------------------------------ tools without pixels of their own

    @Implementation
    protected static boolean changeFontMatCtrl() {
        // Only a flag is toggled in this stub; no transform tool acts on the pixels.
        fontMatCtrl = !fontMatCtrl;
        return fontMatCtrl;
    }

    @Implementation
    protected static boolean changeSelectMatCtrl() {
        selectMatCtrl = !selectMatCtrl;
        return selectMatCtrl;
    }

    /**
     * The font tools have empty bodies in this stub, so no text ever reaches a layer.
     */
    @Implementation
    protected static void openFontTools() {
    }

    @Implementation
    protected static void setFontContent(String context) {
    }

    @Implementation
    protected static void confirmFont() {
    }

    @Implementation
    protected static void cancleFont() {
    }

    @Implementation
    protected static void changeFontTTF(String newFont, boolean isBold) {
    }

    /**
     * The shape tools are ignored in this stub; touches still draw free strokes.
     */
    @Implementation
    protected static void openShapeTools(boolean isOpen) {
    }

    @Implementation
    protected static void changeShapeType(int type) {
    }

    @Implementation
    protected static void changeDrawLine2DModel() {
    }

    /**
     * Only the message is sent in this stub: no selection exists, so the select tools below have
     * empty bodies.
     */
    @Implementation
    protected static void check2select() {
        sendOperate(0, "selectlayer_active");
    }

    @Implementation
    protected static void selectEnsure() {
        sendOperate(0, "quit_select_mode");
    }

    @Implementation
    protected static void selectStop() {
        sendOperate(0, "quit_select_mode");
    }

    @Implementation
    protected static void selectCopy() {
    }

    @Implementation
    protected static void selectCut() {
    }

    @Implementation
    protected static void selectFlipX() {
    }

    @Implementation
    protected static void selectFlipY() {
    }

    @Implementation
    protected static void selectRecoverTrans() {
    }

    @Implementation
    protected static void cancleAndReSelect() {
    }

    @Implementation
    protected static void saveAndReSelect() {
    }

    /**
     * The filter calls are ignored in this stub: no filter changes any pixel, and confirming or
     * cancelling leaves the document as it was.
     */
    @Implementation
    protected static void chooseFilterType(int type) {
    }

    @Implementation
    protected static void confirmFilterHSLC() {
    }

    @Implementation
    protected static void confirmFilterGrain() {
    }

    @Implementation
    protected static void confirmFilterGaussBlur() {
    }

    @Implementation
    protected static void confirmFilterMosaic() {
    }

    @Implementation
    protected static void cancelFilter() {
    }

    @Implementation
    protected static void setFilterValue(int hs, int hv, int ss, int sv) {
    }

    @Implementation
    protected static void setFilterGrainSize(float scale1, float scale2, int noiseType) {
    }

    @Implementation
    protected static void setFilterGaussBlurSize(float size) {
    }

    @Implementation
    protected static void setFilterMosaicSize(float size1, float size2) {
    }

    @Implementation
    protected static void changeCanvasTex(String texPath) {
    }

    // the next three are called by the boards but not (yet) declared in RenderLib; Robolectric
    // uses them once RenderLib declares them as static native

    @Implementation
    protected static void setFilterColorBalanceAgrs(float value, int channel) {
    }

    @Implementation
    protected static void setSymmetricalAxisLock(int lock) {
        symmetricalAxisLock = lock;
    }

    @Implementation
    protected static int getSymmetricalAxisLock() {
        return symmetricalAxisLock;
    }

    @Implementation
    protected static void undoLine2DModel() {
    }

    @Implementation
    protected static void redoLine2DModel() {
    }

    @Implementation
    protected static void changeModelSmooth(int value) {
    }

    @Implementation
    protected static void changeModelDepth(int value) {
    }

    // ------------------------------------------------------------------ custom brushes and textures

    @Implementation
    protected static void setMaterTexture(String texPath, String maskPath, float rotate, float sx, float sy,
            float offsetx, float offsety) {
    }

    @Implementation
    protected static void setMaterOddEvenRepeat(int status) {
    }

    /**
     * Always 1 in this stub; the file is not read.
     */
    @Implementation
    protected static int addCanvasPath(String fileName) {
        return 1;
    }

    /**
     * Always 1 in this stub; the file is not read.
     */
    @Implementation
    protected static int addResPath(String fileName) {
        return 1;
    }

    /**
     * Only checks that both paths exist; no brush data inside them is read or checked.
     */
    @Implementation
    protected static int checkCBrushdataIsCorrect(String sdCardDir, String rootPath) {
        boolean ok = sdCardDir != null && new File(sdCardDir).exists()
                && rootPath != null && new File(rootPath).exists();
        return ok ? 1 : 0;
    }

    /**
     * The custom-brush calls here have empty bodies in this stub: strokes stay round and solid
     * whatever brush settings are sent.
     */
    @Implementation
    protected static void convertCBrushFilePngContent(String sdCardDir, String rootPath, String fileName) {
    }

    @Implementation
    protected static void clearAllCBrushPen() {
    }

    @Implementation
    protected static void setCBrushAttrDataCachePath(String strPath) {
    }

    @Implementation
    protected static void saveCBrushAttrSetting(String name, int penIndex, String sdCardDir, String rootPath) {
    }

    @Implementation
    protected static void saveMaterTextureAttrSetting(String name, String sdcardpath, String filepathinrespath) {
    }

    @Implementation
    protected static void setCBrushPtImageRotateType(int type, float rate, float strength) {
    }

    @Implementation
    protected static void setCBrushMtlPointTextureOrder(boolean clockwise) {
    }

    @Implementation
    protected static void setCBrushBzPointSpace(float space) {
    }

    @Implementation
    protected static void setCBrushBzPointRandomSpace(float rate) {
    }

    @Implementation
    protected static void setCBrushJitterCorrection(int correct) {
    }

    @Implementation
    protected static void setCBrushAlphaOverlay(boolean overlay) {
    }

    @Implementation
    protected static void closeCBrushMater() {
    }

    @Implementation
    protected static void saveDraftStatisticsBrush(String localpath, String tape, String filename) {
        // the publish save (saveNoteBigPic): a draft save like saveDraft, brush statistics aside
        sendOperate(writeDraft(localpath, tape) ? 48 : 64, "");
    }

    @Implementation
    protected static void setCBrushKeepMaterTxtColor(boolean keepMaterialColor) {
    }

    @Implementation
    protected static void setCBrushScatter(float scatter, boolean bothSide) {
    }

    @Implementation
    protected static void setCBrushTextureInverse(int texIndex) {
    }

    @Implementation
    protected static void setCBrushPenThickness(int mode, float th) {
    }

    @Implementation
    protected static void setCBrushDotTextureSavePath(String binPath, String imagePath) {
    }

    @Implementation
    protected static void setCBrushIntensity(int mode, float intensity) {
    }

    @Implementation
    protected static void setCBrushPointTexture(String sdCardDir, int idx) {
    }

    @Implementation
    protected static void setCBrushPointTextureHardness(float ratio) {
    }

    @Implementation
    protected static void setCBrushRandomIntensity(float randomIntensity) {
    }

    @Implementation
    protected static void setCBrushLineThicknessRandomRange(float range) {
    }

    @Implementation
    protected static void keepCBrushTextureColor(int keep) {
    }

    @Implementation
    protected static void changeMaterTexture(String sdCardDir, String ditFileName, String type) {
    }

    @Implementation
    protected static void setModelTools(int index) {
    }

    // ------------------------------------------------------------------ 3D boards

    @Implementation
    protected static void recoverySize3dModelShow() {
    }

    @Implementation
    protected static void hide3dModelShow() {
    }

    @Implementation
    protected static void hide3dModelOperation() {
    }

    /**
     * Always 0 in this stub; no scene tools open.
     */
    @Implementation
    protected static int openSceneTools(boolean isOpen) {
        return 0;
    }

    @Implementation
    protected static void setSceneModel(String objConf, String objTex) {
    }

    @Implementation
    protected static void setSceneImage(String picPath) {
    }

    @Implementation
    protected static void openModelActionTools() {
    }

    /**
     * The 3D board gets the same flat document as the 2D boards, with view and canvas both the
     * given size.
     */
    @Implementation
    protected static void init3dModel(int width, int height) {
        init(width, height, width, height, false);
    }

    @Implementation
    protected static void initDraw3D(int orientation, int filterType, int width, int height, String modelConfig,
            boolean isNew, boolean isReEdit) {
        viewWidth = width;
        viewHeight = height;
        doc = newDoc(width, height);
        playDoc = null;
        newStrokes = 0;
        fitView();
        sendInitInfo(String.valueOf(orientation));
        sendLayers();
        sendStrokeNum();
    }

    @Implementation
    protected static void exit3dModel() {
        exit();
    }

    /**
     * Clears the strokes and the baked pixels of every layer, so the layers stay but are empty.
     */
    @Implementation
    protected static void clear3dCanvas() {
        Doc d = doc();
        d.history.clear();
        d.redo.clear();
        for (Layer layer : d.layers) {
            layer.base = null;
        }
        sendStrokeNum();
    }

    /**
     * Only the value is stored; nothing is rendered from it in this stub.
     */
    @Implementation
    protected static void set3dModelCameraAngle(float fovy) {
        cameraFovy = fovy;
    }

    @Implementation
    protected static void set3dModelLight(float ambient, float diffuse, float specular) {
        modelLight = new double[]{ambient, diffuse, specular};
    }

    @Implementation
    protected static double[] get3DModelLight() {
        return modelLight.clone();
    }

    @Implementation
    protected static void set3DHumanModelAnimationTime(int sec) {
    }

    @Implementation
    protected static void ensureImport3DModelTexture(String pngPath, int index, int intensity, int samplerType) {
    }

    @Implementation
    protected static void loadSceneModelTexture(String pngPath) {
    }

    /**
     * The model view calls have empty bodies in this stub; no model is shown or moved.
     */
    @Implementation
    protected static void rotate3D(float x, float y, float z, float degree) {
    }

    @Implementation
    protected static void begin3DModelSetting() {
    }

    @Implementation
    protected static void inputImage2DModel(String modelPath) {
    }

    /**
     * Success depends only on the path being non-empty in this stub; no file is opened or checked.
     */
    @Implementation
    protected static void switchModel(String modelPath) {
        boolean ok = modelPath != null && modelPath.length() > 0;
        sendOperate(0, ok ? "switch_model_success" : "switch_model_failed");
    }

    /**
     * Writes the flat document as a draft and sends no result code in this stub; modelPath is
     * ignored.
     */
    @Implementation
    protected static void saveModel(String path, String modelPath) {
        writeDraft(path, "");
    }

    @Implementation
    protected static void setModelLineShape(String modelPath) {
    }

    @Implementation
    protected static void setModelAction(float x, float y, float z, float ax, float ay, float az, float mx, float my,
            float mz, float angle) {
    }

    @Implementation
    protected static void setActionFrame(float x, float y, float z, float ax, float ay, float az, float mx, float my,
            float mz, float angle, float time) {
    }

    @Implementation
    protected static void setBodyModelAnimKeyFrame(int keyFrameID) {
    }

    @Implementation
    protected static void setModelMaterial(String materialId) {
    }

    @Implementation
    protected static void recoveryTempMat() {
    }

    @Implementation
    protected static void setShowBodyModelGrid(boolean showGrid) {
    }

    @Implementation
    protected static void quitSetAction() {
    }

    @Implementation
    protected static void confirmSetAction() {
    }

    @Implementation
    protected static void beginLoad3DHumanModel(String modelPath, String modelId, int type, String bulbPath) {
        // the second argument is the model's id: 102 and the model made active, or 103 for a missing file
        if (modelPath == null || !new File(modelPath).isFile()) {
            sendOperate(103, "");
            return;
        }
        // A model id that is not a decimal number makes parseInt throw NumberFormatException here,
        // after the file check has passed.
        int id = Integer.parseInt(modelId);
        bodyModels.add(id);
        sendOperate(102, "");
        sendActiveBodyModel(id);
    }

    @Implementation
    protected static void deleteSelectedBodyModel(int modelId) {
        bodyModels.remove(Integer.valueOf(modelId));
        // The last model still loaded becomes the active one, or -1 when none is left; a loaded id
        // that is not in the list leaves the list as it was.
        sendActiveBodyModel(bodyModels.isEmpty() ? -1 : bodyModels.get(bodyModels.size() - 1));
    }

    static void sendActiveBodyModel(int id) {
        try {
            sendMsg(new JSONObject().put("cur_sel_3d_model_id", id).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static void setBodyModelMaterial(String materialId) {
        // Only checks that a file exists at the given path; the material itself is not read in
        // this stub.
        sendOperate(materialId != null && new File(materialId).isFile() ? 112 : 113, "");
    }

    @Implementation
    protected static void endLoad3DHumanModel() {
    }

    @Implementation
    protected static void resetBodyModelState() {
    }

    @Implementation
    protected static int getBodyModelCount() {
        return bodyModels.size();
    }

    @Implementation
    protected static float getBodyModelCameraAngle() {
        // Always the fixed 45 degrees in this stub; set3dModelCameraAngle does not change it.
        return bodyCameraAngle;
    }

    /**
     * Touches on the 3D model are ignored in this stub, so they neither draw nor move anything.
     */
    @Implementation
    protected static void oneTouch3dModel(int action, float x, float y) {
    }

    @Implementation
    protected static void twoTouch3dModel(int action1, float x1, float y1, float x2, float y2) {
    }

    @Implementation
    protected static void saveBodyModelPng(String texturePath, int samplerType) {
        // Writes the flat layers without the background, with no model texture mapping, and
        // samplerType is ignored.
        sendOperate(writePng(texturePath, false) ? 104 : 105, "");
    }

    @Implementation
    protected static void resetBeginView3D() {
    }

    @Implementation
    protected static void setTopView3D() {
    }

    @Implementation
    protected static void setLeftView3D() {
    }

    @Implementation
    protected static void lockY3D(int iscut) {
    }

    @Implementation
    protected static void flipH3D() {
    }
}
