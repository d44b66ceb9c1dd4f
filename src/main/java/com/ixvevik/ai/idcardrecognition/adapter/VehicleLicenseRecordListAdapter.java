/*
 * Displays vehicle license records in a list view, each row showing the record's belong and brand
 * values. A row is inflated from the vehicle license records item layout only when no recycled
 * view is given. Its two text views are held in a tagged holder, and the adapter reads the
 * caller's list directly for counts and items.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.VehicleLicenseRecord;

import java.util.ArrayList;

public class VehicleLicenseRecordListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Shared with the caller, so edits to it change what getCount and getView report.
     */
    private ArrayList<VehicleLicenseRecord> mVehicleLicenseRecordLists;

    public VehicleLicenseRecordListAdapter(Context context, ArrayList<VehicleLicenseRecord> lists) {
        mContext = context;
        this.mVehicleLicenseRecordLists = lists;
    }

    @Override
    public int getCount() {
        return mVehicleLicenseRecordLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mVehicleLicenseRecordLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A position equal to or above the list size, such as 2 in a list of 2, returns the
        // supplied view as is.
        if (mVehicleLicenseRecordLists.isEmpty() || mVehicleLicenseRecordLists.size() <= position) {
            return convertView;
        }
        VehicleLicenseRecord record = mVehicleLicenseRecordLists.get(position);
        if (convertView == null) {
            // New rows are inflated and their views found once; recycled rows reuse the holder
            // read from the tag.
            convertView = View.inflate(mContext, R.layout.vehicle_lincense_records_item_layout, null);
            holder = new ViewHolder();
            holder.belong = (TextView) convertView.findViewById(R.id.belong_textView);
            holder.brand = (TextView) convertView.findViewById(R.id.brand_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both fields are set on each call so a reused row drops the previous record's values.
        holder.belong.setText(record.getBelong());
        holder.brand.setText(record.getBrand());

        return convertView;
    }


    private class ViewHolder {
        private TextView belong;
        private TextView brand;
    }
}
