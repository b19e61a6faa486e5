/*
 * Runs a recharge screen where the user picks a preset amount from a grid or types one, picks a
 * payment method from a list, and taps OK to request a payment order from the server, which is
 * then handed to the WeChat or Alipay SDK. initData fills payType before initListVieww builds both
 * lists. onClick then reads the amount from etMoney and the checked row from listText. Selection
 * lives on the model objects (isChecked), and each adapter redraws from those flags after
 * notifyDataSetChanged. Preset taps only write into etMoney, so the amount sent is whatever the
 * field holds when OK is tapped.
 */
package com.valnedor.customer.Interface.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.valnedor.customer.Interface.base.DataCallback;
import com.valnedor.customer.Interface.base.PathRouter;
import com.valnedor.customer.R;
import com.valnedor.customer.helper.ActivityInitHelper2;
import com.valnedor.customer.hxim.section.base.HXBaseActivity;
import com.valnedor.customer.ui.dialog.PhoneDialog;
import com.valnedor.customer.ui.mvvm.api.bean.BaseBean;
import com.valnedor.customer.ui.mvvm.api.bean.PayBean;
import com.valnedor.liblibrary.anotate.BindAction;
import com.valnedor.liblibrary.anotate.BindActivityInit;
import com.valnedor.liblibrary.anotate.BindLayout;
import com.valnedor.liblibrary.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.lib.pay.WxPay;
import com.lib.pay.WxPayCallback;
import com.lib.pay.alipay.AliPay;
import com.lib.pay.um.MobclickHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@BindAction(actionTitle = R.string.work_string_cashier, actionBackImage = R.mipmap.ic_work_black_back, actionNead = true)
@BindLayout(R.layout.work_activity_money_cz2)
@BindActivityInit(ActivityInitHelper2.class)
public class MoneyCzActivity extends HXBaseActivity {

    private ListView listView;
    private MyAdapter adapter;
    /**
     * Payment-method rows, shared by reference with MyAdapter and read by onClick. After any list
     * tap, exactly one row has isChecked set.
     */
    private List<ListBean> listText;
    private int account;

    private EditText etMoney;

    private TextView tvPhone;
    /**
     * Created once in initView and reused for every tvPhone tap.
     */
    private PhoneDialog mPhoneDialog;

    @Override
    protected void initView() {
        super.initView();
        etMoney = findViewById(R.id.etMoney);
        tvPhone = findViewById(R.id.tvPhone);

        mPhoneDialog = new PhoneDialog(this);
        // 页面埋点
        MobclickHelper.onEvent(this, "page_charge");
    }

    @Override
    protected void initClick() {
        super.initClick();
        setOnClickListener(R.id.tvOk);
        setOnClickListener(R.id.tvPhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvOk:
                // 按钮埋点
                MobclickHelper.onEvent(this, "btn_charge");
                // Read at click time, so a typed value and a value filled in from a preset tap are
                // handled the same way.
                String money = etMoney.getText().toString().trim();
                try {
                    // Converts yuan to fen, so "12.5" becomes 12.5 * 100 = 1250. The int cast
                    // truncates any fraction left after the multiplication. Empty or non-numeric
                    // text throws here and lands in the catch below.
                    int moneyInt = (int) (Double.valueOf(money) * 100);
                    // Every checked row starts a request. Because the list click handler clears
                    // all flags before setting one, at most one row is checked.
                    for (ListBean b : listText) {
                        if (b.isChecked) {
                            int payType = -1;
                            // Maps the row's string id to a numeric route. Any id outside "0" to
                            // "3" leaves -1.
                            switch (b.id) {
                                case "0":
                                    payType = 0;
                                    break;
                                case "1":
                                    payType = 1;
                                    break;
                                case "2":
                                    payType = 2;
                                    break;
                                case "3":
                                    payType = 3;
                                    break;
                            }
                            // Type 0 goes to WeChat, and types 1 and 2 go to Alipay. Type 3 and -1
                            // match no case, so no request is made.
                            switch (payType) {
                                case 0:
                                    // Only the second argument, the text as typed, ends up in the
                                    // request body.
                                    wxPay(String.valueOf(moneyInt), money);
                                    break;
                                case 1:
                                case 2:
                                    aliPay(String.valueOf(moneyInt), money);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    ToastUtils.showShortToast("金额格式错误");
                }
                break;
            case R.id.tvPhone:
                mPhoneDialog.show();
                break;
        }
    }

    /**
     * Posts srcFee (the text the user typed, e.g. "12.5") to the Alipay recharge path. When the
     * response carries an order string, it passes that string to the Alipay SDK and shows a long
     * toast for success or failure.
     */
    private void aliPay(String fee, String money) {
        // Double-brace initialisation creates an anonymous JSONObject subclass whose instance
        // initialiser fills the body.
        req(PathRouter.pay_account_aliRecharge, new JSONObject() {{
            put("srcFee", money);
        }}, null, PayBean.class, new DataCallback<PayBean>() {
            @Override
            public void data(PayBean bean) {
                super.data(bean);
                if (bean != null) {
                    // If the server returns no order string, the SDK is never opened and the user
                    // gets no message.
                    if (bean.appPayData.orderStr != null) {
                        AliPay.get().pay(MoneyCzActivity.this, bean.appPayData.orderStr, new WxPayCallback() {
                            @Override
                            public void paySuccess() {
                                ToastUtils.showLongToast("支付成功!");
                            }

                            @Override
                            public void payErre() {
                                ToastUtils.showLongToast("支付失败!");
                            }
                        });
                    }
                }
            }

            // Only delegates to the base callback. Error handling for this request is whatever
            // DataCallback does by default.
            @Override
            public void basebean(BaseBean b) {
                super.basebean(b);
            }
        });
    }

    /**
     * Sends the same srcFee body to the WeChat recharge path. It copies the signed fields from
     * appPayData into the parameter map that WxPay expects, then shows a short toast for the
     * outcome.
     */
    private void wxPay(String fee, String money) {
        req(PathRouter.pay_account_wxRecharge, new JSONObject() {{
            put("srcFee", money);
        }}, null, PayBean.class, new DataCallback<PayBean>() {
            @Override
            public void data(PayBean b) {
                super.data(b);
                if (b != null) {
                    PayBean.AppPayDataDTO wxPayBean = b.appPayData;
                    Map<String, String> maps = new HashMap<>();
                    maps.put("appid", wxPayBean.appid);
                    maps.put("noncestr", wxPayBean.noncestr);
                    maps.put("outTradeNo", wxPayBean.outTradeNo);
                    // The map key is "package", but the field is packageX because package is a
                    // reserved word in Java.
                    maps.put("package", wxPayBean.packageX);
                    maps.put("partnerid", wxPayBean.partnerid);
                    maps.put("sign", wxPayBean.sign);
                    maps.put("timestamp", wxPayBean.timestamp);
                    maps.put("prepayid", wxPayBean.prepayid);
                    WxPay.get().pay(MoneyCzActivity.this, maps, new WxPayCallback() {
                        @Override
                        public void paySuccess() {
                            ToastUtils.showShortToast("支付成功");
                        }

                        @Override
                        public void payErre() {
                            ToastUtils.showShortToast("支付失败");
                        }
                    });
                }
            }

            @Override
            public void basebean(BaseBean b) {
                super.basebean(b);
            }
        });
    }

    /**
     * String codes of the offered payment methods. initData fills this list before initListVieww
     * reads it, and initListVieww only turns code "1" into a row.
     */
    private List<String> payType = new ArrayList<>();


    @Override
    protected void initData() {
        super.initData();
        // The list must be filled before initListVieww runs, because that method loops over it to
        // build listText.
        payType.add("0");
        payType.add("1");
        payType.add("2");
        initListVieww();
    }

    private void initListVieww() {
        RecyclerView recyclerView = findViewById(R.id.rcl_list);
        // Three columns, so the six presets lay out as two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The label is what the grid shows, and number is the yuan value copied into etMoney.
        fruitList.add(new Fruit(false, "100元", 100));
        fruitList.add(new Fruit(false, "300元", 300));
        fruitList.add(new Fruit(false, "500元", 500));
        fruitList.add(new Fruit(false, "1000元", 1000));
        fruitList.add(new Fruit(false, "5000元", 5000));
        fruitList.add(new Fruit(false, "10000元", 10000));
        FruitAdapter fruitAdapter = new FruitAdapter(fruitList);
        recyclerView.setAdapter(fruitAdapter);

        // Single selection: clear every flag, mark the tapped item, redraw, then copy its number
        // into the field with the cursor at the end. For example, tapping position 3 writes
        // "1000".
        fruitAdapter.setOnItemClickListener(new FruitAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                for (Fruit i : fruitList) {
                    i.isChecked = false;

                }
                fruitList.get(position).isChecked = true;
                fruitAdapter.notifyDataSetChanged();
                etMoney.setText("" + fruitList.get(position).number);
                etMoney.setSelection(etMoney.getText().length());
            }
        });


        listView = findViewById(R.id.lv_text_view);
        listText = new ArrayList<>();
        // Only code "1" adds a row. That gives one preselected row with id "0", which onClick
        // routes to wxPay. Codes "0" and "2" add nothing.
        for (int i = 0; i < payType.size(); i++) {
            switch (payType.get(i)) {
                case "1":
                    listText.add(new ListBean(true, "0", "微信支付", R.mipmap.ic_pay_type_wx));
                    break;
            }
        }
        // The adapter holds the same list object, so flag changes made in the click handler show
        // after notifyDataSetChanged.
        adapter = new MyAdapter(listText, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 首先，把所有的数据item都变为false
                for (ListBean b : listText) {
                    b.isChecked = false;
                }
                // 再把被点击的item变为true
                // 这时在getView里，只有被点击的item是true
                // 其他的item都是false
                listText.get(position).isChecked = true;
                // 刷新适配器
                adapter.notifyDataSetChanged();
            }
        });
    }

    private List<Fruit> fruitList = new ArrayList<>();

    /**
     * Grid adapter over the same list object as fruitList. It draws each preset and reports taps
     * by position through OnItemClickListener.
     */
    static class FruitAdapter
            extends RecyclerView.Adapter<FruitAdapter.ViewHolder> {

        private List<Fruit> mFruitList;

        static interface OnItemClickListener {
            void OnClick(int position);
        }

        /**
         * Called on every item tap. The activity sets it right after setAdapter, before any tap
         * can happen.
         */
        private OnItemClickListener myClickListener;

        static class ViewHolder extends RecyclerView.ViewHolder {
            ImageView fruitImage;

            TextView fruitName;
            RelativeLayout rcl;

            public ViewHolder(View view) {
                super(view);

                fruitName = view.findViewById(R.id.fruitname);
                rcl = view.findViewById(R.id.rcl);
            }
        }

        public FruitAdapter(List<Fruit> fruitList) {
            mFruitList = fruitList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_cz_rclfruit_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            Fruit fruit = mFruitList.get(position);
            holder.fruitName.setText(fruit.fruitname);
            // The position captured at bind time is the index passed on. The preset list never
            // changes size after setup.
            holder.itemView.setOnClickListener(v -> myClickListener.OnClick(position));
            // Both branches set the colour and background, so a recycled holder never keeps the
            // look of its previous item.
            if (fruit.isChecked) {
                holder.fruitName.setTextColor(Color.parseColor("#00A7DC"));
                holder.rcl.setBackgroundResource(R.drawable.cz_rcl_bgto);
            } else {
                holder.fruitName.setTextColor(Color.parseColor("#333333"));
                holder.rcl.setBackgroundResource(R.drawable.cz_rcl_bg);
            }

        }

        @Override
        public int getItemCount() {
            return mFruitList.size();
        }

        public void setOnItemClickListener(OnItemClickListener myClickListener) {
            this.myClickListener = myClickListener;
        }
    }


    /**
     * 定义自己的适配器
     */
    class MyAdapter extends BaseAdapter {
        /**
         * Same list object as the activity's listText. The adapter only reads names, icons and
         * flags from it.
         */
        private List<ListBean> listText;
        private Context context;
        private Map<Integer, Boolean> map = new HashMap<>();

        public MyAdapter(List<ListBean> listText, Context context) {
            this.listText = listText;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listText.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are read straight from listText by position, so getItem and getItemId are not
            // used for lookups.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            // A row is inflated only when there is no view to reuse. Every child is set below, so
            // reused rows never show stale text or icons.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.work_activity_money_cz_listitem, null);
            }
            TextView textView = convertView.findViewById(R.id.tv_pay);
            ImageView iamge = convertView.findViewById(R.id.iv_icon);
            ImageView imagecb = convertView.findViewById(R.id.is_ckb);

            textView.setText(listText.get(position).name);
            Glide.with(context)
                    .asBitmap()
                    .load(listText.get(position).icon)
                    .into(iamge);
            // The check icon is chosen from isChecked, which the list click handler keeps to a
            // single true row.
            if (listText.get(position).isChecked) {
                Glide.with(context)
                        .asBitmap()
                        .load(R.mipmap.ic_work_pay_type_select)
                        .into(imagecb);
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(R.mipmap.ic_work_pay_type_onselect)
                        .into(imagecb);

            }
            return convertView;
        }

    }

    /**
     * 模型类
     */
    class ListBean {
        public boolean isChecked;
        /**
         * String code that onClick maps to a payment route: "0" is WeChat, "1" and "2" are Alipay.
         */
        public String id;
        public String name;
        public Integer icon;

        public ListBean(boolean isChecked, String id, String name, Integer icon) {
            this.isChecked = isChecked;
            this.id = id;
            this.name = name;
            this.icon = icon;
        }
    }

    /**
     * 模型类
     */
    class Fruit {
        public boolean isChecked;
        public String fruitname;
        /**
         * Amount in yuan, written as text into etMoney when the preset is tapped.
         */
        public int number;

        public Fruit(boolean isChecked, String fruitname, int number) {
            this.isChecked = isChecked;
            this.fruitname = fruitname;
            this.number = number;
        }
    }


}
