/*
 * Shows credible item models in a list view, with sixteen text fields per row filled from the
 * model's getters. A row is inflated from the credible item layout only when the list view
 * supplies no recycled view. Its sixteen TextViews are then looked up once and kept in a holder on
 * the row's tag. Each getView call copies every field of the model at that position into the
 * matching view, so a reused row never keeps text from the item it showed before.
 */
package com.ixvevik.ai.idcardrecognition.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.model.CredibleItemModel;

import java.util.ArrayList;

public class CredibleListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Kept as the caller's own list, not a copy; getCount, getItem and getView all read it
     * directly, so changes appear after notifyDataSetChanged.
     */
    private ArrayList<CredibleItemModel> mLists;

    public CredibleListAdapter(Context context, ArrayList<CredibleItemModel> lists) {
        mContext = context;
        this.mLists = lists;
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int i) {
        return mLists.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes when earlier items are inserted
        // or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Guards against an empty list or a position past the end; for a list of 5, position 5
        // returns the given view untouched.
        if (mLists.isEmpty() || mLists.size() <= position) {
            return convertView;
        }
        CredibleItemModel model = mLists.get(position);
        // The sixteen findViewById lookups happen only on this path; a reused row skips them by
        // reading the holder back from its tag.
        if (convertView == null) {

            convertView = View.inflate(mContext, R.layout.credible_item_layout, null);
            holder = new ViewHolder();
            holder.legalperson_tv = (TextView) convertView.findViewById(R.id.legalperson_tv);
            holder.legalpersonidcard_tv = (TextView) convertView.findViewById(R.id.legalpersonidcard_tv);
            holder.age_tv = (TextView) convertView.findViewById(R.id.age_tv);
            holder.sex_tv = (TextView) convertView.findViewById(R.id.sex_tv);
            holder.idcard_tv = (TextView) convertView.findViewById(R.id.idcard_tv);
            holder.caseid_tv = (TextView) convertView.findViewById(R.id.caseid_tv);
            holder.filingdate_tv = (TextView) convertView.findViewById(R.id.filingdate_tv);
            holder.caseno_tv = (TextView) convertView.findViewById(R.id.caseno_tv);
            holder.baseonno_tv = (TextView) convertView.findViewById(R.id.baseonno_tv);
            holder.baseonorg_tv = (TextView) convertView.findViewById(R.id.baseonorg_tv);
            holder.court_tv = (TextView) convertView.findViewById(R.id.court_tv);
            holder.province_tv = (TextView) convertView.findViewById(R.id.province_tv);
            holder.duty_tv = (TextView) convertView.findViewById(R.id.duty_tv);
            holder.performance_tv = (TextView) convertView.findViewById(R.id.performance_tv);
            holder.description_tv = (TextView) convertView.findViewById(R.id.description_tv);
            holder.pubdate_tv = (TextView) convertView.findViewById(R.id.pubdate_tv);
            convertView.setTag(holder);
        } else {
            // The cast relies on every recycled row having come from this adapter's inflate
            // branch, where the tag was set.
            holder = (ViewHolder) convertView.getTag();
        }
        // All sixteen views are written on every call, because a reused row still holds the
        // previous item's text until overwritten.
        holder.legalperson_tv.setText(model.getLegalperson());
        holder.legalpersonidcard_tv.setText(model.getLegalpersonidcard());
        holder.age_tv.setText(model.getAge());
        holder.sex_tv.setText(model.getSex());
        holder.idcard_tv.setText(model.getIdcard());
        holder.caseid_tv.setText(model.getCaseid());
        holder.filingdate_tv.setText(model.getFilingdate());
        holder.caseno_tv.setText(model.getCaseno());
        holder.baseonno_tv.setText(model.getBaseonno());
        holder.baseonorg_tv.setText(model.getBaseonorg());
        holder.court_tv.setText(model.getCourt());
        holder.province_tv.setText(model.getProvince());
        holder.duty_tv.setText(model.getDuty());
        holder.performance_tv.setText(model.getPerformance());
        holder.description_tv.setText(model.getDescription());
        holder.pubdate_tv.setText(model.getPubdate());
        return convertView;
    }


    /**
     * Caches the row's sixteen TextViews so binding needs no view lookups after the first inflate.
     */
    private class ViewHolder {
        private TextView legalperson_tv;
        private TextView legalpersonidcard_tv;
        private TextView age_tv;
        private TextView sex_tv;
        private TextView idcard_tv;
        private TextView caseid_tv;
        private TextView filingdate_tv;
        private TextView caseno_tv;
        private TextView baseonno_tv;
        private TextView baseonorg_tv;
        private TextView court_tv;
        private TextView province_tv;
        private TextView duty_tv;
        private TextView performance_tv;
        private TextView description_tv;
        private TextView pubdate_tv;
    }
}
