/*
 * Lets the user edit a book's cover: pick a cover note through AddNoteActivity, edit the title and
 * intro, choose tags in a dialog, and hand the result back to the caller with setResult. onCreate
 * runs initData before initView. initData reads the intent extras and supplies defaults. It also
 * either requests the tag catalogue through HttpManager with mHandler or splits the cached
 * AppHelper.classifyList2 into three lists. checkAndRefresh decides whether saving is allowed and
 * recolours the save button. Helper objects such as CoverEditHandler, CoverTitleWatcher,
 * CoverMarkCallback and the dialog listeners are all built with this activity, which is why much
 * of its state is kept in public fields.
 */
package com.lanberix.huabar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.UiUtils;
import com.lanberix.huabar.skin.SkinManager;
import app.callback.BookCoverCancelListener;
import app.callback.BookCoverClassifyClickListener;
import app.callback.CancelDialogClickListener;
import app.callback.CoverEditHandler;
import app.callback.CoverMarkCallback;
import app.callback.CoverTitleWatcher;
import app.util2.AppHelper;
import app.util2.ImageSetCallback;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.CoverMarkAdapter;
import com.lanberix.huabar.adapter.WriteMarkAdapter;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.view.NoScrollGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 画集封面编辑页面
 */
public class MyBookCoverEditActivity extends BaseActivity implements
        View.OnClickListener, WriteMarkAdapter.MyInterface {
    /**
     * Never null once initData has run, because a blank BookBeanNew is used when the intent
     * carries none.
     */
    public BookBeanNew coverBean;
    public ImageView coverImage;
    public EditText title_edit;
    public EditText intro_edit;
    public Button saveBtn;
    public Note coverNote;
    public String mJID;
    /**
     * Read from the "prikey" extra; when true, the picker is opened with show mode 22 instead of
     * 1.
     */
    public boolean isPri = false;
    /**
     * Tags currently chosen for the book, received and returned under MARK_LIST_KEY; initData
     * replaces a missing list with an empty one.
     */
    public ArrayList<AppreciationClassifyBean> classifySeledList;
    public static final String TAG = "MyBookCoverEditActivity";
    public CoverMarkAdapter selectAdapter;
    public TextView tv_lable_tip;
    public NoScrollGridView gv_label;
    /**
     * Filled by addDyncActList from the catalogue: the three fixed class ids go to mustActList,
     * flag 0 to classifyBeanList, other non-10 flags to actionBeanlist.
     */
    public ArrayList<AppreciationClassifyBean> mustActList;//茶话、漫话 小标签
    public ArrayList<AppreciationClassifyBean> classifyBeanList; //用于标签列表显示
    public ArrayList<AppreciationClassifyBean> actionBeanlist; //行为标签显示
    /**
     * These three ids form the group of which one must be chosen; the same three-way test appears
     * in addDyncActList, checkMustSelected, getMustSelected and getBookmarkClassyfyById.
     */
    public static final int CLASS_ID_CHAHUA = 30000;//茶话小标签
    public static final int CLASS_ID_MANHUA = 30001;//漫话小标签
    public static final int CLASS_ID_HEJI = 30002;//合集小标签
    public WriteMarkAdapter mustAdapter; //必选小标签
    public static final String COVER_KEY = "cover";
    public static final String MARK_LIST_KEY = "mark_list";//画集标签列表
    /**
     * Set by getMustSelected at start, by getBookmarkClassyfyById when the dialog opens, and by
     * selectItem on each tap in the required grid.
     */
    public AppreciationClassifyBean mustClassifyBean = null; //必添的小标签
    /**
     * Snapshot of mustClassifyBean taken in showMarkDialog before the user changes anything in the
     * dialog.
     */
    public AppreciationClassifyBean preMustBean = null; //取消时还原标签
    /**
     * Built with this activity and passed to HttpManager.getBookmarkList when the tag catalogue
     * has to be fetched.
     */
    public Handler mHandler = new CoverEditHandler(this);
    @Override
    public void initView() {
        UiUtils.initTopBar(this, R.drawable.new_back,
                R.string.cover_info_title, -1, this);
        coverImage = (ImageView) findViewById(R.id.cover_image);
        coverImage.setOnClickListener(this);
        findViewById(R.id.relative2).setOnClickListener(this);
        // The cover is only loaded when a URL exists; a new book starts with the layout's default
        // image.
        if (!AppHelper.isBlank(coverBean.getUrl())) {
            setCoverImage(coverBean.getUrl());
        }
        intro_edit = (EditText) findViewById(R.id.intro_edit);
        intro_edit.setText(coverBean.getContent());
        saveBtn = (Button) findViewById(R.id.save);
        saveBtn.setOnClickListener(this);
        title_edit = (EditText) findViewById(R.id.title_edit);
        // The watcher is attached before setText, so assigning the stored title also notifies it,
        // just as later typing does.
        title_edit.addTextChangedListener(tw);
        title_edit.setText(coverBean.getTitle());
        findViewById(R.id.relative4).setOnClickListener(this);
        tv_lable_tip = (TextView) findViewById(R.id.tv_lable_tip);
        gv_label = (NoScrollGridView) findViewById(R.id.gv_label);
        // The adapter is given the same classifySeledList object that is later returned on save.
        selectAdapter = new CoverMarkAdapter(this, classifySeledList,1,true);
        selectAdapter.setmInterface(new CoverMarkCallback(this));
        gv_label.setAdapter(selectAdapter);
        setMarkView();
    }

    /**
     * 根据已选标签设置label 提示
     */
    public final void setMarkView(){
        // INVISIBLE rather than GONE keeps the row height, so switching between the tip and the
        // grid does not shift the layout.
        if(AppHelper.isListEmpty(classifySeledList)){
            gv_label.setVisibility(View.INVISIBLE);
            tv_lable_tip.setVisibility(View.VISIBLE);
        }else {
            gv_label.setVisibility(View.VISIBLE);
            tv_lable_tip.setVisibility(View.INVISIBLE);
        }

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_layout);
        ExitApplication.getInstance().addActivity(this);
        // initData must come first: initView dereferences coverBean and hands classifySeledList to
        // an adapter, and both are only guaranteed non-null after initData.
        initData();
        initView();
    }

    private void initData() {
        // An empty string is used when no account name is stored.
        mJID = HuabaApplication.mSettings.getString(
                "account_username", "");
        isPri = getIntent().getBooleanExtra("prikey", false);
        coverBean = (BookBeanNew) getIntent().getSerializableExtra("bookbean");
        // The extra is read as a raw ArrayList and converted by AppHelper.castList.
        classifySeledList = AppHelper.castList((ArrayList) getIntent().getSerializableExtra(MARK_LIST_KEY));
        if(coverBean == null){
            coverBean = new BookBeanNew();
        }
        if(classifySeledList == null){
            classifySeledList = new ArrayList<>();
        }
        // Finds the already chosen required tag before the dialog is ever opened, so
        // mustClassifyBean reflects the incoming selection.
        getMustSelected();
        mustActList = new ArrayList<>();
        classifyBeanList = new ArrayList<>();
        actionBeanlist = new ArrayList<>();
        // With no cached catalogue the three lists stay empty until mHandler is given the server
        // response; otherwise they are filled from the cache right away.
        if(AppHelper.isListEmpty(AppHelper.classifyList2)){
            HttpManager.getInstance().getBookmarkList(mHandler,mJID);
        }else {
            addDyncActList(AppHelper.classifyList2);
        }

    }

    /**
     * 根据接口给的数据动态显示小标签
     * @param mList 接口返回的标签列表
     */
    public final void addDyncActList(List<AppreciationClassifyBean> mList){
        // A null or empty input leaves the three lists as they were. Otherwise they are rebuilt
        // from scratch. The id test comes before the flag test. For example, a bean with classid
        // 30001 goes to mustActList whatever its flag. Class 12 with flag 0 goes to
        // classifyBeanList, with flag 2 it goes to actionBeanlist, and with flag 10 it is dropped.
        if(!(AppHelper.isListEmpty(mList))){
            classifyBeanList.clear();
            actionBeanlist.clear();
            mustActList.clear();
            for(int i = 0; i < mList.size(); i++){
                if((mList.get(i).getClassid() == CLASS_ID_CHAHUA) || (mList.get(i).getClassid() == CLASS_ID_MANHUA) ||
                        (mList.get(i).getClassid() == CLASS_ID_HEJI)){
                    mustActList.add(mList.get(i));
                }else if(mList.get(i).getFlag() != 10){
                    if(mList.get(i).getFlag() == 0){

                        classifyBeanList.add(mList.get(i));
                    }else{
                        actionBeanlist.add(mList.get(i));
                    }
                }

            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page span covers exactly the visible
        // period.
        MobclickAgent.onPageStart(MyBookCoverEditActivity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(MyBookCoverEditActivity.class.getSimpleName());
    }

    /**
     * Initialised at construction, so it already exists when initView attaches it in onCreate.
     */
    public TextWatcher tw = new CoverTitleWatcher(this);

    private void setCoverImage(String url) {
        // Whatever loadBitmap returns right away is shown immediately; an ImageSetCallback bound
        // to the same view is handed to the loader as well.
        Bitmap drawable = AsyncImageLoader.getInstance().loadBitmap(
                url, new ImageSetCallback(coverImage));
        coverImage.setImageBitmap(drawable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither requestCode nor resultCode is checked; any returned Note under COVER_KEY
        // replaces the cover's note id, thumbnail URL, book id and author fields.
        if (data != null && data.getExtras() !=null) {
            coverNote = (Note) data.getExtras().getParcelable(COVER_KEY);
            if (coverNote != null) {
                coverBean.setNoteid(coverNote.getNoteId());
                coverBean.setUrl(coverNote.getNailPath());
                coverBean.setBookid(coverNote.getBookid());
                coverBean.setJid(coverNote.getNoteAuthorId());
                coverBean.setNickname(coverNote.getNoteAuthor());
                coverBean.setFaceurl(coverNote.getNoteAuthorPhoto());
                setCoverImage(coverNote.getNailPath());
            }
        }
        // Runs even when nothing was picked, so the save button's colour always matches the
        // current data; the returned code is not used here.
        checkAndRefresh();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.cover_image:
            case R.id.relative2:
                Intent intent = new Intent(this, AddNoteActivity.class);
                intent.putExtra("showmodekey", isPri ? 22 : 1);
                intent.putExtra("selectmodekey", 1);
                // Request code 0; the picked Note comes back through onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.save:
                // The spam check runs before validation, so flagged text only shows the word
                // warning and never the missing-data toasts.
                if(AppHelper.isSpamText(title_edit.getText().toString()) || AppHelper.isSpamText(intro_edit.getText().toString())) {
                    UiUtils.showShortToastRes(R.string.please_check_words);
                    return;
                }
                int point = checkAndRefresh();
                if (point == 0) {
                    // Title and intro are copied into coverBean only on a successful save, and are
                    // otherwise left as they were received.
                    coverBean.setTitle(title_edit.getText().toString());
                    coverBean.setContent(intro_edit.getText().toString());
                    Intent i = new Intent(MyBookCoverEditActivity.this,
                            MyBookEditActivity.class);
                    i.putExtra("cover", coverBean);
                    i.putExtra(MARK_LIST_KEY,classifySeledList);
                    // The intent serves only as result data: it carries the updated cover under
                    // "cover" and the chosen tags under MARK_LIST_KEY, with result code
                    // RESULT_FIRST_USER.
                    setResult(Activity.RESULT_FIRST_USER, i);
                    finish();
                } else if (point == 1) {
                    // Code 1 means no tag with id 30000, 30001 or 30002 is chosen; code 2 falls
                    // through to the generic toast.
                    AppHelper.showToastRes(this,R.string.cover_edit_toast1);
                } else {
                    AppHelper.showToastRes(this,R.string.cover_edit_toast);
                }
                break;
            case R.id.relative4:
                showMarkDialog();
                break;
        }
    }

    /**
     * 检查数据完整性
     *
     * @return 0 参数完整，1 必选标签未选择，2 标题为空或未选择作品
     */
    public final int checkAndRefresh() {
        // Code 2 covers a blank title, a note id of zero or less, or a blank cover URL. For
        // example, title "abc" with note id 0 returns 2. With note id 15, a URL set and tags [12],
        // it returns 1. Adding tag 30000 then makes it 0.
        if (AppHelper.isBlank(title_edit.getText().toString())
                || coverBean.getNoteid() <= 0
                || AppHelper.isBlank(coverBean.getUrl())) {
            // Guards against calls made before initView has assigned saveBtn.
            if(saveBtn != null){
                saveBtn.setBackgroundColor(SkinManager.getInstance().
                        getColor(R.color.new_color_FFFFFF));
                saveBtn.setTextColor(SkinManager.getInstance()
                        .getColor(R.color.new_color_333333));
            }
            return 2;
        } else if(!checkMustSelected()){ //检查必选的标签是否已经选择了
            if(saveBtn != null){
                saveBtn.setBackgroundColor(SkinManager.getInstance().
                        getColor(R.color.new_color_FFFFFF));
                saveBtn.setTextColor(SkinManager.getInstance()
                        .getColor(R.color.new_color_333333));
            }
            return 1;
        }else {

            if (saveBtn != null) {
                // Only the complete state gets the green button with white text; both failure
                // states share the white-on-dark-grey look.
                saveBtn.setBackgroundColor(UiUtils.getColor(R.color.new_color_29CC88));
                saveBtn.setTextColor(getResources().getColor(R.color.white));
            }

            return 0;
        }
    }
    /**
     * 判断是否选择了茶话、漫话、合集中的一项
     *
     * @return  true：已选择，false ：未选择
     */
    private boolean checkMustSelected() {
        // Returns true at the first tag from the required group; a null or empty selection returns
        // false.
        if(!AppHelper.isListEmpty(classifySeledList)){
            for(int i = 0; i<classifySeledList.size(); i++){
                if(classifySeledList.get(i).getClassid() == CLASS_ID_CHAHUA || classifySeledList.get(i).getClassid() == CLASS_ID_MANHUA ||
                        classifySeledList.get(i).getClassid() == CLASS_ID_HEJI){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 显示标签选择对话框
     */
    private void showMarkDialog(){
        // Resets the selected flags in the shared catalogue to mirror classifySeledList, and picks
        // up the required tag, before the grids are built.
        getBookmarkClassyfyById(classifySeledList);
        preMustBean = mustClassifyBean;
        final CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.book_cover_mark_dialog_title);
        View view = LayoutInflater.from(this).inflate(
                R.layout.add_cover_dialog_layout, null);
        final GridView actionGrid = (NoScrollGridView) view.findViewById(R.id.note_action_select);
        GridView markMustGrid = (NoScrollGridView) view.findViewById(R.id.note_mark_select_must);
        GridView markGrid = (NoScrollGridView)view.findViewById(R.id.note_mark_select);
        View confirm = view.findViewById(R.id.confirm_button);
        View cancel = view.findViewById(R.id.cancel_button);
        cancel.setOnClickListener(new CancelDialogClickListener(this,dialog));
        dialog.setOnCancelListener(new BookCoverCancelListener(this));
        confirm.setOnClickListener(new BookCoverClassifyClickListener(this,dialog));
        // When the catalogue supplied none of the required tags, three local beans are created
        // instead. getMustActList assigns them to the mustActList field, which is why its return
        // value can be ignored.
        if(AppHelper.isListEmpty(mustActList)){
            getMustActList(this);
        }
        // A new list over the same beans, so the adapter's list is a separate object from
        // mustActList.
        ArrayList<AppreciationClassifyBean> mustList = new ArrayList<>(mustActList);
        mustAdapter = new WriteMarkAdapter(this,mustList,0,false);
        int []ids = new int[]{R.string.book_mark_toast1,R.string.book_mark_toast2,R.string.book_mark_toast3};
        mustAdapter.setToastId(ids);
        // This activity's selectItem keeps the required grid to a single choice.
        mustAdapter.setmInterface(this);
       markMustGrid.setAdapter(mustAdapter);
        // This adapter wraps actionBeanlist itself, so the taps below change the bean flags that
        // are read back elsewhere.
        final WriteMarkAdapter actionAdapter = new WriteMarkAdapter(this,actionBeanlist,1,false);
        actionGrid.setAdapter(actionAdapter);
        actionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // At most two action tags can be chosen. With two already selected, tapping one of
                // them deselects it and tapping a third only shows a toast. With fewer than two, a
                // tap toggles the item.
                int selectCount = 0; //已选择数量
                for(int i = 0; i < actionBeanlist.size(); i++){
                    if(actionBeanlist.get(i).isSelected()){
                        selectCount += 1;
                    }
                }
                if(selectCount >= 2){
                   if(actionBeanlist.get(position).isSelected()){
                       actionBeanlist.get(position).setSelected(false);
                   }else {
                       AppHelper.showToastRes(MyBookCoverEditActivity.this,R.string.submit_action_select);
                   }
                }else{
                    actionBeanlist.get(position).setSelected(!actionBeanlist.get(position).isSelected());
                }
                actionAdapter.notifyDataSetChanged();

            }
        });
        final WriteMarkAdapter markAdapter = new WriteMarkAdapter(this,classifyBeanList,1,false);
        markGrid.setAdapter(markAdapter);
        markGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                int selectCount = 0; //已选择数量
                for(int i = 0; i < classifyBeanList.size(); i++){
                    if(classifyBeanList.get(i).isSelected()){
                        selectCount += 1;
                    }
                }
                // The same rule as the action grid but with a limit of three: a fourth unselected
                // tap shows the toast, while a selected item can still be cleared.
                if(selectCount >= 3){
                    if(classifyBeanList.get(position).isSelected()){
                        classifyBeanList.get(position).setSelected(false);
                    }else {
                        AppHelper.showToastRes(MyBookCoverEditActivity.this, R.string.submit_max_select1);
                    }
                }else{
                    classifyBeanList.get(position).setSelected(!classifyBeanList.get(position).isSelected());
                }
                markAdapter.notifyDataSetChanged();

            }
        });
        dialog.setContentView(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The dialog is 7/8 of the screen width; a 1080-pixel screen gives 945.
        params.width = 7 * UiUtils.getScreenWidth() / 8;
        view.setLayoutParams(params);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * 获取茶话、漫话、合集的集合数据
     */
    private ArrayList<AppreciationClassifyBean> getMustActList(Context context){
        // Only fills the list when it is empty, with ids 30000, 30001 and 30002 and their
        // localized names, so an existing list is returned unchanged.
        if(AppHelper.isListEmpty(mustActList)){
            mustActList = new ArrayList<>();

            AppreciationClassifyBean classfyCHA = new AppreciationClassifyBean();
            classfyCHA.setClassid(CLASS_ID_CHAHUA);
            classfyCHA.setClassinfo(context.getString(R.string.bookmark_chahua));
            mustActList.add(classfyCHA);
            AppreciationClassifyBean classfyMAN = new AppreciationClassifyBean();
            classfyMAN.setClassid(CLASS_ID_MANHUA);
            classfyMAN.setClassinfo(context.getString(R.string.bookmark_manhua));
            mustActList.add(classfyMAN);
            AppreciationClassifyBean classfyHEJI = new AppreciationClassifyBean();
            classfyHEJI.setClassid(CLASS_ID_HEJI);
            classfyHEJI.setClassinfo(context.getString(R.string.bookmark_heji));
            mustActList.add(classfyHEJI);


        }
        return mustActList;
    }

    /**
     * Takes the first required-group tag in the incoming selection; mustClassifyBean stays null
     * when there is none.
     */
    private void getMustSelected(){
        if(!AppHelper.isListEmpty(classifySeledList)){
            for(int i = 0; i<classifySeledList.size(); i++){
                if(classifySeledList.get(i).getClassid() == CLASS_ID_CHAHUA || classifySeledList.get(i).getClassid() == CLASS_ID_MANHUA ||
                        classifySeledList.get(i).getClassid() == CLASS_ID_HEJI){
                    mustClassifyBean = classifySeledList.get(i);
                    return;
                }
            }
        }

    }

    /**
     * Every catalogue flag is cleared first. Then each chosen tag flags the first catalogue bean
     * with the same classid. For chosen tags [30001, 12], both catalogue entries become selected.
     * mustClassifyBean becomes the chosen 30001 bean, and the last required-group match wins. When
     * the dialog lists were filled from this catalogue they hold the same bean objects, so these
     * flags show in its grids.
     */
    private void getBookmarkClassyfyById(ArrayList<AppreciationClassifyBean> mList){
        if(AppHelper.isListEmpty(mList)){
            for(int i = 0; i < AppHelper.classifyList2.size(); i++){
                AppHelper.classifyList2.get(i).setSelected(false);
            }
        }else if(!AppHelper.isListEmpty(AppHelper.classifyList2)){
            for(int i = 0; i < AppHelper.classifyList2.size(); i++){
                AppHelper.classifyList2.get(i).setSelected(false);
            }
            for(int i = 0; i< mList.size(); i++){
                for(int j = 0; j< AppHelper.classifyList2.size(); j++){
                    if(mList.get(i).getClassid() == AppHelper.classifyList2.get(j).getClassid()){
                        AppHelper.classifyList2.get(j).setSelected(true);
                        if((mList.get(i).getClassid() == CLASS_ID_CHAHUA) || (mList.get(i).getClassid() == CLASS_ID_MANHUA) ||
                                (mList.get(i).getClassid() == CLASS_ID_HEJI)){
                            mustClassifyBean = mList.get(i);
                        }
                        break;
                    }
                }

            }
        }
    }
    /**
     * 单选必选标签
     *
     * @param position 点击项下标
     */
    @Override
    public void selectItem(int position) {
        // Works like a radio group: every item in the adapter's own list is cleared, then only the
        // tapped one is set and recorded as mustClassifyBean.
        ArrayList<AppreciationClassifyBean> plist = mustAdapter.getList();
        for (int i = 0; i < plist.size(); i++) {
            plist.get(i).setSelected(false);
        }
        plist.get(position).setSelected(true);
        mustClassifyBean = plist.get(position);
        mustAdapter.notifyDataSetChanged();
    }

    /**
     * Required by the implemented interfaces and BaseActivity; this screen has no behaviour for
     * these callbacks, and analytics tracking is done in onResume and onPause instead.
     */
    @Override
    public void refreshView(int type) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }
}
