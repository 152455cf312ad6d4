/*
 * Declares an empty class that holds no fields or methods.
 */
package com.lanberix.huabar.new_version.model;

public class ManuscriptListData {
}
