/*
 * Lays out a flat list of NoteSimple images as rows of image cells in a list view, with three or
 * four cells per row. getCount turns the item count into a row count, and getView maps row pos to
 * the items from pos*columnCount onward. It sizes each cell from the screen width and loads its
 * image through one shared ImageFetcher. Each shown cell carries its list index as a string tag,
 * which the shared click and long-click listeners parse to look up the item in commentList and
 * pass it to the registered callbacks. setAspectratio should be called before rows are drawn,
 * since it sets both the column count and whether the fourth cell is used, and
 * checkListViewShowEmptyHint works only after setmPullUpListView has supplied the list view.
 */
package com.lanberix.huabar.adapter;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.NoteSimple;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.pullulistview.PullUpListView;
import com.solraria.android.bitmapfun.util.ImageFetcher;

import java.util.ArrayList;

public class NoteGrideCommentAdapter extends BaseAdapter {

	/**
	 * Flat backing list of all items; getView derives each row by slicing it.
	 */
	private ArrayList<NoteSimple> commentList = new ArrayList<NoteSimple>();

	private Context context = null;

	private static final String TAG = "NoteGrideCommentAdapter";

	private OnListGrideItemClickListener listGrideItemClickListener = null;

	private OnListGrideItemLongClickListener listGrideLongListener=null;
	private PullUpListView mPullUpListView = null;// 需要传递一下LIstView的对象
	private boolean isNeedAppendDataSource = false;

	/**
	 * Cells per row: 4 by default, set to 3 by setAspectratio when the ratio is at least 1.
	 * getCount, the cell width and the starting index of each row all depend on it.
	 */
	private int columnCount = 4;
	/**
	 * Passed with the column width to PGUtil.getHeight to get the row height; below 1 the fourth
	 * cell is shown, at 1 or above it is hidden.
	 */
	private float aspectratio =1.0f;
	ImageFetcher mImageFetcher=null;
	public NoteGrideCommentAdapter(Context context) {
		this.context = context;
		mImageFetcher = new ImageFetcher(context, HuabaApplication.getmScreenWidth() / 2);
		mImageFetcher.setLoadingImage(R.drawable.default_load_icon);

	}

	/**
	 * Replaces the whole list and redraws. A null or empty source is ignored and leaves the old
	 * items in place, so emptying the list goes through clearData instead.
	 */
	public void setDataSource(ArrayList<NoteSimple> source) {
		if(source==null||source.size()==0)
			return;
		commentList.clear();
		commentList.addAll(source);
		notifyDataSetChanged();
				
	}
	/**
	 * Adds items after the existing ones, clears the append flag and redraws; null or empty input
	 * changes nothing, including the flag.
	 */
	public void appendDataSource(ArrayList<NoteSimple> source) {
		if(source==null||source.size()==0)
			return;
		commentList.addAll(source);
		isNeedAppendDataSource = false;
		notifyDataSetChanged();		
	}

	public void setOnListGrideItemClickListener(
			OnListGrideItemClickListener l) {
		listGrideItemClickListener = l;
	}
	public void setOnListLongClickLisgener(
			OnListGrideItemLongClickListener l) {
		listGrideLongListener = l;
	}
	@Override
	public int getCount() {
		// Row count is the item count divided by columnCount, rounded up, since the float and
		// integer quotients match only when the division is exact. With 4 columns, 8 items give 2
		// rows, 9 items give 9/4 = 2 plus 1 = 3, and 0 items give 0.
		if(commentList.size()*1.0f / columnCount == commentList.size()/columnCount )
			return commentList.size()/columnCount;
		return commentList.size()/columnCount + 1;
	}

	@Override
	public Object getItem(int arg0) {
		// A row holds several items, so items are reached through the cell tags rather than by row
		// position.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup arg2) {
		ViewHolder mHolder = null;
		// On first use this inflates a row and caches its four cells and container in a
		// ViewHolder; a recycled row reuses its holder from the tag.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.comment_gride_list_item, null);
			mHolder = new ViewHolder();
			mHolder.linearLayout=(LinearLayout)view.findViewById(R.id.root_container);
			mHolder.grideListCellFirst = (ImageView) view
					.findViewById(R.id.gride_list_cell_one);
			mHolder.grideListCellSecond = (ImageView) view
					.findViewById(R.id.gride_list_cell_seconde);
			mHolder.grideListCellThird = (ImageView) view
					.findViewById(R.id.gride_list_cell_third);
			mHolder.grideListCellFourth = (ImageView) view
					.findViewById(R.id.gride_list_cell_fourth);
			view.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) view.getTag();
		}

		// Horizontal margin in dp taken off the screen width before it is divided among the cells:
		// 24 dp for four columns, 16 dp for three.
		int padding=24;
		if(columnCount==3)
			padding=16;
		/* 给三个图片都设置同样的尺寸 */
		int gribSpaceWidth = HuabaApplication.getmScreenWidth()
				-PGUtil.dip2px(context,padding);
		// Width of each cell. For example, on a 1080 px screen where dip2px returns 72 for 24 dp,
		// four columns give (1080 - 72) / 4 = 252 px.
		int gribFirstLeft = gribSpaceWidth / columnCount;

		// Row height starts from the full screen width divided by the column count, not the padded
		// width, and PGUtil.getHeight combines it with aspectratio. It sets both the row's minimum
		// height and each cell's height.
		int lLevelHeight=PGUtil.getHeight( HuabaApplication.getmScreenWidth()/columnCount,aspectratio);

		mHolder.linearLayout.setMinimumHeight(lLevelHeight);

		ViewGroup.LayoutParams gridItemParams = mHolder.grideListCellFirst.getLayoutParams();
		gridItemParams.width = gribFirstLeft;
		gridItemParams.height = lLevelHeight;
		mHolder.grideListCellFirst.setLayoutParams(gridItemParams);

		gridItemParams = mHolder.grideListCellSecond.getLayoutParams();
		gridItemParams.width = gribFirstLeft;
		gridItemParams.height = lLevelHeight;
		mHolder.grideListCellSecond.setLayoutParams(gridItemParams);

		gridItemParams = mHolder.grideListCellThird.getLayoutParams();
		gridItemParams.width = gribFirstLeft;
		gridItemParams.height = lLevelHeight;
		mHolder.grideListCellThird.setLayoutParams(gridItemParams);

		// An earlier short row may have hidden cells in this recycled row, so visibility is reset
		// before the item count decides what to hide.
		mHolder.grideListCellFirst.setVisibility(View.VISIBLE);
		mHolder.grideListCellSecond.setVisibility(View.VISIBLE);
		mHolder.grideListCellThird.setVisibility(View.VISIBLE);

		// The fourth cell is shown, sized and given listeners only when the ratio is below 1.
		if(aspectratio>=1.0f){
			mHolder.grideListCellFourth.setVisibility(View.GONE);
		}else{
			mHolder.grideListCellFourth.setVisibility(View.VISIBLE);
			gridItemParams = mHolder.grideListCellFourth.getLayoutParams();
			gridItemParams.width = gribFirstLeft;
			gridItemParams.height = lLevelHeight;
			mHolder.grideListCellFourth.setLayoutParams(gridItemParams);
			mHolder.grideListCellFourth.setOnClickListener(clickListener);
			mHolder.grideListCellFourth.setOnLongClickListener(longListener);
		}

		mHolder.grideListCellFirst.setOnClickListener(clickListener);
		mHolder.grideListCellSecond.setOnClickListener(clickListener);
		mHolder.grideListCellThird.setOnClickListener(clickListener);
		mHolder.grideListCellFirst.setOnLongClickListener(longListener);
		mHolder.grideListCellSecond.setOnLongClickListener(longListener);
		mHolder.grideListCellThird.setOnLongClickListener(longListener);
		// First item of this row. With 4 columns, row 1 starts at index 4; if the list holds 6
		// items, index+1 = 5 is in range but index+2 = 6 is not, so the second branch below shows
		// two cells and hides the third and fourth.
		int index = pos * columnCount;
		// The tag holds the list index as a string, which the click listeners parse back.
		mHolder.grideListCellFirst.setTag(index + "");
		mImageFetcher.loadImage(commentList.get(index).getUrl(), mHolder.grideListCellFirst, new Point(gribFirstLeft, lLevelHeight));
		// A trailing row can be shorter than columnCount; each branch hides the cells past the end
		// of the list so no index beyond it is read.
		if ((index + 1) >= commentList.size()) {
			mHolder.grideListCellSecond.setVisibility(View.GONE);
			mHolder.grideListCellThird.setVisibility(View.GONE);
			mHolder.grideListCellFourth.setVisibility(View.GONE);

		} else {
			if ((index + 2) >= commentList.size()) {
				mHolder.grideListCellSecond.setTag((index + 1) + "");
				mImageFetcher.loadImage(commentList.get(index+1).getUrl(), mHolder.grideListCellSecond, new Point(gribFirstLeft, lLevelHeight));
				mHolder.grideListCellThird.setVisibility(View.GONE);
				mHolder.grideListCellFourth.setVisibility(View.GONE);
			} else if ((index + 3) >= commentList.size()) {
				mHolder.grideListCellSecond.setTag((index + 1) + "");
				mHolder.grideListCellThird.setTag((index + 2) + "");
				mImageFetcher.loadImage(commentList.get(index + 1).getUrl(), mHolder.grideListCellSecond, new Point(gribFirstLeft, lLevelHeight));
				mImageFetcher.loadImage(commentList.get(index+2).getUrl(), mHolder.grideListCellThird, new Point(gribFirstLeft, lLevelHeight));
				mHolder.grideListCellFourth.setVisibility(View.GONE);
			} else {
				mHolder.grideListCellSecond.setTag((index + 1) + "");
				mHolder.grideListCellThird.setTag((index + 2) + "");
				mImageFetcher.loadImage(commentList.get(index + 1).getUrl(), mHolder.grideListCellSecond, new Point(gribFirstLeft, lLevelHeight));
				mImageFetcher.loadImage(commentList.get(index + 2).getUrl(), mHolder.grideListCellThird, new Point(gribFirstLeft, lLevelHeight));
				// On a full row the fourth item is loaded only in the four-cell layout; with three
				// columns index+3 belongs to the next row.
				if(aspectratio<1.0f){
					mHolder.grideListCellFourth.setTag((index + 3) + "");
					mImageFetcher.loadImage(commentList.get(index + 3).getUrl(), mHolder.grideListCellFourth, new Point(gribFirstLeft, lLevelHeight));
				}

			}
		}
		return view;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// Nothing happens until a listener is registered. A negative index tag goes to
			// onAddViewClick; any other tag is looked up in commentList and passed to onItemClick.
			if (listGrideItemClickListener != null) {
				String position = (String) view.getTag();
				if(Integer.parseInt(position)<0){
					listGrideItemClickListener.onAddViewClick(view);
				}else{
					Object obj = commentList.get(Integer.parseInt(position));
					listGrideItemClickListener.onItemClick(view, obj);
				}
			}
		}
	};
	private View.OnLongClickListener longListener=new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			String position = (String) v.getTag();
			NoteSimple commentBean=null;
			// Does nothing for negative tags, which have no item, or when no long-click listener
			// is set.
			if (listGrideLongListener != null && Integer.parseInt(position)>=0) {
				commentBean=commentList.get(Integer.parseInt(position));
				listGrideLongListener.onLongClick(v, commentBean);
			}
			// Returns false, so the long press is reported as not consumed by this listener.
			return false;
		}
	};


	/**
	 * Caches the cell views of one inflated row so recycled rows skip findViewById.
	 */
	private class ViewHolder {

		ImageView grideListCellFirst;
		ImageView grideListCellSecond;
		ImageView grideListCellThird;
		ImageView grideListCellFourth;
		LinearLayout linearLayout;
	}



	/**
	 * onItemClick receives the tapped cell and its NoteSimple typed as Object.
	 */
	public interface OnListGrideItemClickListener {
		void onItemClick(View view, Object object);
		void onAddViewClick(View view);
	}
	public interface OnListGrideItemLongClickListener {
		void onLongClick(View view, Object object);
	}




	
	public void setNeedAppendDataSource(boolean isNeedAppendDataSource) {
		this.isNeedAppendDataSource = isNeedAppendDataSource;
	}

	/**
	 * Returns the last item in the list, or null when the list is empty.
	 */
	public NoteSimple getLastObject() {
		if(commentList.size()==0)
			return null;
		return commentList.get(commentList.size()-1);
	}

	public void setmPullUpListView(PullUpListView pullUpListView) {
		this.mPullUpListView = pullUpListView;
	}
	/**
	 * Requires setmPullUpListView to have been called first. An empty list shows the empty hint
	 * and locks loading more; otherwise loading is unlocked and the other hint is shown.
	 */
	public void checkListViewShowEmptyHint() {
		if (commentList.size() == 0) {
			mPullUpListView.setListViewShowEmptyHint("暂无接龙");
			mPullUpListView.setLockLoadMore(true);
		} else {
			mPullUpListView.setLockLoadMore(false);
			mPullUpListView.setListViewShowEmptyHint("查看更多");
		}
	}

	/**
	 * Switches to three columns for ratios of 1 or more; a ratio below 1 leaves columnCount as it
	 * is.
	 */
	public void setAspectratio(float aspectratio) {
		this.aspectratio = aspectratio;
		if(aspectratio>=1.0f)
			columnCount=3;

	}

	/**
	 * Calls notifyDataSetChanged, so the list view drops its old rows at once.
	 */
	public void clearData(){
		commentList.clear();
		notifyDataSetChanged();
		// Asks the VM for a collection after the list has dropped its references to the items.
		System.gc();
	}

}
