/*
 * Backs a list of installed apps, each row showing an app name, the icon that the package manager
 * returns for the item's getAppsIcon value, and a checkbox mirroring the item's status flag.
 * AddMydata swaps in a new list, setSelected changes one item's flag, and both then redraw.
 * returndata hands out the adapter's own list object, so callers read and change the same items
 * the rows are drawn from.
 */
package talretix.appthruster.adapter;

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

import jaltelin.appthruster.object.Durachi_PackageInfoClass;

import jaltelin.applo.ckerapps.R;

import java.util.ArrayList;

public class Durachi_MyAdapter extends BaseAdapter {
	ArrayList<Durachi_PackageInfoClass> data = new ArrayList<Durachi_PackageInfoClass>();
	Context ctx;
	LayoutInflater inflater;

	public Durachi_MyAdapter(Context c) {
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ctx = c;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Durachi_PackageInfoClass getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	/**
	 * Stores the new status and redraws. pos must be within data, or get throws.
	 */
	public void setSelected(int pos, boolean status) {

		data.get(pos).status = status;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder Holder = null;
		if (convertView == null) {
			Holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.durachi_list_item_app, null);
			Holder.txtappname = (TextView) convertView.findViewById(R.id.txtappname);
			Holder.imgicon = (ImageView) convertView.findViewById(R.id.imgicon);
			Holder.tgonoff = (CheckBox) convertView.findViewById(R.id.tgOnOff);
			convertView.setTag(Holder);

		} else {
			Holder = (ViewHolder) convertView.getTag();
		}
		Holder.txtappname.setText(data.get(position).getAppname());
		Drawable icon = null;
		try {
			// If the package manager finds no match it throws NameNotFoundException; that is
			// printed and icon stays null, so setImageDrawable clears the image rather than
			// leaving a recycled row's old icon.
			icon = ctx.getPackageManager().getApplicationIcon(data.get(position).getAppsIcon());
		} catch (PackageManager.NameNotFoundException e) {

			e.printStackTrace();
		}

		Holder.imgicon.setImageDrawable(icon);
		// Set on every bind, because a recycled row would otherwise keep the checked state of the
		// item it showed before.
		Holder.tgonoff.setChecked(data.get(position).status);

		return convertView;

	}

	class ViewHolder {
		TextView txtappname;
		ImageView imgicon;
		CheckBox tgonoff;

	}

	public ArrayList<Durachi_PackageInfoClass> returndata() {
		return data;
	}

	public void AddMydata(ArrayList<Durachi_PackageInfoClass> arrayList) {
		try

		{

			// Any exception during the clear or copy is swallowed silently, and the redraw below
			// still runs.
			data.clear();
			data.addAll(arrayList);
		} catch (Exception e) {

		}
		notifyDataSetChanged();
	}

}
