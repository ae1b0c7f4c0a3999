// Stand-in for ZBLibrary's BaseBottomTabActivity: bottom tabs, each showing its fragment in a container.
package zuo.biao.library.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**底部标签页Activity，开始时选中第0个
 */
public abstract class BaseBottomTabActivity extends BaseActivity {

	/**点击切换标签的view的id，按标签顺序*/
	protected abstract int[] getTabClickIds();

	/**选中时要标记为selected的view的id，每组按标签顺序*/
	protected abstract int[][] getTabSelectIds();

	public abstract int getFragmentContainerResId();

	protected abstract Fragment getFragment(int position);

	/**标签切换后调用*/
	protected abstract void selectTab(int position);

	private int currentPosition = -1;

	/**每个标签的fragment只取一次，之后一直保留*/
	private Fragment[] fragments;

	@Override
	public void initEvent() {
		super.initEvent();
		int[] clickIds = getTabClickIds();
		for (int i = 0; i < clickIds.length; i++) {
			final int position = i;
			findView(clickIds[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectFragment(position);
				}
			});
		}
		// initData 里可能已经 finish（如未登录）
		if (!isFinishing()) {
			selectFragment(0);
		}
	}

	public void selectFragment(int position) {
		if (position == currentPosition) {
			return;
		}
		if (fragments == null) {
			fragments = new Fragment[getTabClickIds().length];
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (currentPosition >= 0) {
			transaction.hide(fragments[currentPosition]);
		}
		currentPosition = position;
		if (fragments[position] == null) {
			fragments[position] = getFragment(position);
			transaction.add(getFragmentContainerResId(), fragments[position]);
		} else {
			transaction.show(fragments[position]);
		}
		transaction.commit();
		for (int[] ids : getTabSelectIds()) {
			for (int i = 0; i < ids.length; i++) {
				findView(ids[i]).setSelected(i == position);
			}
		}
		selectTab(position);
	}
}
