/*
 * Feeds a list widget with menu rows, each showing a Durachi_OptionMenu entry's title and icon
 * resource. The owner replaces the whole list through addAll, which triggers a redraw; getView
 * then inflates a row or reuses a recycled one and fills it from the entry at that position,
 * keeping a ViewHolder in the row's tag so child views are looked up once per row.
 */
package jaltelin.appthruster.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_OptionMenu;

import java.util.ArrayList;

public class Durachi_MenuOptionAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<Durachi_OptionMenu> data = new ArrayList<Durachi_OptionMenu>();
	int item_id = 0;
	Activity ctx;
	public Durachi_MenuOptionAdapter(Activity c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx= c;
	}

	public int getCount() {
		return data.size();
	}

	public Durachi_OptionMenu getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The row index serves as the id, so an id points at a different entry once addAll
		// replaces the list.
		return position;
	}

	public void addAll(ArrayList<Durachi_OptionMenu> files) {
		try {
			// Clearing first makes this a replacement, not an append; with a null argument the
			// list stays empty and the refresh below still runs.
			data.clear();
			data.addAll(files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder Holder;

		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a new holder.
		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.durachi_list_item_menu, null);
			Holder.txtappname = (TextView) convertView.findViewById(R.id.tvOption);
			Holder.imgicon =  (ImageView)convertView.findViewById(R.id.ivIcon);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		try{
			Holder.txtappname.setText(data.get(position).title);
			Holder.imgicon.setImageResource(data.get(position).resource);
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}

	public class ViewHolder {
		TextView txtappname;
		ImageView imgicon;
	}
}
