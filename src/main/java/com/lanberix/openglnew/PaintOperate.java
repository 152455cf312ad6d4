package com.lanberix.openglnew;

/**
 * Actions offered by the paint screen. Every method returns void, so an implementation reports
 * outcomes through its own views or callbacks, not to the caller.
 */
public interface PaintOperate {
    /**
     * set paint mode.
     */
    void setPaintMode(int mode);

    /***
     * import picture from local.
     */
    void importPic();

    /**set scene*/
    void setScene();

    /**set music*/
    void setMusic();

    /**open filter*/
    void openFilter();

    /**
     * start body model
     */
    void startBodyModel();

    /**
     * start canvas clip.
     */
    void startCanvasClip();
    /**
     * set key symmetric.
     */
    void symmetry();

    /**
     * set lock y
     */
    void lockY();

    /**
     * Select eraser
     */
    void selectEraser();

    /**fill color ctrl*/
    void changeFillColorCtrl();

    /** grid ctrl */
    void changeGridCtrl();
    /**
     * rotate ctrl
     */
    void changeRotCtrl();

    /**
     * shape ctrl
     */
    void changeShapeCtrl();

    /**
     * select the layer area.
     */
    void layerSelectArea();

    /**
     * Each eraser variant is its own method rather than a mode argument, so a new variant means a
     * new method.
     */
    void eraserLeaf();

    void eraserRuan();

    void eraserYing();

    /**
     * open settings.
     */
    void openSet ();
    /**
     * clear note.
     */
    void clearNote ();

    /**
    * preview note.
     */
    void previewNote ();
    /**
     * play paint process
     */
    void playDraft ();

    void repairDraft ();

    void action3d();

    /**
     * Liquefy entry point; the push, zoom and whirl methods that follow each select one liquefy
     * action.
     */
    void selectLiquefy();

    void liquefyPush();

    void liquefyZoomin();

    void liquefyZoomout ();

    void liquefyWhirl();

    void liquefyWhirlCCW();

    /**
     * Width and height arrive as separate ints; no range is stated here.
     */
    void createCanvasByScale(int mwidth, int mheight);

    /**
     * isClear is passed alongside the font path; what it clears is up to the implementation.
     */
    void changeFontType(String path,boolean isClear);

    void openFont();

    void commitNote();

    void shareNote();

    void clickSaveAs();

    void clickSaveNote();

    void showLayerUi();

    void savePic();
}
