// Stand-in for ZBLibrary's BaseActivity: a FragmentActivity with the title view, findView, toast,
// progress dialog, the initView/initData/initEvent steps and an optional swipe listener.
package zuo.biao.library.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zuo.biao.library.R;
import zuo.biao.library.interfaces.OnBottomDragListener;

/**基础Activity
 */
public abstract class BaseActivity extends FragmentActivity {

	protected BaseActivity context;
	protected Intent intent;
	/**标题，布局里id为tvBaseTitle的TextView，没有时为null*/
	protected TextView tvBaseTitle;

	private OnBottomDragListener onBottomDragListener;
	private GestureDetector gestureDetector;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		tvBaseTitle = findView(R.id.tvBaseTitle);
	}

	/**
	 * @param listener 横向快速滑动时回调 onDragBottom
	 */
	public void setContentView(int layoutResID, OnBottomDragListener listener) {
		setContentView(layoutResID);
		onBottomDragListener = listener;
		gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null) {
					return false;
				}
				float dx = e2.getRawX() - e1.getRawX();
				float dy = e2.getRawY() - e1.getRawY();
				if (Math.abs(dx) > 2 * Math.abs(dy) && Math.abs(dx) > getResources().getDisplayMetrics().widthPixels / 4) {
					onBottomDragListener.onDragBottom(dx < 0);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	public <V extends View> V findView(int id) {
		return findViewById(id);
	}

	public void initView() {
	}

	public void initData() {
	}

	public void initEvent() {
	}

	public void showShortToast(String string) {
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
