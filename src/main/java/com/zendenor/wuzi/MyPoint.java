/*
 * Mutable cell used for selection and path search; p chains each search node back to its parent.
 */
package com.zendenor.wuzi;

/*
 * 格子坐标,p为查找路径时父节点在队列中的序号,起点为-1
 */
public class MyPoint {
	public int x;
	public int y;
	public int p;

	public MyPoint() {
	}

	public MyPoint(int x, int y, int p) {
		this.x = x;
		this.y = y;
		this.p = p;
	}
}
