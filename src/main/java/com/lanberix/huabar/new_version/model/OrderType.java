package com.lanberix.huabar.new_version.model;

import java.io.Serializable;

/**
 * A type choice of a list filter or a withdraw channel: typeId (also an icon resource), typeName
 * shown, type sent.
 */
public class OrderType implements Serializable {
    public int typeId;
    public String typeName;
    public String type;
    public boolean isSelected;

    public OrderType(int typeId, String typeName, String type) {
        this.typeId = typeId;
        this.typeName = typeName;
        this.type = type;
    }
}
