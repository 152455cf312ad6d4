// Stand-in for the GDT (Tencent ads) SDK's data of a bound ad.
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();
}
