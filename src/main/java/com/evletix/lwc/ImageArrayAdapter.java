/*
 * Turns the list of GetterSetter apps into dialog rows. Each row shows the app's decoded icon and
 * its name in a CheckedTextView.
 */
package com.evletix.lwc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import java.util.ArrayList;

import valmenix.d3dlivewallpaper.R;

/**
 * Rows of ImageListPreference's dialog: each app's icon and name.
 */
public class ImageArrayAdapter extends ArrayAdapter<GetterSetter> {

	public ImageArrayAdapter(Context context, ArrayList<GetterSetter> list) {
		super(context, R.layout.listitem, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when none is recycled; a reused row is filled in again below.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem, parent, false);
		}
		// A null or undecodable icon gives a null bitmap, so the row shows its name without an
		// image.
		GetterSetter app = getItem(position);
		((ImageView) convertView.findViewById(R.id.image)).setImageBitmap(Util.StringToBitMap(app.getImage()));
		((CheckedTextView) convertView.findViewById(R.id.check)).setText(app.getFirst_name());
		return convertView;
	}
}
