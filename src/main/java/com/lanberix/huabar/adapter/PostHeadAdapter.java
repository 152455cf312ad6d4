/*
 * Backs a forum post list in which row 0 is a header describing a section (held in sectionBean)
 * and each later row shows one LabelBean from listData, shifted down by one. getCount, getItem and
 * getView all apply that same offset, so the header row exists even when there are no labels.
 * Label rows reuse their views through a ForumViewHolder stored as the view's tag. The header is
 * inflated anew on every call and is given no tag, so label rows must be ready to receive a header
 * view, or any view with a foreign tag, as convertView. setSectionBean and setListData only swap
 * references; redrawing is left to the caller.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.SectionBean;
import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class PostHeadAdapter extends BaseAdapter {
    private static final String TAG = "PostAdapter";
    private Context c;
    private LayoutInflater inflater;
    /**
     * The constructor replaces this initial list with the caller's reference, so a null argument
     * leaves listData null.
     */
    private ArrayList<LabelBean> listData = new ArrayList<LabelBean>();
    private SectionBean sectionBean;
    public PostHeadAdapter(Context c, ArrayList<LabelBean> listData) {
        this.c = c;
        this.listData = listData;
        inflater = LayoutInflater.from(c);
    }
    public ArrayList<LabelBean> getListData() {
        return listData;
    }
    public void setListData(ArrayList<LabelBean> listData) {
        this.listData = listData;
    }

    public SectionBean getSectionBean() {
        return sectionBean;
    }

    public void setSectionBean(SectionBean sectionBean) {
        this.sectionBean = sectionBean;
    }

    @Override
    public int getCount() {
        // Adds one slot for the header; for example, 4 labels give 5 rows, and when
        // PGUtil.isListNull(listData) is true there is only the header row.
        return !PGUtil.isListNull(listData) ? listData.size() + 1 : 1;
    }
    @Override
    public Object getItem(int position) {
        // Returns the Integer 0 for the header row and for every position when the list counts as
        // null, otherwise the label at position - 1.
        return !PGUtil.isListNull(listData) ? position == 0 ? 0 : listData.get(position - 1) : 0;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The header ignores convertView and is built from its layout each time.
        if(position == 0) {
            convertView = inflater.inflate(R.layout.forum_item2, null);
            // With no sectionBean set, the header keeps whatever its layout shows by default.
            if(sectionBean != null){
                ImageView forum_image = (ImageView) convertView.findViewById(R.id.forum_image);
                TextView forum_description = (TextView) convertView.findViewById(R.id.forum_description);
                TextView forum_num = (TextView) convertView.findViewById(R.id.forum_num);
                TextView forum_admin = (TextView) convertView.findViewById(R.id.forum_admin);
                forum_description.setText(sectionBean.getAbout());
                forum_num.setText(c.getString(R.string.post_num, sectionBean.getPosts()));
                String admin = "";
                if(!PGUtil.isListNull(sectionBean.getAdminList())){
                    // Joins the admin names with commas and no trailing comma; for example, admins
                    // a, b and c give "a,b,c", and an empty or null list gives "".
                    for(int i = 0; i < sectionBean.getAdminList().size(); i++){
                        admin += sectionBean.getAdminList().get(i).getAdmin();
                        if(i < sectionBean.getAdminList().size() - 1){
                            admin += ",";
                        }
                    }
                }
                forum_admin.setText(c.getString(R.string.label_author_title, admin));
            }
        } else {
           
            ForumViewHolder holder;
            // A view handed back from the header row has no tag, so the null-holder branch below
            // re-inflates the row layout rather than using a header view.
            if (convertView == null) {  
                holder = new ForumViewHolder();
                convertView = inflater.inflate(R.layout.forum_item1, null);
                holder.dingImage = (ImageView) convertView.findViewById(R.id.ding_image);
                holder.jingImage = (ImageView) convertView.findViewById(R.id.jing_image);
                holder.suoImage = (ImageView) convertView.findViewById(R.id.suo_image);
                holder.forumContent = (TextView) convertView.findViewById(R.id.forum_content);
                holder.forumCvReply = (TextView) convertView.findViewById(R.id.forum_cv_reply);
                holder.forum_member_image = (ImageView) convertView.findViewById(R.id.forum_member_image);
                holder.forumAuthorTime = (TextView) convertView.findViewById(R.id.forum_author_time);
                convertView.setTag(holder);            
            } else {     
                try
                {
                    // A tag of some other type makes this cast throw, and the catch block rebuilds
                    // the row just as the null case does.
                    holder = (ForumViewHolder) convertView.getTag(); 
                    if (holder == null)
                    {
                        holder = new ForumViewHolder();
                        convertView = inflater.inflate(R.layout.forum_item1, null);
                        holder.dingImage = (ImageView) convertView.findViewById(R.id.ding_image);
                        holder.jingImage = (ImageView) convertView.findViewById(R.id.jing_image);
                        holder.suoImage = (ImageView) convertView.findViewById(R.id.suo_image);
                        holder.forumContent = (TextView) convertView.findViewById(R.id.forum_content);
                        holder.forumCvReply = (TextView) convertView.findViewById(R.id.forum_cv_reply);
                        holder.forum_member_image = (ImageView) convertView.findViewById(R.id.forum_member_image);
                        holder.forumAuthorTime = (TextView) convertView.findViewById(R.id.forum_author_time);
                        convertView.setTag(holder);
                    }
                }
                catch(Exception e){
                    holder = new ForumViewHolder();
                    convertView = inflater.inflate(R.layout.forum_item1, null);
                    holder.dingImage = (ImageView) convertView.findViewById(R.id.ding_image);
                    holder.jingImage = (ImageView) convertView.findViewById(R.id.jing_image);
                    holder.suoImage = (ImageView) convertView.findViewById(R.id.suo_image);
                    holder.forumContent = (TextView) convertView.findViewById(R.id.forum_content);
                    holder.forumCvReply = (TextView) convertView.findViewById(R.id.forum_cv_reply);
                    holder.forum_member_image = (ImageView) convertView.findViewById(R.id.forum_member_image);
                    holder.forumAuthorTime = (TextView) convertView.findViewById(R.id.forum_author_time);
                    convertView.setTag(holder);
                }          
            }
            
            // Visibility is set again on every bind because a reused holder may still carry the
            // state of the previous label.
            holder.forumCvReply.setVisibility(View.VISIBLE);
            // Precondition: position is at least 1 and listData is non-null with at least position
            // items, which getCount ensures.
            LabelBean label = listData.get(position - 1);
            holder.forumContent.setText(label.getLabelName());
            // Appending "" turns the reply count into a String before it is passed to setText.
            holder.forumCvReply.setText(label.getReplys() + "");
            if(label.getIsMember() == 1){
                // For members the nickname is coloured through Html.fromHtml, and the parsed time
                // follows two spaces later; non-members get the same text unstyled.
                Spanned aFS = Html.fromHtml("<font color='#95CE43'>" + label.getNickName() + "</FONT>  " + PGUtil.parseTime(label.getComtime()));
                holder.forumAuthorTime.setText(aFS);
                holder.forum_member_image.setVisibility(View.VISIBLE);
            } else {
                String author = label.getNickName() + "  " + PGUtil.parseTime(label.getComtime());
                holder.forumAuthorTime.setText(author);
                holder.forum_member_image.setVisibility(View.GONE);
            }
            // The status string is scanned for the characters 1, 2 and 3, each of which shows one
            // badge; for example, "13" shows the ding and suo images and hides jing.
            String status = label.getStatus();
            if(!PGUtil.isStringNull(status)){
                if(status.contains("1")){
                    holder.dingImage.setVisibility(View.VISIBLE);
                } else {
                    holder.dingImage.setVisibility(View.GONE);
                }
                if(status.contains("2")){
                    holder.jingImage.setVisibility(View.VISIBLE);
                } else {
                    holder.jingImage.setVisibility(View.GONE);
                }
                if(status.contains("3")){
                    holder.suoImage.setVisibility(View.VISIBLE);
                } else {
                    holder.suoImage.setVisibility(View.GONE);
                }
            } else {
                // A status that PGUtil.isStringNull rejects hides all three badges.
                holder.dingImage.setVisibility(View.GONE);
                holder.jingImage.setVisibility(View.GONE);
                holder.suoImage.setVisibility(View.GONE);
            }
        }
        return convertView;
    }
    
    /**
     * Loader callback that places a delivered bitmap into the ImageView given at construction.
     */
    class MyImageCallback implements AsyncImageLoader.ImageCallBack {
        ImageView iv;
        public MyImageCallback(ImageView iv) {
            this.iv=iv;
        }
        @Override
        public void imageLoad(Bitmap bit) {
            iv.setImageBitmap(bit);
        }
    }
    
    /**
     * Caches the row's child views so a reused row skips the findViewById lookups.
     */
    class ForumViewHolder {  
        ImageView dingImage;  
        ImageView jingImage;  
        ImageView suoImage;
        TextView forumContent;
        TextView forumCvReply; 
        ImageView forum_member_image;
        TextView forumAuthorTime; 
    }  
}
