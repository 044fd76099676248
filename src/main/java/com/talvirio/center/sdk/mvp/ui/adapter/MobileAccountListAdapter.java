/*
 * Turns a list of account JSON objects into text rows and colours the row at the selected index.
 * The list is held by reference, so later changes appear only after notifyDataSetChanged.
 */
package com.talvirio.center.sdk.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.List;

/**
 * 手机号下的账号列表：每行显示账号，选中的一行高亮。
 */
public class MobileAccountListAdapter extends BaseAdapter {
    private final List<JSONObject> accounts;
    /**
     * Starts at 0, so the first account is highlighted until changeSelected is called; an index
     * beyond the list highlights no row.
     */
    private int selected;

    public MobileAccountListAdapter(List<JSONObject> accounts) {
        this.accounts = accounts;
    }

    public void changeSelected(int position) {
        selected = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when it is a TextView; an account object without the field shows
        // an empty string through optString.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        row.setPadding(32, 24, 32, 24);
        row.setText(accounts.get(position).optString("account"));
        row.setTextColor(position == selected ? Color.parseColor("#ff7b14") : Color.parseColor("#333130"));
        return row;
    }
}
