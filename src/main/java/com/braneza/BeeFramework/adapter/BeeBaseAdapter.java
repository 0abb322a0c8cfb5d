/*
 * Implements view recycling once for all lists. getView builds a fresh cell and holder only when
 * the list offers no view to reuse, keeps the holder in the view's tag, and hands both to the
 * subclass's bindData, whose returned view is shown. Subclasses supply createCellView,
 * createCellHolder and bindData. The data list is held by reference, so callers change it in place
 * and then call notifyDataSetChanged.
 */
package com.braneza.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over dataList: a subclass makes the cell view, its holder, and binds one item.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {
    protected LayoutInflater mInflater;
    public ArrayList dataList;

    public BeeBaseAdapter(Context c, ArrayList dataList) {
        mInflater = LayoutInflater.from(c);
        this.dataList = dataList;
    }

    public static class BeeCellHolder {
    }

    protected abstract BeeCellHolder createCellHolder(View cellView);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

    public abstract View createCellView();

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BeeCellHolder holder;
        if (convertView == null) {
            convertView = createCellView();
            holder = createCellHolder(convertView);
            // The tag keeps the holder with the recycled view, so later binds of that view skip
            // the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (BeeCellHolder) convertView.getTag();
        }
        return bindData(position, convertView, parent, holder);
    }
}
