package com.evletix.lwc;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.Log;

import java.util.ArrayList;

/**
 * ListPreference whose dialog lists the given GetterSetter entries through ImageArrayAdapter.
 */
public class ImageListPreference extends ListPreference {
	ArrayList<GetterSetter> list;

	public ImageListPreference(Context context, ArrayList<GetterSetter> list) {
		super(context);
		this.list = list;
		Log.e("xx", "xx? "+list.size());
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		ImageArrayAdapter adapter = new ImageArrayAdapter(getContext(), list);
		// The adapter is set before super runs; super keeps it (an adapter wins over the entries
		// list) and sets the listener that stores the choice from the entry values.
		builder.setAdapter(adapter, this);
		super.onPrepareDialogBuilder(builder);
	}

}
