/*
 * Serializable entity type declaring no fields, constructors or methods of its own.
 */
package com.lanberix.huabar.new_version.view.pickers.entity;

import java.io.Serializable;

public class City implements Serializable {
}
