/*
 * Fills the catalogue grid from a list of Durachi_AppThemeInfo.Data. addAll swaps in a new list
 * and notifies the grid, and getView binds each cell's title and loads its icon with Glide. Cells
 * are recycled through a ViewHolder kept in the view's tag, so the findViewById lookups run once
 * per inflated cell.
 */
package jaltelin.appthruster.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_AppThemeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Backs the grid of the online theme catalogue. Each cell shows the theme's icon and title, in the
 * order the server sent them, so a grid position indexes the same entry in the server's list.
 */
public class Durachi_ThemeListAdapter1 extends BaseAdapter {

	LayoutInflater inflater;
	/**
	 * Owned by the adapter. addAll copies the entries in, so later changes to the caller's list do
	 * not reach the grid.
	 */
	ArrayList<Durachi_AppThemeInfo.Data> data = new ArrayList<Durachi_AppThemeInfo.Data>();
	Activity ctx;

	public Durachi_ThemeListAdapter1(Activity c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx = c;
	}

	public int getCount() {
		return data.size();
	}

	public Durachi_AppThemeInfo.Data getItem(int position) {
		return data.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable across addAll.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the whole list. A response without "data" gives null, which leaves the grid empty.
	 */
	public void addAll(List<Durachi_AppThemeInfo.Data> files) {
		try {
			data.clear();
			data.addAll(files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Notified outside the try, so the grid refreshes even when the copy failed.
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder Holder;

		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.durachi_list_item_theme1, parent, false);
			Holder.txttitle = (TextView) convertView.findViewById(R.id.tvName);
			Holder.imgicon = (ImageView) convertView.findViewById(R.id.ivTheme);
			convertView.setTag(Holder);
		} else {
			// A recycled cell already carries its holder in the tag, so only the title and image
			// are rebound.
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.txttitle.setText(data.get(position).Title);
		// Glide caches images on disk and shows the placeholder until loading ends.
		Glide.with(ctx).load(data.get(position).Icon).
				diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.iv_photo_back).crossFade().into(Holder.imgicon);
		return convertView;
	}

	public class ViewHolder {
		TextView txttitle;
		ImageView imgicon;
	}
}
