/*
 * Callback a slider holds for reporting integer size and alpha values.
 */
package com.lanberix.openglnew.view.mybar;

public interface MybarCallback {
	
	void setSize(int currSize);
	
	void setAlpha(int currAlpha);
}
