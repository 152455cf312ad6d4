package app.common.core.ui.page.draw.model;

import com.lanberix.huabar.new_version.main.draw.model.PaintingRoomProfileModel;
import com.lanberix.huabar.new_version.model.PaintingUser;

import java.util.Comparator;

/**
 * Orders a room's members: the owner first, then the players, then the visitors (room member
 * types 1, 2, 3); members of one type keep their order.
 */
public class MemberSortComparator implements Comparator<PaintingUser> {
    public final PaintingRoomProfileModel model;

    public MemberSortComparator(PaintingRoomProfileModel model) {
        this.model = model;
    }

    @Override
    public int compare(PaintingUser a, PaintingUser b) {
        return rank(a) - rank(b);
    }

    private static int rank(PaintingUser user) {
        // unknown types go last
        int type = user == null ? 0 : user.getRoomMemberType();
        return type >= 1 && type <= 3 ? type : 4;
    }
}
