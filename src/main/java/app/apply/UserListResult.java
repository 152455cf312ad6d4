/*
 * Pairs a success flag with a list of UserBean results.
 */
package app.apply;

import com.lanberix.huabar.new_version.model.UserBean;

import java.util.ArrayList;

/**
 * 用户列表结果
 */
public class UserListResult {
	public boolean success;
	public ArrayList<UserBean> users;
}
