/*
 * Loads a note's current settings into the resetting fragment from a paged result whose generic
 * fields carry the settings. On success it copies the label ids, the inquiry and exchange coin
 * values, and the agent-sell, stick and visibility flags. It then rebuilds the ciyuan list and
 * asks the fragment to fetch an introduction for each work or role id. On failure it shows a toast
 * and closes the host activity.
 */
package app.note.listeners;

import com.lanberix.huabar.R;
import com.lanberix.huabar.fragment.NoteInfoResettingFragment;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.net.ResultCallback;

import app.model.PagedResult;
import app.util.UiUtils;
import app.util2.AppHelper;

public class ResettingInfoCallback implements ResultCallback {

    public final NoteInfoResettingFragment fragment;

    public ResettingInfoCallback(NoteInfoResettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object object, String type) {
        // A failed load finishes the host activity, so the screen does not stay open without the
        // current settings.
        UiUtils.showShortToastRes(R.string.secondary_setting_can_not_be_done);
        fragment.mActivity.finish();
    }

    @Override
    public void onSuccess(Object object, String type) {
        if (null != object) {
            fragment.settingInfoBean = (PagedResult) object;
            fragment.selectedLabelList = fragment.settingInfoBean.getIds();
            fragment.setIsLegal(fragment.selectedLabelList);
            // A title of "y" while applying is allowed sets the inquiry coin to the larger of the
            // page value and the current minimum, and that value becomes the new minimum. For
            // example, minimum 10 and page 15 give 15 and raise the minimum to 15, while page 5
            // keeps 10. Otherwise inquiryCoin is -1.
            if ("y".equals(fragment.settingInfoBean.getTitle()) && fragment.mAllowApply) {
                fragment.mCurrentApplyCoin = fragment.settingInfoBean.getPage();
                fragment.inquiryCoin = fragment.minInquiryCoin > fragment.mCurrentApplyCoin ? fragment.minInquiryCoin : fragment.mCurrentApplyCoin;
                fragment.minInquiryCoin = fragment.inquiryCoin;
            } else {
                fragment.inquiryCoin = -1;
            }
            // A subtitle of "i" overrides the branch above: the count becomes the exchange coin,
            // the title is rewritten to "n" and inquiryCoin becomes -2.
            if ("i".equals(fragment.settingInfoBean.getSubtitle())) {
                fragment.exchangeCoin = fragment.settingInfoBean.getCount();
                fragment.settingInfoBean.setTitle("n");
                fragment.inquiryCoin = -2;
            }
            fragment.agentSell = fragment.settingInfoBean.isLoaded();
            fragment.isNoteStick = fragment.settingInfoBean.isFinished();
            // Any keyword other than "all", ignoring case, marks the note as self-visible, and a
            // null keyword also does.
            fragment.isSelfVisible = !"all".equalsIgnoreCase(fragment.settingInfoBean.getKeyword());
            fragment.mAdapter.setStartRecord(true);
            fragment.mAdapter.notifyDataSetChanged();
            // An empty item list leaves the ciyuan list as it was.
            if (!AppHelper.isListEmpty(fragment.settingInfoBean.getItems())) {
                fragment.ciyuanBeanArrayList.clear();
                fragment.ciyuanBeanArrayList.addAll(fragment.settingInfoBean.getItems());
                // Fewer than three items get a blank entry inserted at the front; for example, two
                // items become three, with index 0 blank.
                if (fragment.ciyuanBeanArrayList.size() < 3) {
                    fragment.ciyuanBeanArrayList.add(0, new CiyuanBean());
                }
                fragment.ciyuanBookAdapter.notifyDataSetChanged();

                // Indexes are taken after that insertion, so they match final list positions. Ids
                // of zero or less are skipped, and role lookups also pass the entry's work id.
                for (int i = 0; i < fragment.ciyuanBeanArrayList.size(); i++) {
                    if (fragment.ciyuanBeanArrayList.get(i).getWorkId() > 0) {
                        fragment.getIntroduce(i, "original", fragment.ciyuanBeanArrayList.get(i).getWorkId(), 0, true);
                    }
                    if (fragment.ciyuanBeanArrayList.get(i).getRoleId() > 0) {
                        fragment.getIntroduce(i, "role", fragment.ciyuanBeanArrayList.get(i).getRoleId(), fragment.ciyuanBeanArrayList.get(i).getWorkId(), true);
                    }
                }
            }
            // Stick capacity and count come from the state and page-size fields and are set last.
            fragment.stickCapacity = fragment.settingInfoBean.getState();
            fragment.stickCount = fragment.settingInfoBean.getPageSize();
        }
    }

}
