/*
 * Feeds a list of bank card records to an Android list view, one row per record showing the card
 * name and card number. A row is inflated from the bank card item layout only when no recycled
 * view is offered, and its two text views are cached in a holder kept as the row's tag. Every
 * later call rebinds that holder to the record at the requested position.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.BankCardRecord;

import java.util.ArrayList;

public class BankCardRecordListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored by reference, so rows follow changes the caller makes to this list once
     * notifyDataSetChanged is called.
     */
    private ArrayList<BankCardRecord> mBankCardRecordLists;

    public BankCardRecordListAdapter(Context context, ArrayList<BankCardRecord> lists) {
        mContext = context;
        this.mBankCardRecordLists = lists;
    }

    @Override
    public int getCount() {
        return mBankCardRecordLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mBankCardRecordLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With 3 records, position 3 fails because size 3 <= 3, and the recycled view is handed
        // back unchanged, which may be null.
        if (mBankCardRecordLists.isEmpty() || mBankCardRecordLists.size() <= position) {
            return convertView;
        }
        BankCardRecord record = mBankCardRecordLists.get(position);
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bank_card_records_item_layout, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.bank_name_textView);
            holder.number = (TextView) convertView.findViewById(R.id.bank_number_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(record.getCardName());
        holder.number.setText(record.getCardNumber());
        return convertView;
    }


    private class ViewHolder {
        private TextView name;
        private TextView number;
    }
}
