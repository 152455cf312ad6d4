/*
 * Implements Parcelable.Creator for RankInfo: createFromParcel reads values one by one into a new
 * instance through setters or direct field writes, and newArray sizes arrays for batches.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanberix.huabar.model.RankInfo;

/**
 * Rebuilds a RankInfo from a parcel: every field, in the order writeToParcel writes them.
 */
public final class RankInfoCreator implements Parcelable.Creator<RankInfo> {

    @Override
    public RankInfo createFromParcel(Parcel source) {
        RankInfo info = new RankInfo();
        info.setRankType(source.readString());
        info.setScore(source.readInt());
        info.setRank(source.readInt());
        info.setImageUrl(source.readString());
        info.setTitle(source.readString());
        // displayMode, sortOrder and anon are assigned as fields directly, without setters.
        info.displayMode = source.readInt();
        info.sortOrder = source.readInt();
        info.setLevel(source.readInt());
        info.setExtra(source.readString());
        info.setRemark(source.readString());
        info.setForumid(source.readInt());
        info.setPostid(source.readInt());
        info.setHeadline(source.readString());
        info.setCtext(source.readString());
        info.setCreateTime(source.readString());
        info.setNickname(source.readString());
        info.setReplys(source.readInt());
        info.setStatus(source.readString());
        info.setJid(source.readString());
        info.setNotetype(source.readInt());
        info.setNoteid(source.readString());
        info.setUrl(source.readString());
        // A Parcel carries no field names, so each read must match the writer's type and position;
        // reading one out of step shifts every later value.
        info.anon = source.readInt();
        return info;
    }

    @Override
    public RankInfo[] newArray(int size) {
        // Returns an array of nulls with the requested length, as the Creator contract expects.
        return new RankInfo[size];
    }
}
