/*
 * Serializable entity type that declares no fields, constructors or methods.
 */
package com.lanberix.huabar.new_version.view.pickers.entity;

import java.io.Serializable;

public class Province implements Serializable {
}
