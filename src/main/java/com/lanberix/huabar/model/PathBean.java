/*
 * Groups a type code, two int arguments and a list of integers as private fields.
 */
package com.lanberix.huabar.model;

import java.util.ArrayList;

public class PathBean {

    private int type;
    private int arg1;
    private int arg2;
    private ArrayList<Integer> pathList;
}
