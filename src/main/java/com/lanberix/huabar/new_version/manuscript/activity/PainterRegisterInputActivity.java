/*
 * Takes a painter's registration input and collects reference notes, which are shown in a grid.
 * Tapping the grid's last cell opens AddAttachActivity with the number of attachments still
 * allowed. The notes that come back in onActivityResult are appended to refrenceList, which the
 * grid adapter shares, and the grid is redrawn.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.PainterReferenceAdapter;
import com.lanberix.huabar.ui.AddAttachActivity;
import com.lanberix.huabar.view.NoScrollGridView;

import java.util.ArrayList;

/**
 * 画手注册信息输入 画手简介和价格
 */
public class PainterRegisterInputActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    public EditText painterIntroduce;
    public EditText painterPrice;
    public NoScrollGridView painterGrid;
    public PainterReferenceAdapter refrenceAdapter;
    /**
     * The adapter shares this list, and it grows only in onActivityResult.
     */
    public ArrayList<Note> refrenceList=new ArrayList<>();
    public Button painterSubmitBtn;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.painter_register_input_layout);
        initView();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.painter_register_title, -1,
                this);
        painterGrid=(NoScrollGridView)findViewById(R.id.painter_refrence_grid);
        refrenceAdapter=new PainterReferenceAdapter(this,refrenceList);
        painterGrid.setAdapter(refrenceAdapter);
        painterGrid.setOnItemClickListener(this);
    }


    @Override
    public void onClick(View view) {

    }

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
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries a "notes" extra is accepted, whatever the request or result
        // code. The extra is cast to an ArrayList of Note and appended to the current list, not
        // used to replace it.
        if(data!=null && data.getSerializableExtra("notes")!=null){
            refrenceList.addAll((ArrayList<Note>)data.getSerializableExtra("notes"));
            refrenceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent.getId()==R.id.painter_refrence_grid){
            if(position==refrenceList.size()){//最后一个位置为添加操作
                Intent intent = new Intent(this, AddAttachActivity.class);
                // Caps the total at five: with 2 notes already held, up to 3 more may be picked.
                intent.putExtra("num", 5 - refrenceList.size());
                intent.putExtra("fromedit", true);
                // The request code 0 is not checked when the result comes back.
                startActivityForResult(intent, 0);
            }
        }
    }
}
