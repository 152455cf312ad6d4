/*
 * Collects UserAt entries into a list that is created on the first non-empty add, next to a remark
 * string that starts empty.
 */
package app.apply;

import app.util2.AppHelper;

import com.lanberix.huabar.new_version.at.UserAt;

import java.util.ArrayList;
import java.util.List;

/**
 * 被@用户列表
 */
public class AtUserHolder {
	public String remark = "";
	public ArrayList<UserAt> userList;

	public void addUsers(List<UserAt> users){
		if(AppHelper.isListEmpty(users)){
			return;
		}
		if(userList == null){
			userList = new ArrayList<>();
		}
		userList.addAll(users);
	}
}
