/*
 * A bare id and name holder with public fields and no constructor.
 */
package com.lanberix.huabar.new_version.model;

public class ToolsOperation {
    public int id;
    public String name;
}
