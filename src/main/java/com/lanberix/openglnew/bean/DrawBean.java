/*
 * An empty Serializable type with no fields or methods.
 */
package com.lanberix.openglnew.bean;

import java.io.Serializable;

public class DrawBean implements Serializable {
}
