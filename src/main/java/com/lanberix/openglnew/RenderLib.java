/*
 * Declares the Java half of a JNI bridge to a native engine that is driven with Android Surface
 * objects, touch coordinates, pressure values, layer keys and file paths. Every method is public
 * static native, so the class holds no Java state and each call passes its arguments straight to
 * native code. The banner comments group the calls by screen or feature. No static initializer
 * loads a library here, so the native library must already be loaded before the first call, or the
 * JVM throws UnsatisfiedLinkError.
 */
package com.lanberix.openglnew;

import android.view.Surface;

/**
 * Static natives bind to C symbols named Java_com_lanberix_openglnew_RenderLib_ followed by the
 * method name, and receive the class rather than an instance. Renaming a method, this class or its
 * package without matching the native side breaks linking at the first call, or at registration if
 * RegisterNatives is used.
 */
public class RenderLib {
	/**
	 * 初始化
	 */
	public static native void init(int type,int width,int height,int canvasWidth,boolean isReEdit);
	public static native void exit();
	public static native void pause();
	public static native void setMainThreadNeedSus();
	public static native void resize(int width,int height);
	/**
	 * The Surface reaches native code as a local jobject reference that is valid only for the
	 * duration of the call unless native code promotes it to a global reference.
	 * syncSampleSuraceParam must keep its name exactly as spelled to match its native symbol.
	 */
	public static native void syncParam(Surface sur);
	public static native void syncSampleSuraceParam(Surface sur);
	/**
	 * Each touch event sends an action code, coordinates and pressure together, and penDrawing3D
	 * sends the same data without pressure. Because these are plain ints and floats, Java does not
	 * check that an action value is one the native side understands.
	 */
	public static native void penDrawing(int action, float x, float y, float pressure);
	public static native void penDrawing3D(int action, float x, float y);
	public static native void upFinger();
	public static native void undo();
	public static native void redo();
	public static native void replay();
	
	/**
	 * Strings cross JNI as jstring, and a null path reaches native code as a null reference
	 * because Java performs no check first.
	 */
	public static native void setStrokePath(String path);
	public static native void recoverySize3dModelShow();
	public static native void hide3dModelShow();
	public static native void hide3dModelOperation();
	
	//-----------------------------------------------进行颜色填充界面-----------------------------------------------------------//
	public static native void openFillColor(boolean isOpen);
	public static native void setFillColorRange(int color);     //填充容差度
	public static native int changeFillColorSamp();
	public static native boolean changeFontMatCtrl();				//改变字体材质控制
	//-----------------------------------------------字体工具界面操作-----------------------------------------------------------//
	public static native void openFontTools(); 					//启动字体工具界面
	public static native void setFontContent(String context); 	//设置输入的文字内容
	public static native void confirmFont(); 					//确认字体绘制
	public static native void cancleFont();
	public static native void changeFontTTF(String newFont,boolean isBold);
	
	//--------------------------------------------------进行图层操作-----------------------------------------------------------//
	public static native int layerCreate();                             //创建普通图层
    public static native boolean layerDel(int index);                     //删除图层

    public static native int layerCopy(int index);                   //复制图层
    public static native boolean layerSwap(int src,int dest);			//交换图层
    public static native int layerVisible(int layerID,boolean visible);     	//（显示／隐藏图层）
    public static native int layerAlpha(int layerID,float alpha);    	//（设置图层透明度）
    public static native int layerLock(int layerID,boolean isLocked);       //(锁定图层)
    
    public static native void layerBlendMode(int layerIndex, int mode);
    public static native void layerIcon(int layerId);
    public static native boolean layerCombine(int src,int dst);
    public static native int layerActive(int idx);      	//切换图层
	public static native void layerLockAlpha(int layerIndex, boolean lock);
	/**
	 * The length travels as its own argument beside the String, so native code uses whatever count
	 * the caller supplies, independent of the string's own length.
	 */
	public static native void setLayerName(int layerIndex, String name, int len);
	public static native void flipAllLayer();
	
	//-------------------------------------------设置不同类型的笔触数据--------------------------------------------------------//
	public static native void setPenWidth(String type, int width, int alpha);  //设置笔触的大小
	public static native void setPenColor(int r, int g);  //设置当前笔触的颜色
	public static native void setPenAlpha(String type, int alpha, float press);   //设置笔触的透明度
	public static native int getPenColor();
	public static native int getBgColor();
	public static native void changePen(String type, int select);
	public static native void setPressureCtrl(boolean flag);
	public static native void setRotCtrl(boolean flag);
	public static native void changePenMode(String type, int mode, String fileName, String fileName1);	
	//-----------------------------------------------形状工具界面操作-----------------------------------------------------------//
	public static native void openShapeTools(boolean isOpen); 	//启动形状工具
	public static native void changeShapeType(int type); 		//改变形状本身的类型，如矩形
	public static native void changeDrawLine2DModel(); 
	/**
	 * Unlike openShapeTools, this opener returns an int from native code, and Java applies no
	 * check to it.
	 */
	public static native int openSceneTools(boolean isOpen);
	public static native void setSceneModel(String objConf, String objTex);
	public static native void setSceneImage(String picPath);
	public static native void openModelActionTools();
	
	//-----------------------------------------------选区操作接口-----------------------------------------------------------//
	public static native void check2select();
	public static native void selectEnsure();      //确认选区变换
	public static native void selectStop();		//	取消当前选区变动
	public static native void selectCopy();		//	复制一个新图层
	public static native void selectCut();			//	剪切
	public static native void selectFlipX();
	public static native void selectFlipY();
	public static native void selectRecoverTrans();
	
	//-----------------------------------------------教程播放界面-----------------------------------------------------------//
	public static native void play(String imagePaths);//教程播放
	public static native void setPlaySpeed(float speed);//设置播放速率
	
	public static native void stop();					//教程停止播放
	public static native void playgoon();				//教程继续播放
	
	public static native void undoLine2DModel();
	public static native void redoLine2DModel();
	public static native void cancleThisAction();
	public static native void changeModelSmooth(int value);
	public static native void changeModelDepth(int value);
	
	public static native void init3dModel(int width, int height);
	public static native void initDraw3D(int orientation, int filterType, int width, int height,String modelConfig, boolean isNew,boolean isReEdit);
	public static native void exit3dModel();
	public static native void clear3dCanvas();
	public static native void set3dModelCameraAngle(float fovy);
	public static native void set3dModelLight(float ambient,float diffuse,float specular);
	public static native void set3DHumanModelAnimationTime(int sec);
	
	public static native void changeCanvasSize(int width, int height);
	/**
	 * The crop rectangle comes as int left, top, right and bottom, beside float offsets, float
	 * scales and an int target size. Swapping two arguments of the same type still compiles, so
	 * argument order is the only safeguard.
	 */
	public static native void canvasClipping(float offsetX, float offsetY, int left, int top, int right, int bottom,
			float scaleX, float scaleY, int width, int height);
	public static native void changeBackgroundVisible();//显示、隐藏内部底色图层
	public static native boolean getBackgroundVisible();//判断底色图层状态
	
	//-----------------------------------------------模型颜色设置-----------------------------------------------------------//
	public static native void ensureImport3DModelTexture(String pngPath,int index, int intensity, int samplerType);  //导入模型贴图
	public static native void loadSceneModelTexture(String pngPath);
	/**
	 * Like getSavePic and getSaveSmallPic, this returns void, so the caller receives no result
	 * from the call itself. maxSize and minSize are passed through without a check that one is
	 * larger.
	 */
	public static native void getSampeDrawingPic(String sampleImgPath, int maxSize, int minSize);//获取法线贴图之类的参考图
	public static native void getSavePic();
	public static native void getSaveSmallPic(int maxSize, int minSize);//获取缩略图
	/**
	 * The returned arrays are new Java arrays built by native code, and their length is not fixed
	 * by the declaration. set3dModelLight takes three separate floats, so code that reads this
	 * array should not assume a matching length without checking it.
	 */
	public static native double[] get3DModelLight();
	public static native void rotate3D(float x, float y, float z,float degree);
	public static native void pickColor3D(int x,int y, int isCopy);//吸色
	public static native void changeMaterTexture(String sdCardDir, String ditFileName , String type);
	public static native void setModelTools(int index);
	public static native boolean changeSelectMatCtrl();
	public static native void keepCBrushTextureColor(int keep);
	
	//-----------------------------------------------滤镜相关-----------------------------------------------------------//
	public static native void chooseFilterType(int type); //type有HSLC(色相饱和度), 颗粒度, 高斯模糊, 马赛克 （选择滤镜类型）
	public static native void confirmFilterHSLC(); 
	public static native void confirmFilterGrain();
	public static native void confirmFilterGaussBlur();
	public static native void confirmFilterMosaic();
	public static native void cancelFilter();
	
	//-----------------------------------------------色相饱和度滤镜界面操作-----------------------------------------------------------//
	public static native void setFilterValue(int hs, int hv, int ss, int sv);
	
	//-----------------------------------------------颗粒滤镜界面操作-----------------------------------------------------------//
	public static native void setFilterGrainSize(float scale1, float scale2, int noiseType);
	
	//-----------------------------------------------高斯模糊滤镜界面操作-----------------------------------------------------------//
	public static native void setFilterGaussBlurSize(float size);
	
	//-----------------------------------------------马赛克滤镜界面操作-----------------------------------------------------------//
	public static native void setFilterMosaicSize(float size1, float size2);
	
	//-----------------------------------------------保存草稿读取草稿-----------------------------------------------------------//
	public static native void saveDraft(String path, String picPath, String thumbPath);//保存作品
	public static native void loadDraft(String path, String xdpPath); //读取草稿
	public static native void setReadLayerFilePath(String path);
	public static native void changeCanvasTex(String texPath);
	public static native void changeCanvasColor(int color);
	public static native float[] getCanvasSize();
	public static native float[] getLayerScaleAndAngle();
	/**
	 * Thread ids and the ptr argument travel as 64-bit Java long values, which can hold a native
	 * pointer on both 32-bit and 64-bit ABIs.
	 */
	public static native long exitEngineThreadById(long ptr);
	public static native long getCurrentEngineThreadId();

	public static native void autoSaveDraft(String xdpPath, String picPath, String tempDir);//保存作品自动保存格式
	//-----------------------------------------------调用C++保存-----------------------------------------------------------//
	public static native void savePicInC(String path);//调用C++方法生成文件
	public static native void savePicWithModel(String savePath);
	public static native void saveTransPic(String path);
	public static native void saveXDPModel(String xdpPath, String name); //保存XDP的方法

	//-----------------------------------------------提取相关-----------------------------------------------------------//
	public static native void getMaterSampeDrawingPic(int maxSize, int minSize);
	public static native void endGetMaterSampeDrawingPic();
	public static native void startDrawSampleTexture();
	public static native void endGetSampeDrawingPic();
	/**
	 * Passes a texture path and a mask path together with a rotation, two scale factors and two
	 * offsets, all as positional floats.
	 */
	public static native void setMaterTexture(String texPath, String maskPath, float rotate, float sx, float sy,
			float offsetx, float offsety);
	
	
	//-----------------------------------------------textureBrush属性-----------------------------------------------------------//
	public static native void setMaterOddEvenRepeat(int status);
	public static native int addCanvasPath(String fileName);
	public static native int addResPath(String fileName);
	public static native int checkCBrushdataIsCorrect(String sdCardDir, String rootPath);
	public static native void convertCBrushFilePngContent(String sdCardDir, String rootPath, String fileName);
	public static native void clearAllCBrushPen();
	public static native void setCBrushAttrDataCachePath(String strPath); //设置该文件夹可以使brush状态缓存下来
	public static native void saveCBrushAttrSetting(String name, int penIndex, String sdCardDir, String rootPath);
	public static native void saveMaterTextureAttrSetting(String name, String sdcardpath, String filepathinrespath);
	public static native void setCBrushPtImageRotateType(int type, float rate, float strength); //点类型和参数
	public static native void setCBrushMtlPointTextureOrder(boolean clockwise); //是否顺时针排序
	public static native void setCBrushBzPointSpace(float space); //链表点间隔
	public static native void setCBrushBzPointRandomSpace(float rate); //链表随机间隔
	public static native void setCBrushJitterCorrection(int correct); //抖动补偿
	public static native void setCBrushAlphaOverlay(boolean overlay); //透明度混合
	public static native void closeCBrushMater();
	public static native void saveDraftStatisticsBrush(String localpath, String tape, String filename);
	public static native void confirmInputImage(boolean isAddLayer);
	public static native void confirmInputNoteImage(boolean isAdptCanvas);
	/**
	 * importImage takes a type code and inputImage takes none. Both return a native int that Java
	 * does not interpret.
	 */
	public static native int importImage(String path, int type);
	public static native int inputImage(String path);
	public static native void setCBrushKeepMaterTxtColor(boolean keepMaterialColor);
	public static native void setCBrushScatter(float scatter, boolean bothSide);
	public static native void setCBrushTextureInverse(int texIndex);
	
	public static native void setCBrushPenThickness(int mode, float th); //笔触粗细
	public static native void setCBrushDotTextureSavePath(String binPath,String imagePath); //笔触资源的路径
	public static native void setCBrushIntensity(int mode, float intensity);
	public static native void setCBrushPointTexture(String sdCardDir, int idx); //链表的图片纹理
	public static native void setCBrushPointTextureHardness(float ratio); //纹理硬度
	public static native void setCBrushRandomIntensity(float randomIntensity);
	public static native void setCBrushLineThicknessRandomRange(float range);
	
/**--------------------------------拾色板画笔属性-----------------**/
	public static native void setBrushMixingColor(float red, float green, float blue);
	
	//-----------------------------------------------2D Modle接口-----------------------------------------------------------//
	public static native void begin3DModelSetting();
	public static native void inputImage2DModel(String modelPath);
	public static native void switchModel(String modelPath);
	public static native void saveModel(String path, String modelPath);
	public static native void setModelLineShape(String modelPath);
	/**
	 * setActionFrame takes the same ten floats as setModelAction plus a time. With this many
	 * positional floats, a shifted argument goes unnoticed at compile time.
	 */
	public static native void setModelAction(float x, float y, float z, float ax, float ay, float az, float mx, float my, float mz, float angle);
	public static native void setActionFrame(float x, float y, float z, float ax, float ay, float az, float mx, float my, float mz, float angle, float time);
	public static native void setBodyModelAnimKeyFrame(int keyFrameID); 
	public static native void setModelMaterial(String materialId);
	public static native void recoveryTempMat();
	public static native void setShowBodyModelGrid(boolean showGrid);
	public static native void switchFront();
	public static native void switchBack();
	public static native void switchTileFunction(int index);
	public static native void setLayerClipMaskStatus(int status, int x, int y);
	public static native void quitSetAction();	
	public static native void confirmSetAction();
	public static native void beginLoad3DHumanModel(String modelPath, String texturePath, int type, String desTexturePath);
	public static native void deleteSelectedBodyModel(int layerDescription);
	public static native void setBodyModelMaterial(String materialId);
	public static native void endLoad3DHumanModel();
	public static native void resetBodyModelState();
	public static native int getBodyModelCount();
	public static native float getBodyModelCameraAngle();
	public static native void setGridLineVis(boolean bShow);

	public static native void drawCircle(float startx, float starty);

	public static native void oneTouch3dModel(int action, float x, float y);

	/**
	 * A single action code covers both touch points, so the two pointers cannot report different
	 * actions in one call.
	 */
	public static native void twoTouch3dModel(int action1, float x1, float y1, float x2, float y2);

	public static native void openCBrushMixingColor(boolean bOpen);

	public static native void saveBodyModelPng(String texturePath, int samplerType);

	public static native void cancleAndReSelect();

	public static native void saveAndReSelect();

	public static native boolean isEnableDrawing();

	public static native void pickColor(int activeID, int x, int y);

	public static native void resetBeginView3D();

	public static native void setTopView3D();

	public static native void setLeftView3D();

	public static native void quitPreview();

	public static native void openPreview();

	/**
	 * twoPointsTouch and twoPointsTouchDraw3d share the same signature, so a caller can switch
	 * between them without changing its arguments.
	 */
	public static native void twoPointsTouch(float startx, float starty, float endx, float endy, int type);
	public static native void twoPointsTouchDraw3d(float startx, float starty, float endx, float endy, int type);
	public static native void lockY3D(int iscut);

	public static native void flipH3D();

	public static native void setFilterColorBalanceAgrs(float value, int channel);
	/**
	 * The lock state is exchanged as an int in both directions, so whatever value is set is what
	 * the getter can report back. Its meaning is defined natively.
	 */
	public static native void setSymmetricalAxisLock(int lock);
	public static native int getSymmetricalAxisLock();
}
