/*
 * Turns sampled stroke points into evenly spaced points along cubic Bézier curves for drawing.
 * Every sampling method clears, fills and returns the one static bezierPoint list, so a caller
 * must use or copy the result before the next call. Spacing is measured from beforeLastPoint,
 * which carries over between calls so that consecutive segments join without bunched points.
 * getControlPoints derives control points from three consecutive points and keeps the outgoing one
 * in c2 for the next segment. init resets c2 and the call counter at the start of a stroke.
 */
package com.lanberix.huabar.utils;

import android.graphics.PointF;

import com.lanberix.huabar.mode.UIHelper;

import java.util.ArrayList;

public class BezierUtil {
	private static BezierUtil mBesierUtil = null;
	/**
	 * Shared result list returned by every sampling method; its contents are replaced on each
	 * call.
	 */
	private static ArrayList<PointF> bezierPoint = new ArrayList<PointF>();
	/**
	 * Call counter that getBesierPoints_old uses to alternate between producing points and
	 * returning an empty list.
	 */
	private static int count = 0;
	/**
	 * The minimum spacing between kept points is size / pointDistance, so a larger value gives
	 * denser points.
	 */
	private int pointDistance = 3; //画点间隔距离
	/**
	 * Control points are pulled toward the middle point to 60% of their offset, which flattens the
	 * curve near it.
	 */
	private static final float SCALE = 0.6f;

	private BezierUtil() {
	}

	public int getPointDistance() {
		return pointDistance;
	}

	public void setPointDistance(int pointDistance) {
		this.pointDistance = pointDistance;
	}

	public static BezierUtil getInstance() {
		if (mBesierUtil == null) {
			mBesierUtil = new BezierUtil();
		}
		return mBesierUtil;
	}

	public void init() {
		count = 0;
		initC2();
	}

	
	public ArrayList<PointF> getBesierPoints_old(PointF pf1, PointF pf2, PointF pf3, PointF pf5, int size) 
	{ 
	    int _size = size;  
	    if (size < UIHelper.min_bezier_size) 
	    { 
	        _size = UIHelper.min_bezier_size; 
	    } 
	    else if (size > UIHelper.max_bezier_size) 
	    { 
	        _size = UIHelper.max_bezier_size; 
	    } 
	     
	    PointF pf4;  
	      
	    // When the first control point equals the start, it is moved to the start-end midpoint and
	    // used for both inner controls; this writes into the caller's pf3 object.
	    if (pf1.x == pf3.x && pf1.y == pf3.y) 
	    { 
	        pf3.x = (pf1.x + pf2.x) / 2;
	        pf3.y = (pf1.y + pf2.y) / 2;

	        pf4 = pf3; 
	    } 
	    else{ 
	        pf4 = pf5; 
	    } 
	    // only every other call produces points
	    if (count % 2 == 0) { 
	        count++; 
	        PointF[] pfs = { pf1, pf3, pf4, pf2 }; 

	        int length = pfs.length - 1; 
	        bezierPoint.clear(); 
	        double gmJ = distance(pf1, pf2); 
	        // The step count grows with segment length over brush size: length 100 and size 10
	        // give 200 steps of t = 0.005. A zero-length segment falls back to a step of 1,
	        // sampling only r = 0 and r = 1.
	        double gmSize = (gmJ / _size * 20); 
	        if (gmSize <= 0) { 
	            gmSize = 1; 
	        } 
	        double t = (1.0 / gmSize);

	        PointF[] tmp1; 
	        for (float r = 0; r <= 1.0f; r += t) { 
	             
	            tmp1 = new PointF[length + 1]; 
	            for (int i = 0; i <= length; i++) { 
	                tmp1[i] = new PointF(pfs[i].x, pfs[i].y); 
	            } 
	            // De Casteljau reduction: after three passes, tmp1[0] holds the curve point at r,
	            // with each stage truncated to whole pixels.
	            for (int i = 1; i <= length; i++) { 
	                for (int j = 0; j <= length - i; j++) { 
	                    tmp1[j].x = (int) (tmp1[j].x * (1 - r) + tmp1[j + 1].x * r); 
	                    tmp1[j].y = (int) (tmp1[j].y * (1 - r) + tmp1[j + 1].y * r); 
	                } 
	            } 
	            double distance = distance(beforeLastPoint, tmp1[0]);
	            if (distance > _size * 1.0 / pointDistance) { 
	                bezierPoint.add(tmp1[0]); 
	                beforeLastPoint = tmp1[0]; 
	            } 
	        } 
	    } else { 
	        count++; 
	        bezierPoint.clear(); 
	    } 
	    return bezierPoint; 
	}
	
	/**
	 * Outgoing control point left by the previous getControlPoints call; (-1,-1) marks that none
	 * exists yet.
	 */
	PointF c2 = new PointF(-1,-1);
	public void initC2(){
		c2.x = -1;
		c2.y = -1;
	}
	/**
	 * 获取第一个点和最后一个点的曲线
	 * @param p
	 * @param pf1
	 * @param pf2
	 * @param b
	 * @return
	 */
	public ArrayList<PointF> getControlPoints(PointF p,PointF pf1, PointF pf2, int b) {
		PointF c1 = new PointF();
		
		// a12 and a23 are the midpoints of chords p-pf1 and pf1-pf2. Shifting both by pf1 - d,
		// where d is their midpoint, puts them on a line through pf1 parallel to p-pf2, giving
		// matching incoming (c1) and outgoing (c1_) controls.
		PointF a12 =  new PointF((pf1.x + p.x) / 2, (pf1.y + p.y) / 2);
		PointF a23 =  new PointF((pf2.x + pf1.x) / 2, (pf2.y + pf1.y) / 2);
		
		PointF d = new PointF((a12.x + a23.x) / 2, (a12.y + a23.y) / 2);		
		float xc = pf1.x - d.x;
		float yc = pf1.y - d.y;
		 
		c1.x = a12.x + xc;
		c1.y = a12.y + yc;
		
		PointF c1_ = new PointF();
		c1_.x = a23.x + xc;
		c1_.y = a23.y + yc;
		
		c1.x = pf1.x + (c1.x - pf1.x) * SCALE;
		c1.y = pf1.y + (c1.y - pf1.y) * SCALE;
		
		c1_.x = pf1.x + (c1_.x - pf1.x) * SCALE;
		c1_.y = pf1.y + (c1_.y - pf1.y) * SCALE;
		 
		
		// The first segment of a stroke has no outgoing control yet, so c1 serves for both. The
		// curve drawn runs from p to pf1, and pf2 only shapes its end tangent.
		if(c2.x == -1 && c2.y == -1){
			getBesierPoints1(p, pf1, c1, c1, b);
		}else{
			getBesierPoints1(p, pf1, c2, c1, b);
		}
		
		// Saved so that the next segment starts with a tangent matching this one's end, keeping
		// the joins smooth.
		c2.x = c1_.x;
		c2.y = c1_.y;
		
		return bezierPoint;
	}
	
	public ArrayList<PointF> getBesierPoints(PointF pf1, PointF pf2, PointF pf3, PointF pf5, int size) 
	{ 
	    int _size = size; 
	    if (size < UIHelper.min_bezier_size) 
	    { 
	        _size = UIHelper.min_bezier_size; 
	    } 
	     
	    PointF pf4;  
	      
	    if (pf1.x == pf3.x && pf1.y == pf3.y) 
	    { 
	        pf3.x = (pf1.x + pf2.x) / 2;
	        pf3.y = (pf1.y + pf2.y) / 2;

	        pf4 = pf3; 
	    } 
	    else{ 
	        pf4 = pf5; 
	    } 
	    		
	        PointF[] pfs = { pf1, pf3, pf4, pf2 }; 

	        int length = pfs.length - 1; 
	        bezierPoint.clear(); 
	        double gmJ = distance(pf1, pf2); 
	        // Same sizing as the old method but with half as many steps, and size is not capped at
	        // the maximum.
	        double gmSize = (gmJ / _size * 10);
	        if (gmSize <= 0) { 
	            gmSize = 1; 
	        } 
	        double t = (1.0 / gmSize);

	        PointF[] tmp1; 
	        for (float r = 0; r <= 1.0f; r += t) { 
	             
	            tmp1 = new PointF[length + 1]; 
	            for (int i = 0; i <= length; i++) { 
	                tmp1[i] = new PointF(pfs[i].x, pfs[i].y); 
	            } 
	            for (int i = 1; i <= length; i++) { 
	                for (int j = 0; j <= length - i; j++) { 
	                    tmp1[j].x = (int) (tmp1[j].x * (1 - r) + tmp1[j + 1].x * r); 
	                    tmp1[j].y = (int) (tmp1[j].y * (1 - r) + tmp1[j + 1].y * r); 
	                } 
	            } 
	            double distance = distance(beforeLastPoint, tmp1[0]);
	            if (distance >= _size * 1.0 / pointDistance) { 
	                bezierPoint.add(tmp1[0]); 
	                beforeLastPoint = tmp1[0]; 
	            } 
	        } 
	    return bezierPoint; 
	}
	
	public ArrayList<PointF> getBesierPoints1(PointF pf1, PointF pf2, PointF pf3, PointF pf5, int size) 
	{ 
	    int _size = size; 
	    if (size < UIHelper.min_bezier_size) 
	    { 
	        _size = UIHelper.min_bezier_size; 
	    } 
	    else if (size > UIHelper.max_bezier_size) 
	    { 
	        _size = UIHelper.max_bezier_size; 
	    } 
	     
	    PointF pf4;  
	      
	    if (pf1.x == pf3.x && pf1.y == pf3.y) 
	    { 
	        pf3.x = (pf1.x + pf2.x) / 2;
	        pf3.y = (pf1.y + pf2.y) / 2;

	        pf4 = pf3; 
	    } 
	    else{ 
	        pf4 = pf5; 
	    } 
	    		
	        PointF[] pfs = { pf1, pf3, pf4, pf2 }; 

	        bezierPoint.clear(); 
	        double gmJ = distance(pf1, pf2); 
	        double gmSize = (gmJ / _size * 10); 
	        if (gmSize <= 0) { 
	            gmSize = 1; 
	        } 
	        double t = (1.0 / gmSize);

	        // r runs from 1 down to 0, and pfs[0] is weighted by r cubed, so points come out in
	        // order from pf1 to pf2.
	        for (float r = 1f ; r >=0; r -= t) { 
	        	// Bernstein weights of the cubic curve
	        	float t3 = (float) Math.pow(r, 3);
	        	float t2 = (float) Math.pow(r, 2);
	        	float u = 1 - r;
	        	float tu2 = (float) Math.pow(u, 2) * r;
	        	float u3 = (float) Math.pow(u, 3);
	        	float t2u = t2 * u;
	 			float x = bezier3funcX(t3, t2u, tu2, u3, pfs);
	 			float y = bezier3funcY(t3, t2u, tu2, u3, pfs);
	 			PointF bezierPt = new PointF(x,y);
	        	
	            double distance = distance(beforeLastPoint, bezierPt);
	            // A point is kept only when it is at least size / pointDistance from the last kept
	            // one: size 9 and pointDistance 3 give 3-pixel spacing.
	            if (distance >= _size * 1.0 / pointDistance) {
	            	bezierPoint.add(bezierPt); 
	            	beforeLastPoint = bezierPt; 
	            } 
	        } 
	    return bezierPoint; 
	}
	
	/**
	 * Cubic Bernstein sum with pfs[0] at weight r^3, the inner points at 3r^2(1-r) and 3r(1-r)^2,
	 * and pfs[3] at (1-r)^3.
	 */
	float bezier3funcX(float t3,float t2u,float tu2,float u3,PointF[] pfs){ 
        return pfs[0].x * t3 + pfs[1].x * 3 * t2u + pfs[2].x * 3 * tu2 + pfs[3].x * u3; 
    } 

   

    float bezier3funcY(float t3,float t2u,float tu2,float u3,PointF[] pfs){ 
        return pfs[0].y * t3 + pfs[1].y * 3 * t2u + pfs[2].y * 3 * tu2 + pfs[3].y * u3; 
   }
	/**
	 * Last kept point, shared by all sampling methods; it starts at the origin and is not reset by
	 * init.
	 */
	private PointF beforeLastPoint = new PointF(0, 0);

	private double distance(PointF pf1, PointF pf2) {
		return Math.sqrt((pf1.x - pf2.x) * (pf1.x - pf2.x) + (pf1.y - pf2.y) * (pf1.y - pf2.y));
	}

}
