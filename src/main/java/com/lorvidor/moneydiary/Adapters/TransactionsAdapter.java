/*
 * Fills an adapter view with expense rows taken from three parallel string lists, inflating
 * transaction_item only when no row is offered for reuse and writing all three texts on every
 * call.
 */
package com.lorvidor.moneydiary.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvidor.moneydiary.R;

import java.util.ArrayList;

/**
 * One item per transaction: date, money and reason, taken from three lists at the same index.
 */
public class TransactionsAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> DateList, MoneyList, ReasonList;

    public TransactionsAdapter(Context context, ArrayList<String> dateList, ArrayList<String> moneyList, ArrayList<String> reasonList) {
        this.context = context;
        DateList = dateList;
        MoneyList = moneyList;
        ReasonList = reasonList;
    }

    @Override
    public int getCount() {
        // The date list alone sets the count, so the money and reason lists must be at least as
        // long or getView throws IndexOutOfBoundsException.
        return DateList.size();
    }

    @Override
    public Object getItem(int position) {
        return DateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and not stored rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.transaction_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.itemDate)).setText(DateList.get(position));
        ((TextView) convertView.findViewById(R.id.itemMoney)).setText(MoneyList.get(position));
        ((TextView) convertView.findViewById(R.id.itemReason)).setText(ReasonList.get(position));
        return convertView;
    }
}
