/*
 * Fetches a list of records through the LSYYLIST API and shows each one as a three-row list item
 * with a name, a person and a phone number. OnActCreate sends the request and shows a progress
 * dialog. onResponsed stores the returned list in mCheckLawerList, attaches a new adapter and
 * closes the dialog. The adapter reads that shared field directly. Tapping the name row opens
 * CheckLawerMapActivity with the record's location and contact data. Tapping the person or phone
 * row asks for confirmation in a dialog before starting an ACTION_CALL to the record's phone.
 */
package com.fenrerix.shenjian.convenice_service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrerix.shenjian.BaseActivity;
import com.fenrerix.shenjian.R;
import com.fenrerix.shenjian.net.util.Util;
import com.fenrerix.shenjian.protocol.ApiType;
import com.fenrerix.shenjian.protocol.Request;
import com.fenrerix.shenjian.protocol.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图列表
 */
public class CheckLawerActivity extends BaseActivity {

    /**
     * Rows shown by the adapter; onResponsed replaces it with the server list, and it starts empty
     * so getCount returns 0 before any data arrives.
     */
    private List<CheckLawerInfoBean> mCheckLawerList = new ArrayList<CheckLawerInfoBean>();
    private ListView titleListView;
    /**
     * Last LSYYLIST response; only its data list is used.
     */
    private CheckLawerBean mCheckLawer;
    private String mPhoneNubmer;


    @Override
    public int getLayout() {
        return R.layout.test_map_list;
    }

    @Override
    public void OnActCreate(Bundle savedInstanceState) {

        setTitle("辩护律师预约阅卷");
        setLeftLayoutBlack();

        // The request takes no parameters, so the full list is returned; the result comes back
        // through onResponsed.
        requestMapList();
        showProgressDialog("正在努力获取信息");

        // titleListView must be assigned before onResponsed runs, because onResponsed calls
        // setAdapter on it.
        initView();
    }

    private void initView() {
        titleListView = (ListView) findViewById(R.id.lv_map_list);
    }


    @Override
    public void OnViewClick(View v) {

    }


    /** 请求地图列表数据 */
    private void requestMapList() {
        RequestParams pm = new RequestParams();
        execApi(ApiType.LSYYLIST, pm);
    }

    @Override
    public void onResponsed(Request req) {
        // Other API responses are ignored, which leaves the list and progress dialog untouched.
        if (req.getApi() == ApiType.LSYYLIST) {
            mCheckLawer = (CheckLawerBean) req.getData();
            // The adapter reads this field on every call, so it must be replaced before the
            // adapter is set.
            mCheckLawerList = mCheckLawer.data;

            ProcuratorialMapTitleAdapter adapter = new ProcuratorialMapTitleAdapter();
            titleListView.setAdapter(adapter);
            disMissDialog();
        }
    }

    class ProcuratorialMapTitleAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return mCheckLawerList.size();
        }

        @Override
        public Object getItem(int position) {
            return mCheckLawerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just list positions, so they do not stay stable if the list changes.
            return position;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Declared final so the click listeners below can capture this row's record; listeners
            // are re-attached on every call, so a recycled view always acts on its current item.
            final  CheckLawerInfoBean infoName = mCheckLawerList.get(position);

            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflated without a parent, so the item layout's root layout parameters are not
                // applied from the ListView.
                convertView = inflater.inflate(R.layout.item_map_list_3line, null);
                viewHolder = new ViewHolder();
                viewHolder.ll_name = (LinearLayout) convertView.findViewById(R.id.ll_name);
                viewHolder.ll_user = (LinearLayout) convertView.findViewById(R.id.ll_user);
                viewHolder.ll_tel = (LinearLayout) convertView.findViewById(R.id.ll_tel);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.user = (TextView) convertView.findViewById(R.id.tv_user);
                viewHolder.tel = (TextView) convertView.findViewById(R.id.tv_tel);
                // The holder is kept in the view's tag so recycled rows skip the findViewById
                // lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.ll_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(CheckLawerActivity.this, CheckLawerMapActivity.class);

                    // The map screen receives the list position plus latitude, longitude, name,
                    // person, phone and address as separate extras.
                    intent.putExtra("position",position);
                    intent.putExtra("latitude",infoName.getLatitude());
                    intent.putExtra("longitude",infoName.getLongitude());
                    intent.putExtra("jcy_name",infoName.getJcyname());
                    intent.putExtra("jcy_tel",infoName.getPhone());
                    intent.putExtra("name",infoName.getName());
                    intent.putExtra("jcy_address",infoName.getAddress());

                    startActivity(intent);
                }
            });
            // A null name selects fixed texts for all three rows; the call dialogs still use
            // getPhone, so they can show a different number from the row.
            if (infoName.getJcyname() == null){
                viewHolder.name.setText("沈阳市人民检察院");
                viewHolder.user.setText("张三");
                viewHolder.tel.setText("12345678");
            }else {
                viewHolder.name.setText(infoName.getJcyname());
                viewHolder.user.setText(infoName.getName());
                viewHolder.tel.setText(infoName.getPhone());
            }

            viewHolder.ll_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The confirm view look_tv dials the record's phone and cancel_tv only closes
                    // the dialog; both close the shared Util.dialog. The trailing +"" turns the
                    // phone value into a String, so a null phone is shown as "null".
                    Util.createBigDialog("是否拨打电话:", "确认",
                            CheckLawerActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.look_tv:
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + infoName.getPhone()));
                                            startActivity(intent);
                                            Util.dialog.dismiss();
                                            break;

                                        case R.id.cancel_tv:
                                            Util.dialog.dismiss();
                                            break;
                                    }
                                }
                            },infoName.getPhone()+"");

                }
            });

            // Same confirm-and-call flow as the person row, so both rows dial the same number.
            viewHolder.ll_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Util.createBigDialog("是否拨打电话:", "确认",
                            CheckLawerActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.look_tv:
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_CALL);
                                            intent.setData(Uri.parse("tel:" + infoName.getPhone()));
                                            startActivity(intent);
                                            Util.dialog.dismiss();
                                            break;

                                        case R.id.cancel_tv:
                                            Util.dialog.dismiss();
                                            break;
                                    }
                                }
                            },infoName.getPhone()+"");

                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout ll_name,ll_user,ll_tel;
            TextView name,user,tel;
        }
    }
    /**
     * Dialog handler that dials mPhoneNubmer on look_tv; either button closes the shared
     * Util.dialog.
     */
    View.OnClickListener dialogLisntener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.look_tv:
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + mPhoneNubmer));
                    startActivity(intent);
                    Util.dialog.dismiss();

                    break;

                case R.id.cancel_tv:
                    Util.dialog.dismiss();
                    break;
            }
        }
    };


}
