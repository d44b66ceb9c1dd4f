/*
 * Adapts a list of driver license records for a list view, showing each record's name and number
 * in one row. Rows come from the driver license item layout; the first time a row is built its two
 * text views are found and stored in a holder on the row's tag, and recycled rows reuse that
 * holder. The adapter keeps the caller's list and reads it on every call.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.DriverLicenseRecord;

import java.util.ArrayList;

public class DriverLicenseRecordListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list itself; the adapter never adds to it or removes from it, so the caller
     * owns its contents.
     */
    private ArrayList<DriverLicenseRecord> mDriverLicenseRecordLists;

    public DriverLicenseRecordListAdapter(Context context, ArrayList<DriverLicenseRecord> lists) {
        mContext = context;
        this.mDriverLicenseRecordLists = lists;
    }

    @Override
    public int getCount() {
        return mDriverLicenseRecordLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mDriverLicenseRecordLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions: the item at index 2 reports id 2.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // An out-of-range position, such as 4 in a list of 4, returns the supplied view as is,
        // possibly null.
        if (mDriverLicenseRecordLists.isEmpty() || mDriverLicenseRecordLists.size() <= position) {
            return convertView;
        }
        DriverLicenseRecord record = mDriverLicenseRecordLists.get(position);
        // A fresh row is inflated only when nothing is recycled; otherwise the holder saved in the
        // tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.driver_lincense_records_item_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_textView);
            holder.number = (TextView) convertView.findViewById(R.id.number_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are reset each time so a recycled row shows only the current record.
        holder.name.setText(record.getName());
        holder.number.setText(record.getNumber());

        return convertView;
    }


    private class ViewHolder {
        private TextView name;
        private TextView number;
    }
}
