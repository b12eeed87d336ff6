/*
 * Shows the user's vouchers in a list. Construction inflates the layout, wires the back button,
 * and asks BPHttpAction.getVoucherDetail for the vouchers, handing it mHandler for the reply. The
 * handler parses the JSON reply on the main thread and stores the voucher count in preferences. It
 * then builds one string map per voucher and installs a MyAdapter over that list. The back button
 * returns to the previous account-center view and asks the view at index 0 to refresh its voucher
 * count.
 */
package com.bp.sdkplatform.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bp.sdkplatform.R;
import com.bp.sdkplatform.util.BPHttpAction;
import com.bp.sdkplatform.util.Log;
import com.bp.sdkplatform.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代金券页面
 *
 */
public class TYVoucherView extends RelativeLayout{
    private RelativeLayout mView;
    private Context mContext;
    private ListView mVoucherList;
    /**
     * Rows from the last successful reply, each map holding the keys description, expire_time and
     * money; null until a reply with result 0 arrives.
     */
    private List<Map<String, String>> mData;
    private ImageView mBackIv = null;
    private ImageView mEmptyView = null;
    private TextView mListEndTv = null;

    /**
     * Every constructor runs initView before initData, so the list and its end label exist before
     * any reply can reach mHandler.
     */
    public TYVoucherView(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
    }

    public TYVoucherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    public TYVoucherView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        // Passing this as root attaches the inflated layout to this view and returns this view
        // itself; ids are looked up by name through MResource rather than through R.
        mView = (RelativeLayout) LayoutInflater.from(mContext).inflate(com.bp.sdkplatform.util.MResource.findLayout(mContext, "ty_view_acc_manager_voucher"), this);

        mEmptyView = (ImageView) mView.findViewById(com.bp.sdkplatform.util.MResource.findViewId(mContext, "voucher_empty_view"));
        mListEndTv = (TextView) mView.findViewById(com.bp.sdkplatform.util.MResource.findViewId(mContext, "ty_acc_voucher_list_end_tv"));

        mBackIv = (ImageView) mView.findViewById(com.bp.sdkplatform.util.MResource.findViewId(mContext, "ty_iv_left_btn"));
        // The click casts the view at index 0 to TYAccManagerSmallView, so that slot must hold one
        // or the click throws ClassCastException.
        mBackIv.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                // 退回至账号中心首页
                TYAccManagerViewsHelper.showPrevious();
                TYAccManagerSmallView v1 = (TYAccManagerSmallView) TYAccManagerViewsHelper.getView(0);
                v1.refreshVoucherNum();
            }
        });

        mVoucherList = (ListView) mView.findViewById(com.bp.sdkplatform.util.MResource.findViewId(mContext, "ty_acc_voucher_list"));
        // Until an adapter with rows is set, which covers a pending request or a failed reply, the
        // ListView shows mEmptyView instead of rows.
        mVoucherList.setEmptyView(mEmptyView);
    }

    /**
     * mHandler is a field initializer, so it is already set when the constructor reaches this
     * call.
     */
    private void initData() {
        // 代金券信息
        BPHttpAction.getVoucherDetail(mHandler);
    }

    /**
     * 信息Handler
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Only message code 43 is handled and other codes are ignored. A reply whose result is not
        // 0 leaves the list as it was. A malformed reply, or a voucher missing one of the three
        // fields, throws JSONException, which drops the whole reply after printing the trace.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // 获取优惠券
            case 43: {
                String vouInfos = msg.obj.toString();
                Log.i("VoucherInfo", vouInfos);
                try {
                    JSONObject jsonObject = new JSONObject(vouInfos);
                    int result = jsonObject.getInt("result");

                    // 获取成功
                    if (result == 0) {
                        JSONArray jsonVoucherInfo = jsonObject.getJSONArray("list");
                        // The stored count is the raw list length, written before the entries are
                        // read, so it changes even if a later entry fails to parse and no adapter
                        // is set.
                        PrefUtil.setPref("voucher_num", jsonVoucherInfo.length());
                        mData = new ArrayList<Map<String, String>>();
                        Map<String, String> map;
                        // Each JSON entry becomes one map in server order; a list of three
                        // vouchers yields three maps.
                        for (int i = 0; i < jsonVoucherInfo.length(); i++) {
                            map = new HashMap<String, String>();
                            map.put("description", jsonVoucherInfo.getJSONObject(i).getString("description"));
                            map.put("expire_time", jsonVoucherInfo.getJSONObject(i).getString("expire_time"));
                            map.put("money", jsonVoucherInfo.getJSONObject(i).getString("money"));
                            mData.add(map);
                        }

                        // 显示代金券的listView底部
                        if (mData == null || mData.isEmpty()) {
                            // With no vouchers the end-of-list label is hidden, leaving only the
                            // empty view.
                            mListEndTv.setVisibility(View.GONE);
                        } else {
                            mListEndTv.setVisibility(View.VISIBLE);
                        }

                        // A new adapter replaces any earlier one, so a repeated reply rebuilds the
                        // list rather than appending to it.
                        MyAdapter myAdapter = new MyAdapter(mContext, mData);
                        mVoucherList.setAdapter(myAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Read-only adapter over the voucher maps; it shares the list object that the handler built.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<Map<String, String>> data) {
            mInflater = LayoutInflater.from(mContext);
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every row makes vouchers display-only: rows cannot be selected
            // or clicked.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows carry their ViewHolder in the tag, so findViewById runs only when a
            // row is first inflated; row ids come from R directly, unlike initView's name lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.ty_view_voucher_item, null);
                holder.voucherMoney = (TextView) convertView.findViewById(R.id.ty_voucher_item_money_value_tv);
                holder.voucherDescription = (TextView) convertView.findViewById(R.id.ty_voucher_item_usecase_tv);
                holder.voucherExpiration = (TextView) convertView.findViewById(R.id.ty_voucher_item_expiration_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.voucherMoney.setText(data.get(position).get("money"));
            holder.voucherDescription.setText(data.get(position).get("description"));
            // The expiry line is the fixed prefix plus the raw expire_time string, with no date
            // formatting.
            holder.voucherExpiration.setText("有效期至 " + data.get(position).get("expire_time"));

            return convertView;
        }

        /**
         * Holds the three text views of one row so getView can rebind a recycled row without
         * searching it again.
         */
        public final class ViewHolder {
            public TextView voucherMoney;
            public TextView voucherDescription;
            public TextView voucherExpiration;

        }
    }
}
