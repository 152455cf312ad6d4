/*
 * Holds one texture's attribute values as public fields, each with a getter and setter that read
 * or write it with no checks or conversion.
 */
package com.lanberix.openglnew.bean;

public class TextureAttrInfoBean {
    /**
     * Stored as a String; like texturename, it is null until set.
     */
    public String textureID;
    public String texturename;
    /**
     * Int fields start at 0 and double fields at 0.0 until a setter or a direct field write
     * changes them.
     */
    public int inversetype;
    public double materdepth;
    public int keepcolor;
    public double matercontrastratio;
    public double colspace;
    public double rowspace;
    public double materscale;
    public int oddEvenRepeat;
    public int  materstatus;
    /**
     * The fields are public, so callers can read or write them directly; the accessors add nothing
     * beyond that.
     */
    public double getColspace() {
        return colspace;
    }

    public int getInversetype() {
        return inversetype;
    }

    public int getKeepcolor() {
        return keepcolor;
    }

    public double getMatercontrastratio() {
        return matercontrastratio;
    }

    public double getMaterdepth() {
        return materdepth;
    }

    public double getMaterscale() {
        return materscale;
    }

    public int getMaterstatus() {
        return materstatus;
    }

    public int getOddEvenRepeat() {
        return oddEvenRepeat;
    }

    public double getRowspace() {
        return rowspace;
    }

    public String getTextureID() {
        return textureID;
    }

    public String getTexturename() {
        return texturename;
    }

    /**
     * Setters accept any value, including negatives or NaN, and store it unchanged.
     */
    public void setColspace(double colspace) {
        this.colspace = colspace;
    }

    public void setInversetype(int inversetype) {
        this.inversetype = inversetype;
    }

    public void setKeepcolor(int keepcolor) {
        this.keepcolor = keepcolor;
    }

    public void setMatercontrastratio(double matercontrastratio) {
        this.matercontrastratio = matercontrastratio;
    }

    public void setMaterdepth(double materdepth) {
        this.materdepth = materdepth;
    }

    public void setMaterscale(double materscale) {
        this.materscale = materscale;
    }

    public void setMaterstatus(int materstatus) {
        this.materstatus = materstatus;
    }

    public void setOddEvenRepeat(int oddEvenRepeat) {
        this.oddEvenRepeat = oddEvenRepeat;
    }

    public void setRowspace(double rowspace) {
        this.rowspace = rowspace;
    }

    public void setTextureID(String textureID) {
        this.textureID = textureID;
    }

    public void setTexturename(String texturename) {
        this.texturename = texturename;
    }
}
