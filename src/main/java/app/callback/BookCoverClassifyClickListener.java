/*
 * Confirms the classify dialog. It gathers the required classify plus each selected item from the
 * activity's two lists and rebuilds the activity's selected list from them. It then refreshes the
 * activity's views and adapter and cancels the dialog.
 */
package app.callback;

import android.util.SparseArray;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.ui.MyBookCoverEditActivity;

import app.util2.AppHelper;

public class BookCoverClassifyClickListener implements View.OnClickListener {
	public final MyBookCoverEditActivity activity;
	public final CommonDialog dialog;

	public BookCoverClassifyClickListener(MyBookCoverEditActivity activity,
	                                      CommonDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		SparseArray<AppreciationClassifyBean> mSelectedClassifies = new SparseArray<AppreciationClassifyBean>();
		// Without a required classify, a toast is shown and nothing changes; the dialog stays
		// open.
		if (activity.mustClassifyBean == null) {
			AppHelper.showToastRes(activity, R.string.submit_max_select_toast);
			return;
		}
		activity.classifySeledList.clear();
		mSelectedClassifies.clear();
		// Entries are keyed by class id, so a later item with the same id replaces an earlier one
		// instead of adding a duplicate.
		mSelectedClassifies.put(activity.mustClassifyBean.getClassid(), activity.mustClassifyBean);
		if (!AppHelper.isListEmpty(activity.actionBeanlist)) {
			for (int i = 0; i < activity.actionBeanlist.size(); i++) {
				if (activity.actionBeanlist.get(i).isSelected()) {
					mSelectedClassifies.put(activity.actionBeanlist.get(i).getClassid(), activity.actionBeanlist.get(i));
					// Selection flags are reset as they are gathered, so both lists start
					// unselected next time.
					activity.actionBeanlist.get(i).setSelected(false);
				}
			}
		}
		if (!AppHelper.isListEmpty(activity.classifyBeanList)) {
			for (int i = 0; i < activity.classifyBeanList.size(); i++) {
				if (activity.classifyBeanList.get(i).isSelected()) {
					mSelectedClassifies.put(activity.classifyBeanList.get(i).getClassid(), activity.classifyBeanList.get(i));
					activity.classifyBeanList.get(i).setSelected(false);
				}
			}
		}
		// SparseArray keeps keys in ascending order, so the rebuilt list is sorted by class id:
		// ids 7, 3, 5 come out as 3, 5, 7.
		for (int i = 0; i < mSelectedClassifies.size(); i++) {
			AppreciationClassifyBean acBean = mSelectedClassifies.get(mSelectedClassifies.keyAt(i));
			activity.classifySeledList.add(acBean);
		}
		activity.checkAndRefresh();
		activity.setMarkView();
		activity.selectAdapter.setList(activity.classifySeledList);
		activity.selectAdapter.notifyDataSetChanged();
		dialog.cancel();
	}
}
