/*
 * Backs a list of installed apps whose rows show a name, an icon fetched through PackageManager
 * and a checkbox that mirrors each entry's status flag. AddMydata replaces the list, setSelected
 * changes one flag, and returndata hands out the live list, so callers read the checked states
 * from the same objects the rows display. Each of these changes calls notifyDataSetChanged to
 * redraw the rows.
 */
package jaltelin.appthruster.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import jaltelin.applo.ckerapps.R;
import jaltelin.appthruster.object.Durachi_PackageInfoClass;

import java.util.ArrayList;

public class Durachi_MyAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<Durachi_PackageInfoClass> data = new ArrayList<Durachi_PackageInfoClass>();
	Context ctx;

	public Durachi_MyAdapter(Context c) {
		inflater = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx = c;
	}

	public int getCount() {
		return data.size();
	}

	public Durachi_PackageInfoClass getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The position must lie in 0..getCount()-1; the checkbox shows the new flag only after the
	 * redraw requested here.
	 */
	public void setSelected(int position, boolean status) {
		data.get(position).status = status;
		notifyDataSetChanged();
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder Holder;

		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.durachi_list_item_app, null);
			Holder.txtappname = (TextView) convertView
					.findViewById(R.id.txtappname);
			Holder.imgicon = (ImageView) convertView.findViewById(R.id.imgicon);
			Holder.tgonoff = (CheckBox) convertView.findViewById(R.id.tgOnOff);
			convertView.setTag(Holder);
		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.txtappname.setText(data.get(position).getAppname());
		Drawable icon = null;
		// getAppsIcon is used as a package name; if that package is not found, icon stays null and
		// the image is cleared, which also removes any icon left on a recycled row.
		try {
			icon = ctx.getPackageManager().getApplicationIcon(
					data.get(position).getAppsIcon());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Holder.imgicon.setImageDrawable(icon);
		Holder.tgonoff.setChecked(data.get(position).status);
		return convertView;

	}

	/**
	 * Returns the backing list itself, so a caller's edits change what the rows show, though the
	 * rows redraw only at the next notify.
	 */
	public ArrayList<Durachi_PackageInfoClass> returndata() {
		return data;

	}

	public void AddMydata(ArrayList<Durachi_PackageInfoClass> files) {
		try {
			// Clear-then-add replaces the contents; a null argument leaves the list empty because
			// the exception is dropped, and the refresh still runs.
			data.clear();
			data.addAll(files);
		} catch (Exception e) {
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		TextView txtappname;
		ImageView imgicon;
		CheckBox tgonoff;
	}
}
