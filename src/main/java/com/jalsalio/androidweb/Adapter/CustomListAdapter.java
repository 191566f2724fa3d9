package com.jalsalio.androidweb.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

// Suggestions of the school name field: each row is a TextView layout, filtered as the user types.
public class CustomListAdapter extends ArrayAdapter<String> {

    public CustomListAdapter(Context context, int resource, List<String> items) {
        super(context, resource, items);
    }
}
