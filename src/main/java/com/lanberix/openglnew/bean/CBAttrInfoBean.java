/*
 * Plain data holder for one set of attributes keyed by cbid and cbtype, made of ints, floats, one
 * boolean and a list of ToolPNGImage. Every field is public and also has a matching getter and
 * setter, so reading or writing a field directly and going through its accessor touch the same
 * state. Nothing is validated, clamped or synchronized: numbers default to 0, mixcolorcontrol to
 * false, and cbid and pointtexturelist to null until something sets them.
 */
package com.lanberix.openglnew.bean;

import com.lanberix.huabar.new_version.model.ToolPNGImage;

import java.util.ArrayList;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor and get
 * their values field by field.
 */
public class CBAttrInfoBean {

    /**
     * Together with cbid, this is the only identifying data here; no equals or hashCode uses them,
     * so two instances with the same cbid are still distinct objects.
     */
    public int cbtype;
    public String cbid;
    public int curveorder;
    /**
     * The float fields from here on are stored exactly as passed, so negative values or NaN are
     * kept unchanged, and any range rules must be enforced by callers.
     */
    public float spacing;
    public float spacingrandom;
    public float intensitymiddle;
    public float intensityrandom;
    public float intensity2side;
    public float widthmiddle;
    public float widthrandom;
    public float width2side;
    public float hardness;
    /**
     * Declared float, like its getter and setter, unlike the int-typed mode and control fields
     * around it.
     */
    public float rotatetype;
    public float rotateangle;
    public float rotaterandom;
    /**
     * Stored as an int, separate from the float scatter below; nothing here links the two.
     */
    public int scattermode;
    public float scatter;
    /**
     * The int control fields (pressurecontrol, texturerandomcontrol, keepcolorcontrol) carry no
     * checks on their values, so any int is accepted.
     */
    public int pressurecontrol;
    public int anticolortype;
    public int alphaoverlay;
    public int texturerandomcontrol;
    public int keepcolorcontrol;
    public float mixcolorrate;
    public float mixcolorblend;
    public float mixcolorwater;
    /**
     * The only boolean field, so its getter follows the isXxx naming while the others use getXxx.
     */
    public boolean mixcolorcontrol;
    /**
     * Null until set; the setter stores the given list reference and the getter returns that same
     * reference, so changes made through either are visible to everyone holding it.
     */
    public ArrayList<ToolPNGImage> pointtexturelist;

    public int getAlphaoverlay() {
        return alphaoverlay;
    }

    public int getAnticolortype() {
        return anticolortype;
    }

    public String getCbid() {
        return cbid;
    }

    public int getCbtype() {
        return cbtype;
    }

    public int getCurveorder() {
        return curveorder;
    }

    public float getHardness() {
        return hardness;
    }

    public float getIntensity2side() {
        return intensity2side;
    }

    public float getIntensitymiddle() {
        return intensitymiddle;
    }

    public float getIntensityrandom() {
        return intensityrandom;
    }

    public int getKeepcolorcontrol() {
        return keepcolorcontrol;
    }

    public float getMixcolorblend() {
        return mixcolorblend;
    }

    public float getMixcolorrate() {
        return mixcolorrate;
    }

    public float getMixcolorwater() {
        return mixcolorwater;
    }

    /**
     * Returns the stored list itself, which may be null.
     */
    public ArrayList<ToolPNGImage> getPointtexturelist() {
        return pointtexturelist;
    }

    public int getPressurecontrol() {
        return pressurecontrol;
    }

    public float getRotateangle() {
        return rotateangle;
    }

    public float getRotaterandom() {
        return rotaterandom;
    }

    public float getRotatetype() {
        return rotatetype;
    }

    public float getScatter() {
        return scatter;
    }

    public int getScattermode() {
        return scattermode;
    }

    public float getSpacing() {
        return spacing;
    }

    public float getSpacingrandom() {
        return spacingrandom;
    }

    public int getTexturerandomcontrol() {
        return texturerandomcontrol;
    }

    public float getWidth2side() {
        return width2side;
    }

    public float getWidthmiddle() {
        return widthmiddle;
    }

    public float getWidthrandom() {
        return widthrandom;
    }

    public boolean isMixcolorcontrol() {
        return mixcolorcontrol;
    }

    public void setAlphaoverlay(int alphaoverlay) {
        this.alphaoverlay = alphaoverlay;
    }

    public void setAnticolortype(int anticolortype) {
        this.anticolortype = anticolortype;
    }

    public void setCbid(String cbid) {
        this.cbid = cbid;
    }

    public void setCbtype(int cbtype) {
        this.cbtype = cbtype;
    }

    public void setCurveorder(int curveorder) {
        this.curveorder = curveorder;
    }

    public void setHardness(float hardness) {
        this.hardness = hardness;
    }

    public void setIntensity2side(float intensity2side) {
        this.intensity2side = intensity2side;
    }

    public void setIntensitymiddle(float intensitymiddle) {
        this.intensitymiddle = intensitymiddle;
    }

    public void setIntensityrandom(float intensityrandom) {
        this.intensityrandom = intensityrandom;
    }

    public void setKeepcolorcontrol(int keepcolorcontrol) {
        this.keepcolorcontrol = keepcolorcontrol;
    }

    public void setMixcolorblend(float mixcolorblend) {
        this.mixcolorblend = mixcolorblend;
    }

    public void setMixcolorcontrol(boolean mixcolorcontrol) {
        this.mixcolorcontrol = mixcolorcontrol;
    }

    public void setMixcolorrate(float mixcolorrate) {
        this.mixcolorrate = mixcolorrate;
    }

    public void setMixcolorwater(float mixcolorwater) {
        this.mixcolorwater = mixcolorwater;
    }

    /**
     * Keeps the caller's list instance rather than copying its elements.
     */
    public void setPointtexturelist(ArrayList<ToolPNGImage> pointtexturelist) {
        this.pointtexturelist = pointtexturelist;
    }

    public void setPressurecontrol(int pressurecontrol) {
        this.pressurecontrol = pressurecontrol;
    }

    public void setRotateangle(float rotateangle) {
        this.rotateangle = rotateangle;
    }

    public void setRotaterandom(float rotaterandom) {
        this.rotaterandom = rotaterandom;
    }

    public void setRotatetype(float rotatetype) {
        this.rotatetype = rotatetype;
    }

    public void setScatter(float scatter) {
        this.scatter = scatter;
    }

    public void setScattermode(int scattermode) {
        this.scattermode = scattermode;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public void setSpacingrandom(float spacingrandom) {
        this.spacingrandom = spacingrandom;
    }

    public void setTexturerandomcontrol(int texturerandomcontrol) {
        this.texturerandomcontrol = texturerandomcontrol;
    }

    public void setWidth2side(float width2side) {
        this.width2side = width2side;
    }

    public void setWidthmiddle(float widthmiddle) {
        this.widthmiddle = widthmiddle;
    }

    public void setWidthrandom(float widthrandom) {
        this.widthrandom = widthrandom;
    }
}
