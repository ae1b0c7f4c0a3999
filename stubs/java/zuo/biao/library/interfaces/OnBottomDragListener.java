// Stand-in for ZBLibrary's OnBottomDragListener: a horizontal swipe on the screen.
package zuo.biao.library.interfaces;

/**滑动监听
 */
public interface OnBottomDragListener {

	/**
	 * @param rightToLeft true 从右向左滑，false 从左向右滑
	 */
	void onDragBottom(boolean rightToLeft);
}
