/*
 * Declares a model class with no fields, constructors or methods.
 */
package com.lanberix.huabar.new_version.model;

public class ActionNoteBean {
}
