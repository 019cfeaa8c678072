/*
 * Adapter for the promoted-apps list: each row shows an entry's name and a bitmap decoded by
 * Util.StringToBitMap from its image string. Rows are inflated once and then recycled through a
 * ViewHolder stored as the view's tag. getItem returns the position, not the entry.
 */
package com.evletix.lwc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import valmenix.d3dlivewallpaper.R;

public class WallListAdapter extends BaseAdapter {

	Context context;
	 ArrayList<GetterSetter> list;
	ViewHolder holder;
	private LayoutInflater inflater = null;

	 public WallListAdapter(Context context, ArrayList<GetterSetter> list){
		 this.context =context;
		 this.list =list;
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }
	
	@Override
	public int getCount() {
		
		return list.size();
	}

	@Override
	public Object getItem(int position) {
	
		// Returns the boxed position, so callers index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup viewGroup) {
		
		// A fresh holder is built on every call. On a recycled view it is replaced by the one
		// stored in the tag.
		holder= new ViewHolder();
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_items, null);
			holder.text_app= (TextView) convertView.findViewById(R.id.text_app);
			holder.image_app= (ImageView) convertView.findViewById(R.id.image_app);
			convertView.setTag(holder);
		} else{
			holder= (ViewHolder) convertView.getTag();
		}
		holder.text_app.setText(list.get(postion).getFirst_name());
		holder.image_app.setImageBitmap(Util.StringToBitMap(list.get(postion).getImage()));

		return convertView;
	}
	class ViewHolder{
		TextView text_app;
		ImageView image_app;
		
	}

}
