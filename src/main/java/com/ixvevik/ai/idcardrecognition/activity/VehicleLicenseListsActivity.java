package com.ixvevik.ai.idcardrecognition.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvevik.ai.idcardrecognition.R;
import com.ixvevik.ai.idcardrecognition.adapter.VehicleLicenseRecordListAdapter;
import com.ixvevik.ai.idcardrecognition.dialog.MessageDialog;
import com.ixvevik.ai.idcardrecognition.model.VehicleLicenseRecord;
import com.ixvevik.ai.idcardrecognition.tools.LoadProgress;
import com.ixvevik.ai.idcardrecognition.tools.Tools;

import java.util.ArrayList;

public class VehicleLicenseListsActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private final static String TAG = "VehicleLicenseLists";

    private ImageView mBackImageView = null;
    private ImageView mDeleteAllImageView = null;
    private Dialog mDeleteDialog = null;

    private ListView mRecordListsListView = null;
    private VehicleLicenseRecordListAdapter mVehicleLicenseRecordListAdapter = null;
    /**
     * Shared with the adapter: it is filled in place, never replaced, so notifyDataSetChanged sees
     * the new rows.
     */
    private ArrayList<VehicleLicenseRecord> mVehicleLicenseRecordLists = null;

    // 提示等待框
    private Dialog mLoadProgressDialog = null;
    private MyHandler mMyHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vehicle_license_lists);

        initView();
        initData();
    }

    private void initView() {
        mBackImageView = (ImageView) this.findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mDeleteAllImageView = (ImageView) this.findViewById(R.id.delete_all_imageView);
        mDeleteAllImageView.setOnClickListener(this);

        mRecordListsListView = (ListView) this.findViewById(R.id.records_listView);
    }

    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, "查询中...");
        // Created with the no-argument Handler constructor on the UI thread, so it is bound to the
        // main looper and handleMessage runs there even when getRecord sends from a worker thread.
        mMyHandler = new MyHandler();

        mVehicleLicenseRecordLists = new ArrayList<VehicleLicenseRecord>();
        mVehicleLicenseRecordListAdapter = new VehicleLicenseRecordListAdapter(this, mVehicleLicenseRecordLists);
        mRecordListsListView.setAdapter(mVehicleLicenseRecordListAdapter);

        mRecordListsListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not only in onCreate, refreshes the list each time the screen returns to
        // the foreground, for example after viewing a record.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getRecord();
            }
        }).start();
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // arg1 codes: 1000 shows the progress dialog, 1001 hides it when nothing was loaded,
            // 1002 hides it and replaces the rows with msg.obj; other codes are ignored.
            switch (msg.arg1) {
                case 1000:
                    if (mLoadProgressDialog != null)
                        mLoadProgressDialog.show();
                    break;

                case 1001:
                    if (mLoadProgressDialog != null) {
                        if (mLoadProgressDialog.isShowing())
                            mLoadProgressDialog.dismiss();
                    }
                    break;

                case 1002:
                    if (mLoadProgressDialog != null) {
                        if (mLoadProgressDialog.isShowing())
                            mLoadProgressDialog.dismiss();
                    }

                    // Clearing before addAll replaces rather than appends, so repeated reloads do
                    // not duplicate rows.
                    mVehicleLicenseRecordLists.clear();
                    mVehicleLicenseRecordLists.addAll((ArrayList<VehicleLicenseRecord>) msg.obj);
                    mVehicleLicenseRecordListAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Runs on a worker thread from onResume, or on the UI thread after a delete; either way it
     * touches the views only through messages. A null result sends 1001, which closes the dialog
     * and leaves the current rows shown.
     */
    private void getRecord() {
        Message msg1 = new Message();
        msg1.arg1 = 1000;
        mMyHandler.sendMessage(msg1);

        ArrayList<VehicleLicenseRecord> dataLists = Tools.getVehicleLinceseInfoRecords(this);
        if (dataLists != null) {
            Log.i(TAG, "data size is "+dataLists.size());

            Message msg2 = new Message();
            msg2.arg1 = 1002;
            msg2.obj = dataLists;
            mMyHandler.sendMessage(msg2);
        }
        else {
            Message msg2 = new Message();
            msg2.arg1 = 1001;
            mMyHandler.sendMessage(msg2);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Skips taps whose position falls outside the current list, including any tap while the
        // list is empty.
        if (!mVehicleLicenseRecordLists.isEmpty() && mVehicleLicenseRecordLists.size() > position) {
            Log.i(TAG, "onItemClick():: position is " + position);
            VehicleLicenseRecord itemData = mVehicleLicenseRecordLists.get(position);

            Intent intent = new Intent(VehicleLicenseListsActivity.this, VehicleLicenseRecordItemActivity.class);
            intent.putExtra("VEHICLE_LICENSE_INFO_OBJECT", itemData);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        if (id == R.id.delete_all_imageView) {
            mDeleteDialog = MessageDialog.show(this, "确定要删除记录吗？", new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (mDeleteDialog != null)
                        mDeleteDialog.dismiss();
                }
            }, R.string.cancel, new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    if (mDeleteDialog != null)
                        mDeleteDialog.dismiss();

                    // Deletes first, then reloads, so the list reflects what is left in storage.
                    Tools.deleteVehicleLicenseInfoExcel(VehicleLicenseListsActivity.this);
                    getRecord();
                }
            }, R.string.sure);
        }

        else if (id == R.id.go_back_imageView) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
