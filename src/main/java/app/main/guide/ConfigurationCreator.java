/*
 * Rebuilds a Configuration from a Parcel: eleven ints, then three booleans. Each boolean is read
 * as one byte and is true only when that byte equals 1. Parcel reads must follow the exact order
 * used when writing, or fields receive each other's values.
 */
package app.main.guide;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanberix.huabar.new_version.main.guide.Configuration;

public final class ConfigurationCreator implements Parcelable.Creator<Configuration> {
  @Override public Configuration createFromParcel(Parcel in) {
    Configuration c = new Configuration();
    c.g = in.readInt();
    c.h = in.readInt();
    c.i = in.readInt();
    c.l = in.readInt();
    c.j = in.readInt();
    c.b = in.readInt();
    c.c = in.readInt();
    c.d = in.readInt();
    c.e = in.readInt();
    c.f = in.readInt();
    c.k = in.readInt();
    c.m = in.readByte() == 1;
    c.n = in.readByte() == 1;
    c.o = in.readByte() == 1;
    return c;
  }

  @Override public Configuration[] newArray(int size) {
    return new Configuration[size];
  }
}
