package com.jalsalio.androidweb.Adapter;

import android.content.Context;

import java.util.List;

// Class name suggestions, in the same rows as the school names.
public class CustomListClassAdapter extends CustomListAdapter {

    public CustomListClassAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
