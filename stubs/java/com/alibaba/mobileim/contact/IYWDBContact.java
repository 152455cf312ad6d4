// Stand-in for the Alibaba OpenIM (mobileim) SDK: a contact kept in the local contact cache.
package com.alibaba.mobileim.contact;

public interface IYWDBContact extends IYWContact {
}
