/*
 * Feeds a list widget with menu rows, each showing the title and icon resource of a
 * Durachi_OptionMenu item. addAll replaces the backing list and asks the attached view to redraw.
 * getView inflates the row layout only when no recycled view is offered, and keeps the two child
 * views in a ViewHolder stored as the view's tag, so later binds skip findViewById.
 */
package talretix.appthruster.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import talretix.appthruster.object.Durachi_OptionMenu;

import jaltelin.applo.ckerapps.R;

import java.util.ArrayList;

public class Durachi_MenuOptionAdapter extends BaseAdapter {
	/**
	 * Starts empty, so getCount returns 0 until addAll runs.
	 */
	ArrayList<Durachi_OptionMenu> data = new ArrayList<Durachi_OptionMenu>();

	Activity ctx;

	LayoutInflater inflater;
	int item_id = 0;
	public Durachi_MenuOptionAdapter(Activity c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx = c;

	}

	
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Durachi_OptionMenu getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so an item's id changes when addAll reorders the
		// list.
		return position;
	}


	public void addAll(ArrayList<Durachi_OptionMenu> files) {
		try {

			// Clearing first makes addAll a replacement, not an append; if the copy then throws,
			// for example on a null argument, the exception is printed and the list stays empty.
			this.data.clear();
			this.data.addAll(files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder Holder = null;
		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.durachi_list_item_menu, null);
			Holder.txtappname = (TextView) convertView.findViewById(R.id.tvOption);
			Holder.imgicon = (ImageView) convertView.findViewById(R.id.ivIcon);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		// A bind failure, such as a position outside data, is only printed, and a recycled row
		// keeps what it showed before.
		try {
			Holder.txtappname.setText(data.get(position).title);

			Holder. imgicon.setImageResource(data.get(position).resource);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}


	public class ViewHolder {
		TextView txtappname;
		ImageView imgicon;

	}

}
