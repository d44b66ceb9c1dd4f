package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.HouseholdRecord;

import java.util.ArrayList;

/**
 * 户口簿记录列表
 */
public class HouseholdRecordListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HouseholdRecord> mHouseholdRecordLists;

    public HouseholdRecordListAdapter(Context context, ArrayList<HouseholdRecord> lists) {
        mContext = context;
        this.mHouseholdRecordLists = lists;
    }

    @Override
    public int getCount() {
        return mHouseholdRecordLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mHouseholdRecordLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (mHouseholdRecordLists.isEmpty() || mHouseholdRecordLists.size() <= position) {
            return convertView;
        }
        HouseholdRecord record = mHouseholdRecordLists.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.household_records_item_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_textView);
            holder.cardNo = (TextView) convertView.findViewById(R.id.number_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(record.getName());
        holder.cardNo.setText(record.getCardNo());

        return convertView;
    }


    private class ViewHolder {
        private TextView name;
        private TextView cardNo;
    }
}
