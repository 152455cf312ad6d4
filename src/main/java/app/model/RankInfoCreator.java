package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanberix.huabar.model.RankInfo;

/**
 * Rebuilds a RankInfo from a parcel: rank type, score and rank, in the order writeToParcel writes them.
 */
public final class RankInfoCreator implements Parcelable.Creator<RankInfo> {

    @Override
    public RankInfo createFromParcel(Parcel source) {
        RankInfo info = new RankInfo();
        info.setRankType(source.readString());
        info.setScore(source.readInt());
        info.setRank(source.readInt());
        return info;
    }

    @Override
    public RankInfo[] newArray(int size) {
        return new RankInfo[size];
    }
}
