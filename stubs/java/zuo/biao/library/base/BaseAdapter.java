// Stand-in for ZBLibrary's BaseAdapter: a RecyclerView adapter over a list, one BaseView per item;
// item taps go to an AdapterView.OnItemClickListener (parent null, id = position).
package zuo.biao.library.base;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

/**列表Adapter
 */
public abstract class BaseAdapter<T, BV extends BaseView<T>> extends RecyclerView.Adapter<BV> {

	protected Activity context;
	protected List<T> list;
	private AdapterView.OnItemClickListener onItemClickListener;

	public BaseAdapter(Activity context) {
		this.context = context;
	}

	public T getItem(int position) {
		return list.get(position);
	}

	/**显示新的列表*/
	public void refresh(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public abstract BV createView(int viewType, ViewGroup parent);

	@Override
	public BV onCreateViewHolder(ViewGroup parent, int viewType) {
		final BV bv = createView(viewType, parent);
		bv.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = bv.getAdapterPosition();
				if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
					onItemClickListener.onItemClick(null, v, position, position);
				}
			}
		});
		return bv;
	}

	@Override
	public void onBindViewHolder(BV holder, int position) {
		holder.bindView(getItem(position));
	}

	@Override
	public int getItemCount() {
		return list == null ? 0 : list.size();
	}
}
