/*
 * Presents ID card records in a list view, each row pairing the ID name with the ID number. Rows
 * are inflated from the ID card records item layout when no recycled view exists. Their two text
 * views are cached in a holder stored as the row's tag, so binding a reused row is just two
 * setText calls.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.IDCardRecord;

import java.util.ArrayList;

public class IDCardRecordListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference from the constructor; the adapter only reads it.
     */
    private ArrayList<IDCardRecord> mIDCardRecordLists;

    public IDCardRecordListAdapter(Context context, ArrayList<IDCardRecord> lists) {
        mContext = context;
        this.mIDCardRecordLists = lists;
    }

    @Override
    public int getCount() {
        return mIDCardRecordLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mIDCardRecordLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Positions at or beyond the size, such as 3 for three records, return the given view with
        // no binding.
        if (mIDCardRecordLists.isEmpty() || mIDCardRecordLists.size() <= position) {
            return convertView;
        }
        IDCardRecord record = mIDCardRecordLists.get(position);
        // Only new rows pay for inflation and findViewById; recycled rows fetch the holder from
        // their tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.idcard_records_item_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name_textView);
            holder.number = (TextView) convertView.findViewById(R.id.number_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both views are overwritten so a recycled row never shows a previous record's name or
        // number.
        holder.name.setText(record.getIdName());
        holder.number.setText(record.getIdNumber());

        return convertView;
    }


    private class ViewHolder {
        private TextView name;
        private TextView number;
    }
}
