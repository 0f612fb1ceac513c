package jaltelin.appthruster.adapter;

// PLACEHOLDER: replaced by the real adapter before landing.
public class Durachi_ThemeListAdapter1 extends android.widget.BaseAdapter {
    public Durachi_ThemeListAdapter1(android.app.Activity activity) {
    }
    public void addAll(java.util.List<jaltelin.appthruster.object.Durachi_AppThemeInfo.Data> list) {
    }
    public int getCount() { return 0; }
    public Object getItem(int position) { return null; }
    public long getItemId(int position) { return position; }
    public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) { return null; }
}
