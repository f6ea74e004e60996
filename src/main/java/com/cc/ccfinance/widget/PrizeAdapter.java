/*
 * Shows a grid or list of prize items from DuibaItemBean data and turns a tap into a prize page. A
 * tap stores the item's url in currentUrl and starts PrizeAddressTask. The task posts a signed
 * request, built by PrizeParamsFiller from that url and the session id, and parses the reply into
 * a DuibaResultBean. On errcode 0 it opens CreditActivity at the returned address and installs a
 * PrizeShareBridge, so share requests from that page come back through this adapter's context. Any
 * other reply, or no reply, shows a toast.
 */
package com.cc.ccfinance.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.ccfinance.R;
import com.cc.ccfinance.asynctask.CommonAsyncTask;
import com.cc.ccfinance.entity.DuibaItemBean;
import com.cc.ccfinance.entity.DuibaResultBean;
import com.cc.ccfinance.ui.CCApp;
import com.cc.ccfinance.ui.account.CreditActivity;
import com.cc.ccfinance.utils.ApiParams;
import com.cc.ccfinance.utils.AppLogger;
import com.cc.ccfinance.utils.ImageUtils;
import com.cc.ccfinance.utils.JsonUtils;
import com.cc.ccfinance.utils.NetUtils;
import com.cc.ccfinance.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class PrizeAdapter extends RecyclerView.Adapter {

    Context context;
    /**
     * Url of the most recently tapped item. onClick sets it before the task starts, and
     * PrizeParamsFiller reads it when the request is built.
     */
    String currentUrl;
    private List<DuibaItemBean> items;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PrizeViewHolder)holder, position);
    }

    public PrizeAdapter(Context context, List<DuibaItemBean> items) {
        this.items = items;
        this.context = context;
    }

    public PrizeViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.integral_item_layout, parent, false);
        return new PrizeViewHolder(view);
    }

    public void bindHolder(PrizeViewHolder holder, int position) {
        DuibaItemBean bean = items.get(position);
        // The holder keeps the bean so its click handler reads the item that is currently bound,
        // not the one it was created for.
        holder.bean = bean;
        holder.nameText.setText(bean.getName());
        holder.integralText.setText(bean.getIntegral());
        ImageUtils.loadImage(context, holder.image, bean.getImageurl(), R.color.translucent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void openCreditPage(String url) {
        if (url != null) {
            Intent intent = new Intent();
            intent.setClass(context, CreditActivity.class);
            intent.putExtra("navColor", "#ffffff");
            intent.putExtra("titleColor", "#000000");
            intent.putExtra("url", url);
            context.startActivity(intent);

            // Stored in a static field of CreditActivity, so each page opened replaces the
            // previous bridge. This only happens when a non-null address was returned.
            CreditActivity.shareBridge = new PrizeShareBridge(this);
        }
    }

    class PrizeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        LinearLayout itemLayout;
        ImageView image;
        TextView nameText;
        TextView integralText;
        DuibaItemBean bean;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.duiba_item_layout);
            image = (ImageView)itemView.findViewById(R.id.duiba_imageview);
            nameText = (TextView)itemView.findViewById(R.id.name_textview);
            integralText = (TextView)itemView.findViewById(R.id.integral_textview);
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            currentUrl = bean.getUrl();
            // The task shows a progress dialog that the user can cancel, using the loading
            // message.
            new PrizeAddressTask(context, true, true, R.string.string_loading_hard).execute(new Void[0]);
        }
    }

    class PrizeAddressTask extends CommonAsyncTask {
        // Enclosing adapter, read by PrizeParamsFiller
        final PrizeAdapter adapter = PrizeAdapter.this;

        @Override
        public int extractErrcode(Object resultBean) {
            // Bridges the raw base-class signature to the typed overload. A result that is not a
            // DuibaResultBean throws ClassCastException.
            return extractErrcode((DuibaResultBean) resultBean);
        }

        public int extractErrcode(DuibaResultBean resultBean) {
            return resultBean.getErrcode();
        }

        protected DuibaResultBean fetchAddress(Void... params) {
            // The filler adds sessionid and url to the map before it is signed under the standard
            // scheme.
            HashMap<String, String> dataMap = ApiParams.buildSignedParams(ApiParams.SignType.STANDARD, "c9_api_get_duiba_prize_addr", new PrizeParamsFiller(this));

            DuibaResultBean resultBean = null;
            try {
                String result = NetUtils.postHttps(CCApp.apiBaseUrl + "c9_api_get_duiba_prize_addr", dataMap,
                        "utf-8");
                // A network or parse exception is caught and leaves resultBean null, which
                // handleResult reports as a failed link.
                resultBean = JsonUtils.parseJson(result,
                        DuibaResultBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.print("请求失败");
            }

            return resultBean;
        }


        protected void handleResult(DuibaResultBean resultBean) {
            // The base post-execute handling runs before the result is inspected, with the same
            // result object.
            super.onPostExecute(resultBean);

            if (resultBean != null) {
                // Only errcode 0 opens the page. Any other code shows the server's err text
                // instead.
                if (resultBean.getErrcode() == 0) {
                    openCreditPage(resultBean.getAddr());

                } else {
                    ToastUtil.show(resultBean.getErr());
                }
            } else {

                ToastUtil.show("链接获取失败,请重试");
            }

        }

        /**
         * The framework methods delegate to the typed fetchAddress and handleResult, so the real
         * work stays in the typed methods.
         */
        @Override
        protected Object doInBackground(Object[] objs) { return fetchAddress();  }
        @Override
        protected void onPostExecute(Object arg0) { handleResult((DuibaResultBean) arg0); }

        public PrizeAddressTask(Context context, boolean progressDialog, boolean canCancel, int message) {
            super(context, progressDialog, canCancel, message);
        }
    }
}
