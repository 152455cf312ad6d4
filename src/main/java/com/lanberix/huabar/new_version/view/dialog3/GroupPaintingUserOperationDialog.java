/*
 * Shows a centered dialog with one group member's avatar, nickname and fan count plus a set of
 * action rows, and forwards the tapped action to a listener. The caller passes the user, the
 * viewer's owner and manager flags and the listener to show. show hides rows by child index and
 * sets the mute and painting-block labels from the user's state. A click dismisses the dialog,
 * hands the stored user to the listener method matching the clicked view's id, then drops both
 * references.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanberix.huabar.new_version.utils.ImageUtil;
import app.util2.CommonUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;
import app.util2.ViewUtil;
import common.framework.client.group.data.JoinTypeUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PaintingUser;

public class GroupPaintingUserOperationDialog extends Dialog implements View.OnClickListener {

	/**
	 * Fraction of screen width used for the window; initView caps it at dp2px(335), so a 1080 px
	 * screen gives round(964.8) = 965 px unless dp2px(335) is smaller.
	 */
	public final float UI_WIDTH_RATIO = 0.8933333F;

	/**相应对用户的操作*/
	public interface IOnOperateUserListener {
		/**禁言该用户*/
		void onOperateMuteUser(PaintingUser user);

		/**屏蔽画画*/
		void onOperateBlockUserPainting(PaintingUser user);

		/**踢出群聊*/
		void onOperateKickOutUser(PaintingUser user);

		/**访问主页*/
		void onOperateVisitUserHomePage(PaintingUser user);

		/**举报User*/
		void onOperateReportUser(PaintingUser user);
	}

	public ViewGroup mOperateRoot;
	public SimpleDraweeView mIvAvatar;
	public TextView mTvNickname, mTvUserFans, mTvMuteUser, mTvBlockPainting;
	public PaintingUser mUser;
	public View mViewReport;
	public IOnOperateUserListener mOperateListener;

	public GroupPaintingUserOperationDialog(@NonNull Context context) {
		super(context, R.style.center_dialog_style);
		initView(context);
	}

	private void initView(Context context) {
		View view = UiUtil.inflate(context, R.layout.dialog_group_painting_user_operation);
		setContentView(view);
		mOperateRoot = (ViewGroup) ViewUtil.findView(R.id.root_room_operate, view);
		mIvAvatar = (SimpleDraweeView) ViewUtil.findView(R.id.iv_user_avatar, view);
		mTvNickname = (TextView) ViewUtil.findView(R.id.tv_user_nickname, view);
		mTvUserFans = (TextView) ViewUtil.findView(R.id.tv_user_fans, view);
		mViewReport = ViewUtil.findView(R.id.root_report_user, view);
		mViewReport.setOnClickListener(this);
		mTvMuteUser = (TextView) ViewUtil.findView(R.id.tv_mute_user, view);
		mTvMuteUser.setOnClickListener(this);
		ViewUtil.findView(R.id.tv_kick_out_user, view).setOnClickListener(this);
		mTvBlockPainting = (TextView) ViewUtil.findView(R.id.tv_block_painting, view);
		mTvBlockPainting.setOnClickListener(this);
		ViewUtil.findView(R.id.tv_visit_home_page, view).setOnClickListener(this);
		Window window = getWindow();
		if (window == null) {
			return;
		}
		window.getAttributes().width = Math.min(Math.round(UiUtil.getScreenWidth() * UI_WIDTH_RATIO), UiUtil.dp2px(335));
	}

	/**
	 * Hides each child of mOperateRoot whose index lies in the half-open range [startIndex,
	 * endIndex); indexes past the child count are ignored, so setOperateGone(8, 12) on a 10-child
	 * root hides only children 8 and 9.
	 */
	private void setOperateGone(int startIndex, int endIndex) {
		int count = mOperateRoot.getChildCount();
		for (int index = 0; index < count; index++) {
			if (index >= startIndex && index < endIndex) {
				mOperateRoot.getChildAt(index).setVisibility(View.GONE);
			}
		}
	}

	/**
	 *
	 * @param operateUser 当前被操作的对象
	 * @param listener 相关操作监听接口
     */
	public void show(PaintingUser operateUser, boolean isOwner, boolean isManager, IOnOperateUserListener listener) {
		// The window is shown before the fields and texts are filled, so the content is updated on
		// an already visible dialog.
		super.show();
		mUser = operateUser;
		mOperateListener = listener;
		// 禁止举报功能
		mViewReport.setVisibility(View.GONE);
		if (isOwner) {
			// The owner branch is checked first, so an owner who is also a manager takes this path
			// and the mute and block labels are left unchanged.
			setOperateGone(0, 12);
		} else if (isManager) {
			if (mUser.isMuted()) {
				mTvMuteUser.setText(R.string.unmute);
			} else {
				mTvMuteUser.setText(R.string.mute);
			}
			if (JoinTypeUtil.isDrawingJoinType(mUser.getJoinType())) {
				if (!mUser.isPaintingVisible()) {
					// 该user的画显示开关为false时，显示“解除画画屏蔽”
					mTvBlockPainting.setText(R.string.unblock_user_painting);
				} else {
					mTvBlockPainting.setText(R.string.block_user_painting);
				}
			} else {
				// A user whose join type is not a drawing one gets the children from index 8
				// upward hidden instead of a block label.
				setOperateGone(8, 12);
			}
		} else if (JoinTypeUtil.isDrawingJoinType(mUser.getJoinType())) {
			// Plain members see only the children from index 8 on, and only for users who joined
			// to draw; the block label changes only when the user's painting is hidden, otherwise
			// it keeps its current text.
			setOperateGone(0, 8);
			if (!mUser.isPaintingVisible()) {
				// 该user的画显示开关为false时，显示“解除画画屏蔽”
				mTvBlockPainting.setText(R.string.unblock_user_painting);
			}
		} else {
			setOperateGone(0, 12);
		}
		mTvUserFans.setText(UiUtil.getString(R.string.fan_num_str, mUser.getFansNum()));
		mTvNickname.setText(CommonUtil.nonNullString(mUser.getNickName()));
		ImageUtil.loadImage(mIvAvatar, CommonUtil.nonNullString(mUser.getFaceUrl()));
	}

	@Override
	public void onClick(View view) {
		dismiss();
		// Without a listener the method returns here, so mUser keeps its value until the next
		// show.
		if (mOperateListener == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.root_report_user:
				mOperateListener.onOperateReportUser(mUser);
				break;
			case R.id.tv_mute_user:
				mOperateListener.onOperateMuteUser(mUser);
				break;
			case R.id.tv_kick_out_user:
				mOperateListener.onOperateKickOutUser(mUser);
				break;
			case R.id.tv_block_painting:
				mOperateListener.onOperateBlockUserPainting(mUser);
				break;
			case R.id.tv_visit_home_page:
				mOperateListener.onOperateVisitUserHomePage(mUser);
				break;
		}
		mUser = null;
		mOperateListener = null;
	}
}
