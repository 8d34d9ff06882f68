/*
 * Shows the stored shopping cart as a checkable list, keeps a running score total for the selected
 * items, and redeems them for points. The field cartItemList is shared by the adapter, the click
 * listeners, the delete dialog and the background exchange task, and iNeedScore is kept equal to
 * the sum of score times quantity of the selected items. Redeeming runs from the exchange button
 * through a password check via LoginService and loginHandler if the user is not
 * password-authenticated, then exchangeCart. Next comes either the address dialog or a direct
 * submit, and finally ExchangeCartService, which clears the redeemed items on success.
 */
package com.gd.ctvip.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gd.ctvip.constant.LoginStatus;
import com.gd.ctvip.constant.OperationCode;
import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.CartItem;
import com.gd.ctvip.model.User;
import com.gd.ctvip.service.GiftService;
import com.gd.ctvip.service.LoginService;
import com.gd.ctvip.ui.frame.ActionBar;
import com.gd.ctvip.ui.frame.CommonBaseActivity;
import com.gd.ctvip.ui.frame.CustomToast;
import com.gd.ctvip.ui.frame.HomeAction;
import com.gd.ctvip.ui.frame.ViewHolder;
import com.gd.ctvip.util.CartItemUtil;
import com.gd.ctvip.util.LoginUtil;
import com.gd.ctvip.util.T;
import com.gd.ctvip.util.UserConstant;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ShoppingCartActivity extends CommonBaseActivity implements View.OnClickListener
{

    ShopCartAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView; the platform rejects window
        // features requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopping_cart);
        userConstant = (UserConstant) getApplication();
        actionBar = (ActionBar) findViewById(R.id.actionbar);
        actionBar.setHomeAction(new HomeAction(this));
        actionBar.setTitle("我的购物车");
        actionBar.addAction(new OrderListAction());
        init();
    }

    private void init()
    {
        cartListView = (ListView) findViewById(R.id.shoppingcart_cart_listView);
        cartListView.setOnItemClickListener(new CartOnItemClickListener());
        cartListView.setOnItemLongClickListener(new CartOnItemLongClickListener());

        // mRemCountTv doubles as data: onResume parses its text back into the balance used for the
        // shortfall warning.
        mNeedCountTv = (TextView) findViewById(R.id.shoppingcart_need_count);
        mRemCountTv = (TextView) findViewById(R.id.shopping_cart_rem_count);
        mShoppingCartReturnTv = (TextView) findViewById(R.id.shopping_cart_returnTv);
        mShoppingCartReturnTv.setOnClickListener(this);
        mShoppingCartExchangeTv = (TextView) findViewById(R.id.shopping_cart_exchangeTv);
        mShoppingCartExchangeTv.setOnClickListener(this);
        // With no current user the balance text is empty, which onResume then parses as 0.
        mRemCountTv.setText(userConstant.getCurrentUser() == null ? "" : T.stringValue(
                userConstant.getCurrentUser().getUsableScore(), ""));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
        // A new adapter is set on each resume, and the cart is reloaded from storage, so changes
        // made on other screens show up when returning here.
        mAdapter = new ShopCartAdapter(this);
        cartListView.setAdapter(mAdapter);
        cartItemList = CartItemUtil.getCartItem(this);
        // An empty or missing cart returns before the total, list visibility and balance check are
        // updated.
        if (cartItemList == null || cartItemList.size() <= 0)
        {
            return;
        }

        // Recomputes the total from scratch over the selected items only; for example, a selected
        // item of score 200 with quantity 3 plus an unselected item of score 50 gives 600.
        iNeedScore = 0;
        for (CartItem ci : cartItemList)
        {
            if (ci.isSelected())
            {
                iNeedScore += ci.getScore() * ci.getNum();
            }
        }
        cartListView.setVisibility(View.VISIBLE);

        mNeedCountTv.setText(String.valueOf(iNeedScore));
        // Unparseable balance text falls back to 0, so any positive total then triggers the
        // warning.
        int tempTotalScore = T.intValue(mRemCountTv.getText().toString(), 0);
        if (tempTotalScore < iNeedScore)
        {
            mNeedCountTv.setTextColor(Color.parseColor("#8FFF0000"));
            Toast.makeText(this, "您的积分不够啦，\n请减少兑换物品！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Receives the result of LoginService started from the password dialog: what 0 carries a map
     * with the failure text, and what 1 carries the verified User. The progress dialog is
     * dismissed first in both cases.
     */
    Handler loginHandler = new Handler(){  
        @Override  
        public void handleMessage(Message msg) {   
            if(p_dialog.isShowing()){
                p_dialog.dismiss();
            }
            switch(msg.what){  
                case 0:
                        String result = (String) ((Map<String, Object>) msg.obj).get("ResultInfo");
                    if(T.isBlank(result)){
                        // Falls back to a generic verification-failed message when the service
                        // gave no text.
                        result = "验证失败";
                    }
                    CustomToast.showText(ShoppingCartActivity.this, result, Toast.LENGTH_SHORT);
                    break;  
                case 1:
                    if(verifyPwdDialog.isShowing()){
                        verifyPwdDialog.dismiss();
                    }
                    //验证成功后更新并保存用户信息
                    User user = (User) msg.obj;
                    // Only the authentication type and session id are copied from the returned
                    // user onto the existing current user, so all other profile data such as the
                    // score is kept.
                    User preUser = userConstant.getCurrentUser();
                    preUser.setAuthenType(user.getAuthenType());
                    preUser.setSeesId(user.getSeesId());
                    userConstant.setUser(preUser);
                    userConstant.setLogin(true);
                    
                    LoginUtil.saveUserInfo(ShoppingCartActivity.this, preUser);
                    
                    // The exchange continues automatically only if the user is now
                    // password-authenticated; otherwise the user stays here with no further
                    // prompt.
                    if(preUser.getAuthenType() == LoginStatus.PASSWORD_LOGIN){
                        exchangeCart();
                    }
                    break;
                }
        }  
    };  
    
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.common_verifypwd_sure:       //验证确定
                pwd = pwdEt.getText().toString().trim();
                // Only a trimmed password of exactly six characters starts verification; the
                // result comes back through loginHandler.
                if(pwd.length() == 6){
                    User user = userConstant.getCurrentUser();
                    p_dialog = ProgressDialog.show(this, "请等待", "正在验证...",true);
                    LoginService loginService = new LoginService(user.getMdn(), pwd, user.getLatId(), loginHandler, this, true);
                    // The login call runs on a separate thread so the UI thread stays responsive
                    // while the progress dialog is shown.
                    Thread t = new Thread(loginService);
                    t.start();
                }else{
                    Toast.makeText(this, "请输入正确的客户密码", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.shopping_cart_returnTv:
                finish();
                break;
            case R.id.shopping_cart_exchangeTv:
                // 弹出对话框，输入收货地址
                if (userConstant.isLogin() && userConstant.getCurrentUser() != null)
                {
                    // Users already authenticated by password go straight to exchangeCart; others
                    // must confirm their password first.
                    if(userConstant.getCurrentUser().getAuthenType() == LoginStatus.PASSWORD_LOGIN){
                        exchangeCart();
                    }else{
                        showVerifyPwdDialog(this);
                    }
                } else
                {
                    Toast.makeText(ShoppingCartActivity.this, "请先登录！", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.cart_submit_sure:
                address = dAddrEt.getText().toString();
                phone = dPhoneEt.getText().toString();
                receiver = dReceiverEt.getText().toString();
                // Validation checks all three fields and joins the messages with commas, so one
                // toast lists every missing entry. Because requestFocus runs for each empty field
                // in turn, focus ends on the last one checked; for example, with receiver and
                // address empty, the tip lists both and focus lands on the address field.
                boolean exchange = true;
                StringBuffer sb = new StringBuffer();
                if (TextUtils.isEmpty(receiver))
                {
                    sb.append("请输入联系人");
                    dReceiverEt.requestFocus();
                    exchange = false;
                }
                if (TextUtils.isEmpty(phone))
                {
                    if (!T.isBlank(sb.toString()))
                    {
                        sb.append(", ");
                    }
                    sb.append("请输入联系电话");
                    dPhoneEt.requestFocus();
                    exchange = false;
                }
                if (TextUtils.isEmpty(address))
                {
                    if (!T.isBlank(sb.toString()))
                    {
                        sb.append(", ");
                    }
                    sb.append("请输入配送地址");
                    dAddrEt.requestFocus();
                    exchange = false;
                }
                // The fields address, phone and receiver are set before this call because
                // ExchangeCartService reads them from the activity when it runs.
                exchangeCartItemList(exchange, sb.toString());
                break;
            case R.id.cart_submit_cancel:
                dialog.dismiss();
                break;

            default:
                break;
        }
    }
    
    /**
     * Builds a new password dialog on every call and registers this activity as the confirm
     * handler, so the click arrives in onClick under the confirm button's id.
     */
    public void showVerifyPwdDialog(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.common_verifypwd_dialog, null);
        verifyPwdDialog = new Dialog(context, R.style.loginDialogStyle);
        verifyPwdDialog.setContentView(dialogView);
        verifyPwdDialog.setCanceledOnTouchOutside(true);
        verifyPwdDialog.setCancelable(true); // 可以用“返回键”取消
        // 获取对话框中布局
        pwdEt = (EditText) dialogView.findViewById(R.id.common_verifypwd_password);
        verifyBt = (Button) dialogView.findViewById(R.id.common_verifypwd_sure);
        verifyBt.setOnClickListener(this);
        
        verifyPwdDialog.show();
    }
    

    /**
     * Prefills the delivery form from the current user and from the address last saved under the
     * key built from the user's mdn in the "ctvip" preferences, which exchangeCartItemList writes
     * on submit.
     */
    private void showSubmitAddrDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.shopping_cart_dialog, null);
        dialog = new Dialog(this, R.style.loginDialogStyle);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);

        dReceiverEt = (EditText) dialogView.findViewById(R.id.shopping_cart_dialog_receiver);
        dPhoneEt = (EditText) dialogView.findViewById(R.id.shopping_cart_dialog_phone);
        dAddrEt = (EditText) dialogView.findViewById(R.id.shopping_cart_dialog_addr);
        User user = userConstant.getCurrentUser();
        if (user != null)
        {
            dReceiverEt.setText(user.getUsername());
            dPhoneEt.setText(user.getMdn());
            SharedPreferences share = getSharedPreferences("ctvip", Context.MODE_PRIVATE);
            address = share.getString("expressAddress_" + user.getMdn(), "");
            dAddrEt.setText(address);
        }
        submitCancelBt = (Button) dialogView.findViewById(R.id.cart_submit_cancel);
        submitCancelBt.setOnClickListener(this);
        submitSureBt = (Button) dialogView.findViewById(R.id.cart_submit_sure);
        submitSureBt.setOnClickListener(this);
        dialog.show();
    }

    /**
     * With exchange true, a non-blank address is saved for next time, and then the exchange starts
     * with a progress dialog. With exchange false, only the non-blank tip text is shown; null or
     * blank tips show nothing.
     */
    private final void exchangeCartItemList(boolean exchange, String tips)
    {
        if (exchange)
        {
            if (!T.isBlank(address))
            {
                // The address dialog is dismissed only on this path; on the direct path with no
                // address dialog this branch is normally skipped.
                dialog.dismiss();
                SharedPreferences sharedPreferences = getSharedPreferences("ctvip", Context.MODE_PRIVATE); // 私有数据
                SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                User user = userConstant.getCurrentUser();
                editor.putString("expressAddress_" + user.getMdn(), address);
                editor.commit();// 提交修改
            }
            p_dialog = ProgressDialog.show(this, "请等待", "正在为您进行积分兑换...", true);
            ExchangeCartService exchangeCartService = new ExchangeCartService(this);
            exchangeCartService.execute(OperationCode.EXCHANGE_GIFT);
        } else if (!T.isBlank(tips))
        {

            CustomToast.showText(this, tips, Toast.LENGTH_SHORT);
        }

    }

    /**
     * Runs the gift exchange off the UI thread via execute, doInBackground and onPostExecute,
     * using the activity's cart list and delivery fields.
     */
    private class ExchangeCartService extends GiftService
    {

        public ExchangeCartService(Context cx)
        {
            super(cx);
        }

        @Override
        protected Map<String, Object> doInBackground(Object... params)
        {
            // An unrecognised operation code returns this empty map, which onPostExecute treats as
            // a failure because it has no ResultType.
            Map<String, Object> map = new HashMap<String, Object>(2);
            switch ((Integer) params[0])
            {
                case OperationCode.EXCHANGE_GIFT:
                    User user = userConstant.getCurrentUser();
                    map = exchangeGift(user, cartItemList, address, phone, receiver);
                    break;
                default:
                    break;
            }
            return map;
        }

        @Override
        protected void onPostExecute(Map<String, Object> map)
        {
            if (p_dialog != null && p_dialog.isShowing())
            {
                p_dialog.dismiss();
            }
            // Success is a case-insensitive match of ResultType against the SUCCEEDED code turned
            // into a string.
            if (map != null && ((String) map.get("ResultType")).equalsIgnoreCase(String.valueOf(SunGoalResultCode.SUCCEEDED)))
            {
                // Reloads the cart from storage and removes the selected entries with the
                // iterator, because removing through the list while looping over it would throw a
                // ConcurrentModificationException.
                cartItemList = CartItemUtil.getCartItem(ShoppingCartActivity.this);
                Iterator<CartItem> iterator = cartItemList.iterator();
                CartItem cartItem;
                while (iterator.hasNext())
                {
                    cartItem = iterator.next();
                    if (cartItem.isSelected())
                    {
                        // Redeeming gift id 12281 sets the loungeBookChanged flag on the shared
                        // application object.
                        if (cartItem.getGiftId().trim().equalsIgnoreCase("12281"))
                        {
                            userConstant.setLoungeBookChanged(true);
                        }
                        iterator.remove();
                    }
                }
                // The adapter reads the cartItemList field on each call, so the newly loaded list
                // is what it shows after this notify.
                CartItemUtil.updateCartItem(ShoppingCartActivity.this, cartItemList);
                mAdapter.notifyDataSetChanged();
                mNeedCountTv.setText("0");
                User user = userConstant.getCurrentUser();
                // Deducts locally rather than reloading the user; for example, a usable score of
                // "1000" with iNeedScore 600 becomes "400".
                int usableScore = T.intValue(user.getUsableScore(), 0) - iNeedScore;
                user.setUsableScore(String.valueOf(usableScore));
                CustomToast.showText(ShoppingCartActivity.this, "兑换成功", Toast.LENGTH_LONG);
                Intent intent = new Intent(ShoppingCartActivity.this, IntegralOrderListActivity.class);
                // The CHANGED extra is set only after a successful exchange; the action-bar
                // shortcut opens the same screen without it.
                intent.putExtra("CHANGED", true);
                startActivity(intent);
                finish();
                return;
            } else
            {
                // The failure text is the fixed prefix, followed by ":" and the server's
                // ResultInfo when that is present and not blank.
                StringBuffer resultInfo = new StringBuffer();
                resultInfo.append("兑换失败");
                if (map != null)
                {
                    String tempResult = T.stringValue((String) map.get("ResultInfo"), "");
                    if (!T.isBlank(tempResult))
                    {
                        resultInfo.append(":");
                        resultInfo.append(tempResult);
                    }
                }
                CustomToast.showText(ShoppingCartActivity.this, resultInfo.toString(), Toast.LENGTH_SHORT);
                return;
            }
        }
    }

    /**
     * Checks the total and the balance before deciding whether a delivery address is needed;
     * iNeedScore is the value kept by onResume and the list listeners, not recomputed from the
     * reloaded list.
     */
    private void exchangeCart()
    {
        cartItemList = CartItemUtil.getCartItem(this);
        if (iNeedScore <= 0)
        {
            CustomToast.showText(this, "亲，您的购物车为空或者没有选择要购买的物品，请先选择要购买的物品", Toast.LENGTH_SHORT);
        } else
        {
            if (iNeedScore > T.intValue(userConstant.getCurrentUser().getUsableScore(), 0))
            {
                CustomToast.showText(this, "亲，您的积分不够，请先减少需要兑换的物品", Toast.LENGTH_SHORT);
            } else
            {
                if (cartItemList != null)
                {
                    
                    // The flag ends true only when exactly one item is selected and its gift id is
                    // 12281. Each selected item overwrites the flag, and a second selected item
                    // forces it false and stops the loop; for example, selecting 12281 and one
                    // other gift leads to the address dialog.
                    int exchangeCount = 0;
                    boolean isOnlyExchangeLounge = false;
                    for (CartItem ci : cartItemList)
                    {
                        if (ci.isSelected())
                        {
                            exchangeCount++;
                            if (ci.getGiftId().equalsIgnoreCase("12281"))
                            {
                                isOnlyExchangeLounge = true;
                            } else
                            {
                                isOnlyExchangeLounge = false;
                            }
                        }
                        if (exchangeCount > 1)
                        {
                            isOnlyExchangeLounge = false;
                            break;
                        }
                    }

                    // 只兑换该礼品时无需填写收货地址
                    if (isOnlyExchangeLounge)
                    {
                        // Tips are null here, but they are read only when exchange is false.
                        exchangeCartItemList(true, null);
                    } else
                    {
                        showSubmitAddrDialog();
                    }

                } else
                {
                    return;
                }
            }
        }

    }

    /**
     * Action-bar button that opens the points order history screen.
     */
    public class OrderListAction extends ActionBar.AbstractAction
    {
        public OrderListAction()
        {
            super(R.drawable.actionbar_right_orderlist_button);
        }
        @Override
        public void performAction(View view)
        {
            // 积分兑换历史记录
            startActivity(new Intent(ShoppingCartActivity.this, IntegralOrderListActivity.class));

        }
    }

    /**
     * The position is captured when the dialog opens and used when the user confirms. The item's
     * score times quantity is subtracted from the total only if it was selected, so unselected
     * deletions leave the total unchanged.
     */
    public void showLongClickDialog(final int position)
    {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setIcon(R.drawable.mymanager_photobut_vip);
        ad.setTitle("确定从购物车中将该礼品删除？");
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                CartItem cart = cartItemList.get(position);
                int subScore = (cart.getScore() * cart.getNum());
                cartItemList.remove(position);
                mAdapter.notifyDataSetChanged();
                // Persists the list after removal so the deletion survives the reload in onResume.
                CartItemUtil.updateCartItem(ShoppingCartActivity.this, cartItemList);
                if (cart.isSelected())
                {
                    iNeedScore = iNeedScore - subScore;
                }
                mNeedCountTv.setText(String.valueOf(iNeedScore));
            }
        });
        ad.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {

            }
        });
        ad.show().setCanceledOnTouchOutside(true);
    }

    /**
     * Adapter over the activity's cartItemList field, which it reads on every call, so reassigning
     * the field and notifying is enough to refresh the list.
     */
    private class ShopCartAdapter extends BaseAdapter
    {

        Context context;

        public ShopCartAdapter(Context con)
        {
            this.context = con;
        }

        @Override
        public int getCount()
        {
            // A null list is shown as empty instead of failing.
            return cartItemList != null ? cartItemList.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            // Callers in this class look items up in cartItemList by position instead of through
            // this method.
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            // Reuses a recycled row when one is given and inflates a new one only when none is.
            if (convertView == null)
            {
                LayoutInflater mInflater = LayoutInflater.from(context);
                convertView = mInflater.inflate(R.layout.shopping_cart_item, null);

            }
            // The holder stored as the row's tag carries the checkbox and position that
            // CartOnItemClickListener reads back on tap.
            ViewHolder holder = new ViewHolder();
            View item = convertView.findViewById(R.id.shopping_cart_inner_item);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.shopping_cart_pic_imageView);
            // 隔行变色
            if (position % 2 == 0)
            {
                item.setBackgroundResource(R.drawable.list_default);
            } else
            {
                item.setBackgroundResource(R.drawable.list_default_2);
            }
            TextView titleTv = (TextView) convertView.findViewById(R.id.shopping_cart_item_title);
            TextView scoreTv = (TextView) convertView.findViewById(R.id.shopping_cart_exchange_unit);
            TextView numTv = (TextView) convertView.findViewById(R.id.shopping_cart_item_num);
            CheckBox cartCheckBox = (CheckBox) convertView.findViewById(R.id.shopping_cart_item_checkBox);
            holder.checkBox = cartCheckBox;
            holder.position = position;

            final CartItem cartItem = cartItemList.get(position);
            final int numGift = cartItem.getNum();
            cartCheckBox.setChecked(cartItem.isSelected());

            // Uses the locally stored picture file when a path is set and a bundled gift image
            // otherwise.
            if(!TextUtils.isEmpty(cartItem.getLocalPic())){
            imageView.setImageDrawable(Drawable.createFromPath(cartItem.getLocalPic()));
            } else{
                imageView.setImageResource(R.drawable.but_82px_gift_p);
                
            }
            titleTv.setText(cartItem.getProductName());
            numTv.setText("数量:" + numGift);
            StringBuilder scoreStr = new StringBuilder();
            scoreStr.append("兑换值：");
            scoreStr.append(cartItem.getScore());
            scoreTv.setText(scoreStr.append("分"));
            convertView.setTag(holder);

            return convertView;
        }
    }

    EditText dAddrEt, dPhoneEt, dReceiverEt;
    private Dialog dialog, verifyPwdDialog;
    UserConstant userConstant;
    TextView mRemCountTv, mNeedCountTv, mShoppingCartReturnTv, mShoppingCartExchangeTv;
    ListView cartListView;
    ArrayList<CartItem> cartItemList;
    Button submitSureBt, submitCancelBt;
    String address, phone, receiver;
    /**
     * Score needed for the selected items, that is the sum of score times quantity; it is kept in
     * step by onResume, item taps and deletions.
     */
    private int iNeedScore;
    ActionBar actionBar;
    private ProgressDialog p_dialog;
    private String pwd;
    private EditText pwdEt;
    private Button verifyBt;

    private class CartOnItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Reads the row's tag set by getView, then toggles the checkbox first so the new
            // checked state decides whether the item's score is added or removed; for example,
            // checking an item of score 200 with quantity 3 adds 600.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.checkBox.toggle();
            CartItem ci = cartItemList.get(holder.position);
            if (!holder.checkBox.isChecked())
            {
                ci.setSelected(false);
                iNeedScore = iNeedScore - ci.getScore() * ci.getNum();

            } else
            {
                ci.setSelected(true);
                iNeedScore = iNeedScore + ci.getScore() * ci.getNum();
            }
            mNeedCountTv.setText(String.valueOf(iNeedScore));
            // Saves the changed selection so that onResume and exchangeCart, which both reload the
            // cart from storage, see it.
            CartItemUtil.saveCartItem(ShoppingCartActivity.this, cartItemList, ci);
        }

    }

    private class CartOnItemLongClickListener implements AdapterView.OnItemLongClickListener
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            showLongClickDialog(position);
            // Returning true consumes the long press, so the ordinary item click does not also
            // toggle the row.
            return true;
        }
    }
}
