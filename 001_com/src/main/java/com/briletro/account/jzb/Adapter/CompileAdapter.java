/*
 * List adapter over Result entries that shows each name and date, with edit and delete buttons in
 * every row. The buttons forward to listeners set through the two setters. Both listeners must be
 * set before any button is clicked, since the clicks call them directly.
 */
package com.briletro.account.jzb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briletro.account.jzb.R;
import com.briletro.account.jzb.bean.login.home.Result;

import java.util.List;

public class CompileAdapter extends BaseAdapter {

    private List<Result> list;
    private Context mContext;
    private onItemDeleteListener mOnItemDeleteListener;
    private onItemEditListener mOnItemEditListener;

    /**
     * Receives the row position of the clicked delete button; mapping it back to the list is up to
     * the listener.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(int i);
    }

    /**
     * Receives the row position and the entry's getHxCountname value when an edit button is
     * clicked.
     */
    public interface onItemEditListener {
        void onEditClick(int i, String bookname);
    }

    public CompileAdapter(List<Result> list, Context context) {
        this.list = list;
        mContext = context;
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener listener) {
        mOnItemDeleteListener = listener;
    }

    public void setOnItemEditListener(onItemEditListener listener) {
        mOnItemEditListener = listener;
    }

    @Override
    public int getCount() {
        // A null list reads as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyHolder holder;
        // New rows inflate compile_item and cache their four text views in the tag; recycled rows
        // reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.compile_item, null);
            holder = new MyHolder();
            holder.compile_name = (TextView) convertView.findViewById(R.id.compile_name);
            holder.compile_item_date = (TextView) convertView.findViewById(R.id.compile_item_date);
            holder.compile_edit = (TextView) convertView.findViewById(R.id.compile_edit);
            holder.compile_delete = (TextView) convertView.findViewById(R.id.compile_delete);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        final Result result = list.get(position);
        holder.compile_name.setText(result.getHxCountname());
        holder.compile_item_date.setText(result.getHxCountdate());
        // Listeners are replaced on every bind so a recycled row reports its current item. For
        // example, a row first built for position 2 and later rebound to position 7 reports 7.
        holder.compile_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemEditListener.onEditClick(position, result.getHxCountname());
            }
        });
        holder.compile_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemDeleteListener.onDeleteClick(position);
            }
        });
        return convertView;
    }

    class MyHolder {
        TextView compile_name;
        TextView compile_item_date;
        TextView compile_edit;
        TextView compile_delete;
    }
}
