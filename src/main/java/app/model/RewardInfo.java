/*
 * Holds a reward total and the list of DashangBean rewards.
 */
package app.model;

import com.lanberix.huabar.model.DashangBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RewardInfo implements Serializable {
    private int total;

    private ArrayList<DashangBean> rewardList;

    public ArrayList<DashangBean> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<DashangBean> rewardList) {
        // Copies the given List into a new ArrayList, so later changes to the caller's list do not
        // show here; null stays null.
        this.rewardList = rewardList == null ? null : new ArrayList<DashangBean>(rewardList);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
