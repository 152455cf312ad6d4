/*
 * Collects a service description, a price and exactly three reference notes, checks them, and then
 * either publishes a new service or sends only the changed fields of an existing one. onCreate
 * reads stored preferences to pick default price bounds, starts the price-range and painter-status
 * requests, and builds the views. The "key" intent extra picks the mode: a WantToBeInvitedBean
 * means edit mode, and its values are copied into the views. The note grid is backed by
 * mNoteList1. Picker results are merged into it without duplicates. The submit handler validates
 * its inputs in order before any request is made.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.util2.AppHelper;
import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.manuscript.callback.CreateServiceCallback;
import app.manuscript.callback.ModifyOrderCallback;
import app.manuscript.callback.PainterAuthCallback;
import app.manuscript.callback.PriceRangeCallback;
import app.manuscript.callback.PriceTextWatcher;
import app.manuscript.callback.WordCountWatcher;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.AddAttachmentAdapter;
import com.lanberix.huabar.new_version.model.WantToBeInvitedBean;
import com.lanberix.huabar.ui.AddAttachActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterOrderInfoActivity extends SubBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code for the note picker started from the grid; onActivityResult acts only on this
     * one.
     */
    public final int REQUEST_CODE1 = 1;
    public final int REQUEST_CODE2 = 2;
    public final int REQUEST_CODE3 = 3;

    /**
     * Set only when the "key" extra is a WantToBeInvitedBean. When non-null, the screen is in edit
     * mode and this holds the original values that the submit handler compares against.
     */
    public WantToBeInvitedBean mModifyBean;
    public EditText mEtDescription1;
    public EditText mEtPrice1;
    public GridView mGridReference1;
    /**
     * Backs AddAttachmentAdapter, so every change to this list is followed by
     * notifyDataSetChanged. It is also the note list sent on publish or modify.
     */
    public ArrayList<Note> mNoteList1;
    public BaseAdapter mGridAdapter1;
    public View mSubmitView;

    /**
     * Only declared in the shown code.
     */
    public int mCurrentPageType = 0;
    public boolean isModify = false;
    /**
     * Sent as cid and title when publishing; both stay empty when the intent carries no "key"
     * extra.
     */
    public String mSectionId = "";
    public String mSectionName = "";

    public TextView tv_price_remind;

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_order_info);
        // The painter-status request is made only when the stored audit status is "i".
        if (SettingsPrefs.getStringPref("auditstatus", "n").equals("i")) {
            getPainterStatus();
        }

        String painterType = SettingsPrefs.getStringPref("user_painter_type", "noaccess");
        // Defaults are set before the range request is sent, so the submit checks have bounds even
        // if no response has arrived yet.
        setDefaultRangePrice(painterType);
        getPriceRange(painterType);
        initView();
    }

    @Override
    public void initView() {
        // In edit mode the bean supplies id and name. Any other Serializable under "key" means new
        // mode, with the name read back from "key" and the id from "type".
        Serializable orderBeanSerializable = getIntent().getSerializableExtra("key");
        if (orderBeanSerializable != null) {
            if (orderBeanSerializable instanceof WantToBeInvitedBean) {
                mModifyBean = (WantToBeInvitedBean) orderBeanSerializable;
                mSectionId = mModifyBean.getCid();
                mSectionName = mModifyBean.getTitle();
                isModify = true;
            } else {
                mSectionId = getIntent().getStringExtra("type");
                mSectionName = getIntent().getStringExtra("key");
            }
        }
        UiUtils.setupTopBarWithTitle(this, R.drawable.new_back, "填写信息", -1, this);

        ((TextView) findViewById(R.id.tv_section_name)).setText(mSectionName);
        // Must run before reshowOrderMessage, which writes into the fields created here.
        initViewStub1();
        mSubmitView = findViewById(R.id.tv_order_submit);
        mSubmitView.setOnClickListener(this);
        if (mModifyBean != null) {
            reshowOrderMessage();
        }
    }

    private void initViewStub1() {
        mNoteList1 = new ArrayList<>();
        mGridAdapter1 = new AddAttachmentAdapter(this, mNoteList1);
        mEtDescription1 = findViewById(R.id.et_order_description_content);
        mEtPrice1 = findViewById(R.id.et_item_price);
        tv_price_remind = findViewById(R.id.tv_price_remind);
        View tv_show_current_length_view = findViewById(R.id.tv_show_current_length);
        TextView tv_show_current_length = (TextView) tv_show_current_length_view;
        mGridReference1 = findViewById(R.id.painter_reference_grid);
        mGridReference1.setAdapter(mGridAdapter1);
        mGridReference1.setOnItemClickListener(this);
        // A size of 12 with dip=true scales with density. The span covers the whole hint text, so
        // only the hint is shrunk, not the typed text.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        SpannableString ss = new SpannableString(getResources().getString(R.string.manuscript_hint_service));
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtDescription1.setHint(new SpannedString(ss));
        mEtDescription1.addTextChangedListener(new WordCountWatcher(this, tv_show_current_length));
        mEtPrice1.addTextChangedListener(new PriceTextWatcher(this));
    }

    /**
     * Setting the text here also fires the word-count and price watchers added in initViewStub1.
     * Notes are copied only when the original list is non-empty.
     */
    private void reshowOrderMessage() {
        mEtDescription1.setText(mModifyBean.getInfo());
        mEtPrice1.setText(mModifyBean.getPrice());
        if (!AppHelper.isListEmpty(mModifyBean.getSampleNotes())) {
            mNoteList1.addAll(mModifyBean.getSampleNotes());
            mGridAdapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            // Each check shows a toast and returns on the first failure, so nothing is sent unless
            // all of them pass.
            case R.id.tv_order_submit:
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                if (AppHelper.isBlank(mEtDescription1.getText().toString())) {
                    UiUtils.showShortToastRes(R.string.content_not_null);
                    return;
                }
                String priceStr = mEtPrice1.getText().toString();
                if (AppHelper.isBlank(priceStr)) {
                    UiUtils.showToast("价格不能为空!");
                    return;
                }
                // Drops a trailing dot, e.g. "25." has its dot at index 2 == 3 - 1 and becomes
                // "25". A blank string was already rejected, so a string without a dot (indexOf
                // -1) never matches.
                if (priceStr.indexOf(".") == priceStr.length() - 1) {
                    priceStr = priceStr.substring(0, priceStr.indexOf("."));
                }

                Double price = Double.parseDouble(priceStr);
                // Bounds come from setDefaultRangePrice, e.g. 10 to 30 for a non-"normal" painter,
                // so 35 is rejected here.
                if (price < minPrice) {
                    UiUtils.showToast("可设置的最低价格为" + minPrice + "元!");
                    return;
                }
                if (price > maxPrice) {
                    UiUtils.showToast("可设置的最高价格为" + maxPrice + "元!");
                    return;
                }
                // At least three notes are required. The picker is only ever asked for 3 minus the
                // current count, so three is also the usual ceiling.
                if (mNoteList1.size() <= 2) {
                    UiUtils.showToast("请选择3幅参考作品!");
                    return;
                }
                // edit mode
                if (isModify) {
                    // The comparison is on text, so "25" against a stored "25.0" counts as a
                    // change.
                    boolean isPriceSame = priceStr.equals(mModifyBean.getPrice());
                    boolean isContentSame = mEtDescription1.getText().toString().equals(mModifyBean.getInfo());

                    // The set counts as unchanged only when the original list is non-empty, both
                    // sizes match and both hold the same note ids. For example, ids {4, 5, 6} and
                    // {6, 5, 4} match.
                    boolean isNoteSetChanged = true;
                    if (mModifyBean.getSampleNotes() != null && (mModifyBean.getSampleNotes().size() > 0) && mNoteList1.size() == mModifyBean.getSampleNotes().size()) {
                        isNoteSetChanged = false;
                        // Counting every id in both lists, not just checking presence, also
                        // catches a changed duplicate, e.g. {4, 4, 5} against {4, 5, 5}.
                        for (int i = 0; i < mModifyBean.getSampleNotes().size(); i++) {
                            Note originNote = mModifyBean.getSampleNotes().get(i);
                            int originCount = 0;
                            for (int j = 0; j < mModifyBean.getSampleNotes().size(); j++)
                                if (mModifyBean.getSampleNotes().get(j).getNoteId() == originNote.getNoteId())
                                    originCount++;
                            int newCount = 0;
                            for (int j = 0; j < mNoteList1.size(); j++)
                                if (mNoteList1.get(j).getNoteId() == originNote.getNoteId())
                                    newCount++;
                            if (originCount != newCount) {
                                isNoteSetChanged = true;
                            }
                        }
                    }

                    boolean isSame = isPriceSame && isContentSame && !isNoteSetChanged;

                    // When nothing changed, no request is sent; the success toast is shown and the
                    // screen closes.
                    if (isSame) {
                        UiUtils.showShortToastRes(R.string.modify_success);
                        finish();
                    } else {
                        try {
                            // A null argument means the field is unchanged, and modifyOrderInfo
                            // leaves it out of the request.
                            modifyOrderInfo(isPriceSame ? null : priceStr, isContentSame ? null : mEtDescription1.getText().toString(),
                                    isNoteSetChanged ? mNoteList1 : null);
                        } catch (JSONException e) {
                            UiUtils.showShortToastRes(R.string.data_wrong_retry);
                        }
                    }
                    return;
                }

                // Only the publish path disables the button against repeat taps; the edit path has
                // already returned above.
                mSubmitView.setClickable(false);
                submitInvitationDemand(priceStr);
                break;
            default:
                break;
        }
    }

    /**
     * The request carries the current user's directory as jid; PainterAuthCallback receives this
     * activity to handle the reply.
     */
    private void getPainterStatus() {
        HashMap map = new HashMap();
        map.put("reqtype", "getPainterStatus");
        map.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new PainterAuthCallback(this), map);
    }

    private void getPriceRange(String painterType) {
        HashMap map = new HashMap();
        map.put("reqtype", "getPainterPriceRange");
        map.put("jid", AppHelper.getUserDirectory());
        map.put("paintertype", painterType);
        HttpManager.getInstance().getRankWithMap(new PriceRangeCallback(this), map);
    }

    /**
     * Checked on submit; setDefaultRangePrice fills them before the range request is made.
     */
    public float minPrice;
    public float maxPrice;

    /**
     * "normal" gets 10 to 9999.9. Every other type, including the "noaccess" default used when no
     * type is stored, gets 10 to 30.
     */
    private void setDefaultRangePrice(String painterType) {
        if (painterType.equals("normal")) {
            minPrice = 10;
            maxPrice = 9999.9f;
        } else {
            minPrice = 10;
            maxPrice = 30;
        }
    }

    /**
     * The price is sent in the form returned by toCentsString. The note list goes to
     * publishAbility alongside the text parameters.
     */
    private void submitInvitationDemand(String priceStr) {
        CreateServiceCallback mCallback = new CreateServiceCallback(this);
        HashMap paramsMap = new HashMap();
        paramsMap.put("jid", AppHelper.getUserDirectory());
        paramsMap.put("cid", mSectionId);
        paramsMap.put("title", mSectionName);
        paramsMap.put("info", mEtDescription1.getText().toString());
        paramsMap.put("price", AppHelper.toCentsString(priceStr));
        ApiClient.getInstance().publishAbility(mCallback, paramsMap, mNoteList1);
    }

    /**
     * The fixed keys go in params. Each changed field becomes its own single-entry map in list,
     * e.g. a price of "25" alone gives one map, price -> toCentsString("25"). Notes are sent as
     * the text of a JSON array of {noteid, url} objects.
     */
    private void modifyOrderInfo(String price, String describe, ArrayList<Note> noteList) throws JSONException {
        ModifyOrderCallback mCallback = new ModifyOrderCallback(this);
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getUserDirectory());
        params.put("aid", mModifyBean.getAid());
        params.put("reqtype", "modify");
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        if (price != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("price", AppHelper.toCentsString(price));
            list.add(map);
        }
        if (describe != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("info", describe);
            list.add(map);
        }
        if (noteList != null) {
            JSONArray notes = new JSONArray();
            for (int i = 0; i < noteList.size(); i++) {
                Note note = noteList.get(i);
                JSONObject jo = new JSONObject();
                jo.put("noteid", note.getNoteId());
                // The url entry is the note's nail path.
                jo.put("url", note.getNailPath());
                notes.put(jo);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("notes", notes.toString());
            list.add(map);
        }
        ApiClient.getInstance().deleteNote(mCallback, params, list);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns without change when the picker gives back no intent or no "notes" extra.
        // resultCode is not checked.
        if (null == data) {
            return;
        }
        Serializable serializable = data.getSerializableExtra("notes");
        if (null == serializable) {
            return;
        }
        ArrayList<Note> tempList = (ArrayList<Note>) data.getSerializableExtra("notes");
        switch (requestCode) {
            case REQUEST_CODE1:
                addSelectedNote(mNoteList1, tempList);
                mGridAdapter1.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Removes from srcList each note whose noteId and bookid both match a note already in
     * destList, then appends what remains. For example, dest {(1,7)} with src {(1,7), (2,7)} gives
     * dest {(1,7), (2,7)}. srcList is changed in place.
     */
    private void addSelectedNote(ArrayList<Note> destList, ArrayList<Note> srcList) {
        List<Note> listToDel = new ArrayList<>();
        for (int i = 0; i < destList.size(); i++) {
            for (int j = 0; j < srcList.size(); j++) {
                if (destList.get(i).getNoteId() == srcList.get(j).getNoteId() &&
                        destList.get(i).getBookid() == srcList.get(j).getBookid()) {
                    listToDel.add(srcList.get(j));
                }
            }
        }
        srcList.removeAll(listToDel);
        destList.addAll(srcList);
        listToDel.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps on cells that hold a note do nothing; only a position at or past the note count
        // opens the picker.
        if (position < mNoteList1.size()) {
            return;
        }
        // E.g. with one note already chosen, the picker is allowed two more.
        int maxNum = 3 - mNoteList1.size();
        Intent intent = new Intent(this, AddAttachActivity.class);
        intent.putExtra("num", maxNum);
        intent.putExtra("type", 2);
        startActivityForResult(intent, REQUEST_CODE1);
    }
}
