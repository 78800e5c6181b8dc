/*
 * Bottom popup that lists saved bank cards for the payer to choose from, plus a final "pay with
 * new card" row. The constructor appends that final row as an empty BankCard, and every list check
 * treats position size-1 as that row. A tap on a card records selectedIndex and selectedCard. The
 * confirm button then posts message 1003 with the card to IPayPluginActivity.messageHandler. A tap
 * on the last row opens BindBankCardActivity instead. A long press on a card asks for confirmation
 * and unbinds it in an AsyncTask. On success it removes the card, sets cardUnbound so confirm no
 * longer sends a selection, and posts message 1004. Every close goes through dismiss, which
 * restores the host window's alpha.
 */
package com.soltador.ipaysdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soltador.ipaysdk.R;
import com.soltador.ipaysdk.activity.BindBankCardActivity;
import com.soltador.ipaysdk.activity.IPayPluginActivity;
import com.soltador.ipaysdk.api.PayApiClient;
import com.soltador.ipaysdk.model.ApiResponse;
import com.soltador.ipaysdk.model.BankCard;
import com.soltador.ipaysdk.model.BindCardRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡列表框
 */
public class BankCardBottomPopWin extends PopupWindow {

    /**
     * Used for inflating views, dialogs, toasts and starting activities. The separate activity
     * field is only used for its window in dismiss.
     */
    private Context context;
    /**
     * Card list that ends with the empty "new card" entry. It is the same list object the caller
     * passed in, so additions and removals here also change the caller's list.
     */
    private List<BankCard> cards;

    private View contentView;
    private ListView listView;
    private ImageView closeButton;
    private Button ensureButton;
    private TextView unbindTipView;

    private BankCardAdapter adapter;

    // 当前选中的银行卡
    private BankCard selectedCard;

    // 标识是否有银行卡被解绑
    private boolean cardUnbound;

    private Activity activity;
    /**
     * Passed unchanged to BindBankCardActivity under the key "BCReq" when the new-card row is
     * tapped.
     */
    private BindCardRequest bindRequest;



    public BankCardBottomPopWin(Context context, Activity activity, List<BankCard> cards, BindCardRequest bindRequest) {
        this.context = context;
        this.activity = activity;
        // A null list is replaced by an empty one. An empty list gets no "new card" entry, so the
        // popup then shows no rows.
        this.cards = cards == null ? new ArrayList<BankCard>() : cards;
        this.bindRequest = bindRequest;

        // 列表最后一项不是空卡时，追加一项作为【使用新卡支付】
        if(this.cards.size()-1 >= 0){
            // Adds the empty entry only if the last card has a card number. A list that already
            // ends in a blank card is not given a second one.
            if(!ValidationUtil.isBlank(this.cards.get(this.cards.size()-1).getCardno())){
                cards.add(new BankCard());
            }
        }

        contentView = LayoutInflater.from(this.context).inflate(R.layout.ipay_popuwin_bank_card, null);

        listView = (ListView) contentView.findViewById(R.id.popwin_lv_bank_card);
        closeButton = (ImageView) contentView.findViewById(R.id.popwin_iv_close);
        ensureButton = (Button) contentView.findViewById(R.id.popwin_bt_ensure);

        unbindTipView = (TextView) contentView.findViewById(R.id.tv_isshow_unbind_card);

        adapter = new BankCardAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BankCardItemClickListener());
        listView.setOnItemLongClickListener(new BankCardLongClickListener());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Sends a selection only if a card was tapped and nothing has been unbound in this popup.
        // The popup closes in every case.
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!cardUnbound){
                    if(null != selectedCard) {
                    	// 切换了银行卡 --> 选中了某张银行卡
                    	// 点击了确定按钮，通知主Activity使用新卡
                        Message msg = new Message();
                        Bundle data = new Bundle();
                        data.putSerializable("BankCard", selectedCard);
                        // Message code 1003 carries the chosen card under "BankCard". Nothing is
                        // sent if no card was tapped.
                        msg.what = 1003;
                        msg.setData(data);
                        
                        IPayPluginActivity.messageHandler.sendMessage(msg);
                        
                    }
                }
                dismiss();
            }
        });

        //控制背景透明
        this.setOutsideTouchable(false);
        this.setContentView(contentView);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        // A background drawable is set together with setFocusable(true). This lets the popup take
        // focus and be closed by the back key.
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

	/**
	 * 当选项为【使用新卡】的item不能被长按，其他item
	 * 1. 点击取消按钮，不处理
	 * 2. 点击确定按钮，执行解绑操作
	 */
    private class BankCardLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            // The last row is the "new card" entry and cannot be deleted. For that row the press
            // is still consumed without a dialog.
            if (position != cards.size() - 1) {
                new AlertDialog.Builder(context)
                        .setTitle(null)
                        .setMessage("确认删除该银行卡？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            	// The position is captured when the long press happens. The card
                            	// is looked up again only when confirm is pressed.
                            	unbindBankCard(cards.get(position));
                            }
                        })
                        .show();
            }
            // Returning true consumes the long press, so the item click listener does not also
            // fire for the same touch.
            return true;
        }
    }

    /**
     * 弹出框内部的银行卡列表
     * 最后一项为使用新卡支付，因此特殊处理
     * 被点击选中的item背景显示为灰色
     */
    private class BankCardAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public BankCardAdapter() {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The adapter re-checks the unbind hint every time the list asks for its count. A size
            // of 1 means only the "new card" entry is left, so the hint about deleting cards is
            // hidden.
            if(cards.size() == 1){
                unbindTipView.setVisibility(View.GONE);
            }else{
                unbindTipView.setVisibility(View.VISIBLE);
            }
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View childView = inflater.inflate(R.layout.ipay_item_lv_popwin_bank_card, null);

            ImageView imageView = (ImageView) childView.findViewById(R.id.item_lv_popwin_bank_card_iv);
            TextView textView = (TextView) childView.findViewById(R.id.item_lv_popwin_bank_card_tv);

            // The last position always shows the plus icon and the new-card text.
            // BankCardDisplayUtil is never called for the empty card.
            if(position == cards.size() - 1){
                imageView.setImageResource(R.drawable.ipay_icon_plus);
                textView.setText("使用新卡支付");
            }else{
                imageView.setImageResource(
                        BankCardDisplayUtil.buildDisplayInfo(cards.get(position)).getIconID());
                textView.setText(
                        BankCardDisplayUtil.buildDisplayInfo(cards.get(position)).getDesc());
            }

            // Gray background marks the tapped row. With the default of -1 no row is marked.
            if(position == selectedIndex){
                LinearLayout childLl = (LinearLayout)childView.findViewById(R.id.item_lv_popwin_bank_card_ll);
                childLl.setBackgroundColor(Color.parseColor("#E2E2E2"));
            }

            return childView;
        }
    }

    @Override
    public void dismiss() {
        // Resets the host window's alpha to 1.0, fully opaque, before closing. The close button,
        // the confirm button and the new-card row all end here.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1.0f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    /**
     * 当前选中的位置
     * > -1 被点击过
     * -1 默认状态，未选中任何项
     */
    private int selectedIndex = -1;

    /**
     * 银行卡列表框内银行卡的点击事件
     */
    private class BankCardItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For example, with two saved cards plus the new-card entry, size is 3 and position 2
            // is the new-card row.
            if(position == cards.size() - 1){
                // 使用新卡，最后一项
                boolean haveOldCard = cards.size() > 0;
                Intent intent = new Intent(context, BindBankCardActivity.class);
                // The flag "IW" is true whenever the list has any entry, which includes the
                // new-card entry itself.
                intent.putExtra("IW", haveOldCard);
                Bundle bundle = new Bundle();
                bundle.putSerializable("BCReq", bindRequest);
                intent.putExtras(bundle);
                context.startActivity(intent);

                BankCardBottomPopWin.this.dismiss();
            }else{
                selectedIndex = position;
                selectedCard = cards.get(position);
                // Invalidating makes the ListView rebuild every row, so the gray background moves
                // to the newly tapped position.
                adapter.notifyDataSetInvalidated();
            }
        }
    }

    /**
     * 执行银行卡的解绑操作
     *
     * 1. 完成解绑操作，标识有银行卡被解绑，此后点击确定按钮
     *    不再通知使用选中的银行卡
     * 
     * 2. 解绑操作及时通知界面调整
     */
    private void unbindBankCard(final BankCard card){
        AsyncTask<Void, Void, ApiResponse> task = new AsyncTask<Void, Void, ApiResponse>(){
            private ProgressDialog progressDialog;

            @Override
            protected void onPreExecute() {
                // Created on the UI thread before the network call. It is closed in onPostExecute
                // whether the call succeeds or fails.
                progressDialog = ProgressDialog.show(context, "", "请稍后，数据正在拼命加载中...");
            }

            @Override
            protected ApiResponse doInBackground(Void... params) {
                // Runs off the UI thread. The unbind is identified only by the card's id.
                return new PayApiClient().unbindCard(card.getId());
            }

            @Override
            protected void onPostExecute(ApiResponse response) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // The server message is shown for both success and failure.
                Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                if(response.isSuccess()){
                	// 标识当前银行卡被解绑
                    cardUnbound = true;
                    cards.remove(card);
                    // notifyDataSetChanged makes getCount run again, which re-checks the unbind
                    // hint once only the new-card entry remains.
                    adapter.notifyDataSetChanged();

                    Message msg = new Message();
                    // Message code 1004 carries a new, empty BindCardRequest under "BCReq".
                    msg.what = 1004;
                    Bundle data = new Bundle();
                    data.putSerializable("BCReq", new BindCardRequest());
                    msg.setData(data);
                    IPayPluginActivity.messageHandler.sendMessage(msg);
                }else{
                    DebugLog.log("BankCardBottomPopWin unbindBankCard()===" + response.getMessage());
                }
            }
        };
        if(task != null && task.getStatus() == AsyncTask.Status.RUNNING){
            task.cancel(true);
        }
        task.execute();
    }
}
