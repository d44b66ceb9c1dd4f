/*
 * Lists file records by file name, one text view per row. Each row is inflated from the file
 * records item layout once, and the single text view is cached in a holder attached as the row's
 * tag. Later calls for any position reuse that holder and only set the name.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.FileRecord;

import java.util.ArrayList;

public class FileRecordListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Not copied; the adapter sees whatever the caller puts in this list.
     */
    private ArrayList<FileRecord> mFileRecordLists;

    public FileRecordListAdapter(Context context, ArrayList<FileRecord> lists) {
        mContext = context;
        this.mFileRecordLists = lists;
    }

    @Override
    public int getCount() {
        return mFileRecordLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mFileRecordLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // For an empty list every position is past the end, so the recycled view is returned
        // without binding.
        if (mFileRecordLists.isEmpty() || mFileRecordLists.size() <= position) {
            return convertView;
        }
        FileRecord record = mFileRecordLists.get(position);
        if (convertView == null) {
            // Inflation and the lookup of the name view run only for a new row; the holder saved
            // in the tag serves every reuse.
            convertView = View.inflate(mContext, R.layout.file_records_item_layout, null);
            holder = new ViewHolder();
            holder.fileName = (TextView) convertView.findViewById(R.id.file_name_textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on each call because a recycled row still carries the earlier file's name.
        holder.fileName.setText(record.getFileName());

        return convertView;
    }


    private class ViewHolder {
        private TextView fileName;
    }
}
