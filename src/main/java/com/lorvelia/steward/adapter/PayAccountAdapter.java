/*
 * Lists bank transfer accounts through BaseItemAdapter's createView, createHolder and bindHolder,
 * showing each with a bank icon, account number and branch address. getBankAccounts builds that
 * data from two string array resources and a fixed icon table, pairing them by index. PayAccount
 * is the plain carrier of those three values.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

import java.util.ArrayList;
import java.util.List;

public class PayAccountAdapter extends BaseItemAdapter<PayAccountAdapter.AccountHolder, PayAccountAdapter.PayAccount> {

    public PayAccountAdapter(Context context, List<PayAccount> data) {
        super(context, data);
    }

    @Override
    public AccountHolder createHolder(View convertView, PayAccount t, int position) {
        AccountHolder holder = new AccountHolder();

        holder.bankName = (TextView)convertView.findViewById(R.id.txt_bank_name);
        holder.accountName = (TextView)convertView.findViewById(R.id.txt_account_name);
        holder.accountNumberText = (TextView)convertView.findViewById(R.id.txt_account_number);
        holder.bankAddressText = (TextView)convertView.findViewById(R.id.txt_bank_address);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.list_pay_account_item, null);
    }

    @Override
    public void bindHolder(AccountHolder holder, PayAccount t, int position) {
        // The icon is a drawable resource id applied as the background of the bank name view.
        holder.bankName.setBackgroundResource(t.getIcon());
        holder.accountNumberText.setText(t.getAccountNumber());
        // The address follows a fixed label prefix. A null address prints as "null".
        holder.bankAddressText.setText("开户行：" + t.getBankAddress());
    }


    static class AccountHolder {
        TextView bankName;
        TextView accountName;
        TextView accountNumberText;
        TextView bankAddressText;

    }

    public static class PayAccount {
        /**
         * Drawable resource id, not a color value.
         */
        private int icon;
        private String accountNumber;
        private String bankAddress;

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public String getBankAddress() {
            return bankAddress;
        }

        public void setBankAddress(String bankAddress) {
            this.bankAddress = bankAddress;
        }
    }

    /**
     * The loop runs over the numbers array, so entry i gets icons[i], numbers[i] and address[i].
     * bank_address needs at least as many entries as numbers, and numbers may hold at most five,
     * one per icon. With three numbers, the first three icons are used and any extra addresses are
     * ignored. More entries than that throw ArrayIndexOutOfBoundsException.
     */
    public static List<PayAccount> getBankAccounts(Context context) {
        Resources resources = context.getResources();
        String[] numbers = resources.getStringArray(R.array.account_numbers);
        String[] address = resources.getStringArray(R.array.bank_address);
        int[] icons = {R.drawable.gonghang, R.drawable.nonghang, R.drawable.jiansheyinghang, R.drawable.zhaohang,
                R.drawable.zhongguoyinhang};
        List<PayAccount> result = new ArrayList<PayAccount>();
        for (int i = 0; i < numbers.length; i++) {
            PayAccount account = new PayAccount();
            account.setIcon(icons[i]);
            account.setAccountNumber(numbers[i]);
            account.setBankAddress(address[i]);
            result.add(account);
        }
        return result;
    }
}
