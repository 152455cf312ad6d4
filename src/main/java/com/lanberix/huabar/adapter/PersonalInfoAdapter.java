/*
 * Binds one user's profile into a single inflated row for a list or grid. The adapter always
 * reports one item, and getView builds or recycles a ViewHolder2 and fills it from the shared info
 * field. It sets the fields, shows the remark editor only for certain attention states, and shows
 * the relation grid only for mutual users with photos. It also parses '#'-separated counts into up
 * to three honor grids. setInfo only swaps the field, so the new user appears on the next getView
 * call.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.listener.CopyIdClickListener;
import app.lib.core.listener.RemarkTextWatcher;
import app.brush.UserInfo;
import app.util.UserUtils;
import app.util2.EmojiText;
import app.util2.StringUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.HonorAdapter;
import com.lanberix.huabar.view.NoScrollGridView;

import java.util.ArrayList;

public class PersonalInfoAdapter extends BaseAdapter {

    /**
     * Can be null, in which case getView returns the inflated layout without filling any field.
     */
    public UserInfo info;
    public LayoutInflater inflater;
    public Context context;

    /**
     * The inflater is built once from the given context and reused by every getView call.
     */
    public PersonalInfoAdapter(Context context,UserInfo info){

        this.context=context;
        this.info=info;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount(){
        return 1;
    }

    @Override
    public Object getItem(int position){
        return position;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView(int position,View convertView,ViewGroup parent){
        // Holder pattern: the child views are looked up once per inflated layout and cached in its
        // tag, so a recycled convertView skips every findViewById.
        ViewHolder2 holder;
        if (convertView==null){
            holder=new ViewHolder2();
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not applied to this row.
            convertView=inflater.inflate(R.layout.personal_info_item,null);
            holder.relationStr=(TextView)convertView.findViewById(R.id.relation_str);
            holder.relationContent=(NoScrollGridView)convertView.findViewById(R.id.relation_content);
            holder.positionContent=(TextView)convertView.findViewById(R.id.position_content);
            holder.honorRelative=(RelativeLayout)convertView.findViewById(R.id.honor_relative);
            holder.honorGrid=(GridView)convertView.findViewById(R.id.honor_grid);
            holder.goldGrid=(GridView)convertView.findViewById(R.id.gold_grid);
            holder.goldGridOriginal=(GridView)convertView.findViewById(R.id.gold_grid_orignal);
            holder.genderKind=(TextView)convertView.findViewById(R.id.tv_gender_kind);
            holder.remarkLayout=convertView.findViewById(R.id.rl_remark);
            holder.remarkEdit=(EditText) convertView.findViewById(R.id.et_remark);
            holder.ageNum=(TextView)convertView.findViewById(R.id.tv_age_num);
            holder.relationLayout=(RelativeLayout) convertView.findViewById(R.id.relation_relative);
            holder.noRelation=(TextView)convertView.findViewById(R.id.tv_no_relation);
            holder.noHonor=(TextView)convertView.findViewById(R.id.tv_no_honor);
            holder.idContent=(TextView)convertView.findViewById(R.id.id_content);
            holder.mottoContent=(TextView)convertView.findViewById(R.id.motto_content);
            holder.registerTimeContent=(TextView)convertView.findViewById(R.id.registertime_content);
            holder.honorOriginal=(TextView)convertView.findViewById(R.id.tv_honor_orignal);
            holder.honorArt=(TextView)convertView.findViewById(R.id.tv_honor_art);
            holder.honorGold=(TextView)convertView.findViewById(R.id.tv_honor_gold);
            convertView.setTag(holder);
        }
        else{
            holder=(ViewHolder2)convertView.getTag();
        }
        if (null==info){
            return convertView;
        }
        // A count of zero leaves idContent's text and click listener untouched, so it keeps
        // whatever the layout or an earlier bind set.
        if (info.getFollowingCount()!=0){
            holder.idContent.setText(info.getFollowingCount()+"");
            holder.idContent.setOnClickListener(new CopyIdClickListener(PersonalInfoAdapter.this));
        }
        holder.mottoContent.setText(EmojiText.replaceFaceCodes(info.getSignature()));
        holder.positionContent.setText(info.getZone());

        // Any gender value other than 1, including 0 or unknown codes, shows the girl string.
        if (info.getGender()==1){
            holder.genderKind.setText(R.string.boy);
        }else{
            holder.genderKind.setText(R.string.girl);
        }

        // The remark editor is offered only for attention states 1 and 2, and never for the
        // current user's own profile, matched by comparing user ids.
        if (info.getIsAttention()==1||info.getIsAttention()==2){
            if (StringUtil.getUserDirectory().equals(info.getUserId())){
                holder.remarkLayout.setVisibility(View.GONE);
            }else {
                holder.remarkLayout.setVisibility(View.VISIBLE);
                // The old watcher must come off before setText, because setText notifies attached
                // TextWatchers and the programmatic fill would otherwise be reported as a user
                // edit.
                if (holder.remarkWatcher!=null){
                    holder.remarkEdit.removeTextChangedListener(holder.remarkWatcher);
                }
                // hasUserRemark is checked before getExtras() is dereferenced. The empty-string
                // branch clears any remark left in a recycled view.
                if (UserUtils.hasUserRemark(info)){
                    holder.remarkEdit.setText(info.getExtras().getUserRemark());
                }else{
                    holder.remarkEdit.setText("");
                }
                // A fresh watcher is attached only after the text is set and is kept in the holder
                // so the next bind can remove it.
                holder.remarkWatcher=new RemarkTextWatcher(PersonalInfoAdapter.this);
                holder.remarkEdit.addTextChangedListener(holder.remarkWatcher);
            }
        }
        else{
            holder.remarkLayout.setVisibility(View.GONE);
        }

        holder.ageNum.setText(info.getAge()+"");
        // The address goes into the field named for register time, and a blank address shows "-".
        if (!StringUtil.isBlank(info.getAddress())) {
            holder.registerTimeContent.setText(info.getAddress());
        } else {
            holder.registerTimeContent.setText("-");
        }
        // Relations need both the mutual flag equal to 1 and a non-empty photo list. Otherwise the
        // whole relation block is hidden and the "nothing" text takes its place.
        if (info.getIsMutual()==1&&!StringUtil.isListEmpty(info.getPhotoList())){
            holder.relationStr.setVisibility(View.VISIBLE);
            holder.relationContent.setVisibility(View.VISIBLE);
            holder.relationLayout.setVisibility(View.VISIBLE);
            holder.noRelation.setVisibility(View.GONE);
            holder.relationContent.setAdapter(new PersonRelationAdapter(context,info.getPhotoList()));
        }
        else{
            holder.relationLayout.setVisibility(View.GONE);
            holder.noRelation.setVisibility(View.VISIBLE);
            holder.noRelation.setText(R.string.nothing);
            holder.relationContent.setVisibility(View.GONE);
        }

        // Everything honor-related is hidden only when all three sources, the honor string, the
        // honor list and the tag string, are empty.
        if (StringUtil.isBlank(info.getHonor())&&StringUtil.isListEmpty(info.getHonorList())&&StringUtil.isBlank(info.getTag())){
            holder.honorGrid.setVisibility(View.GONE);
            holder.honorArt.setVisibility(View.GONE);
            holder.goldGrid.setVisibility(View.GONE);
            holder.honorGold.setVisibility(View.GONE);
            holder.goldGridOriginal.setVisibility(View.GONE);
            holder.honorOriginal.setVisibility(View.GONE);
            holder.noHonor.setVisibility(View.VISIBLE);
            holder.noHonor.setText(R.string.nothing);
        }
        else{
            // INVISIBLE rather than GONE keeps the placeholder's space in the layout while the
            // grids show.
            holder.noHonor.setVisibility(View.INVISIBLE);
            holder.honorRelative.setVisibility(View.VISIBLE);
            if (!StringUtil.isBlank(info.getHonor())){
                // Each '#'-separated count adds that many entries of its index
                String[] str=info.getHonor().split("#");
                ArrayList<Integer> list=new ArrayList<Integer>();
                // Example: "2##1" splits into ["2","","1"], and the list becomes [0,0,2]. Empty
                // pieces, "0" and non-digit pieces add nothing, and trailing empty pieces are
                // dropped by split itself.
                for (int i=0;i<str.length;i++){
                    if (!str[i].isEmpty()){
                        if (str[i].matches("[0-9]*")&&Integer.parseInt(str[i])>0){
                            int temp=Integer.parseInt(str[i]);
                            for (int j=0;j<temp;j++){
                                list.add(i);
                            }
                        }
                    }
                }
                // A non-blank honor string can still yield no entries, for example "0#0", and then
                // the section is hidden as if the string were blank.
                if (StringUtil.isListEmpty(list)){
                    holder.honorArt.setVisibility(View.GONE);
                    holder.goldGrid.setVisibility(View.GONE);
                }
                else{
                    holder.honorArt.setVisibility(View.VISIBLE);
                    holder.goldGrid.setVisibility(View.VISIBLE);
                    holder.goldGrid.setAdapter(new HonorAdapter(context,list,0));
                }
            }
            else{
                holder.goldGrid.setVisibility(View.GONE);
                holder.honorArt.setVisibility(View.GONE);
            }

            if (!StringUtil.isBlank(info.getTag())){
                // Same count-to-index expansion as the honor string above, filling the
                // goldGridOriginal grid with mode 2 instead of 0.
                String[] str=info.getTag().split("#");
                ArrayList<Integer> list=new ArrayList<Integer>();
                for (int i=0;i<str.length;i++){
                    if (!str[i].isEmpty()){
                        if (str[i].matches("[0-9]*")&&Integer.parseInt(str[i])>0){
                            int temp=Integer.parseInt(str[i]);
                            for (int j=0;j<temp;j++){
                                list.add(i);
                            }
                        }
                    }
                }
                if (StringUtil.isListEmpty(list)){
                    holder.honorOriginal.setVisibility(View.GONE);
                    holder.goldGridOriginal.setVisibility(View.GONE);
                }
                else{
                    holder.honorOriginal.setVisibility(View.VISIBLE);
                    holder.goldGridOriginal.setVisibility(View.VISIBLE);
                    holder.goldGridOriginal.setAdapter(new HonorAdapter(context,list,2));
                }
            }
            else{
                holder.goldGridOriginal.setVisibility(View.GONE);
                holder.honorOriginal.setVisibility(View.GONE);
            }

            // The honor list feeds its own grid, and the adapter receives the whole UserInfo
            // rather than a parsed index list.
            if (!StringUtil.isListEmpty(info.getHonorList())){
                holder.honorGrid.setVisibility(View.VISIBLE);
                holder.honorGold.setVisibility(View.VISIBLE);
                holder.honorGrid.setAdapter(new HonorAdapter(context,info,1));
            }
            else{
                holder.honorGrid.setVisibility(View.GONE);
                holder.honorGold.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row. remarkWatcher is the one piece of state that
     * changes per bind rather than per inflation.
     */
    static class ViewHolder2{
        public TextView relationStr;
        public TextView positionContent;
        public NoScrollGridView relationContent;
        public RelativeLayout honorRelative;
        public GridView honorGrid;
        public GridView goldGrid;
        public GridView goldGridOriginal;
        public TextView genderKind;
        public View remarkLayout;
        public EditText remarkEdit;
        /**
         * The watcher currently attached to remarkEdit, or null before the first bind that shows
         * the remark editor.
         */
        public RemarkTextWatcher remarkWatcher;
        public TextView ageNum;
        public RelativeLayout relationLayout;
        public TextView noRelation;
        public TextView noHonor;
        public TextView idContent;
        public TextView mottoContent;
        public TextView registerTimeContent;
        public TextView honorOriginal;
        public TextView honorArt;
        public TextView honorGold;

        public ViewHolder2(){}
    }

    public UserInfo getInfo(){
        return info;
    }

    /**
     * Only replaces the reference. Nothing here triggers a redraw, so the caller must cause
     * getView to run again to see the new user.
     */
    public void setInfo(UserInfo info){
        this.info=info;
    }
}
