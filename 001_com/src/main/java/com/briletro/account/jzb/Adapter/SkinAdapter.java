/*
 * Binds a list of skin entries, each a map of strings, to list rows and marks one row as the skin
 * in use. The caller supplies the data and sets the selected position, and gets row clicks back
 * through ClickListener with the row's position.
 */
package com.briletro.account.jzb.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briletro.account.jzb.R;

import java.util.List;
import java.util.Map;

public class SkinAdapter extends BaseAdapter {

    public interface ClickListener {
        void clickListener(View view, int position);
    }

    private LayoutInflater inflater;
    private List<Map<String, String>> list;
    /**
     * Index of the row shown as in use. It starts at 0, so the first row is marked until
     * setSelection is called.
     */
    private int selection;
    private ClickListener clickListener;

    public SkinAdapter(Context context, List<Map<String, String>> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the index. Rows already on screen keep their old label until the list redraws
     * them.
     */
    public void setSelection(int selection) {
        this.selection = selection;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_skin, parent, false);
        }
        // Each map needs "skin_img" as the decimal text of a drawable resource id, which parseInt
        // turns back into an int. "skin_name" and "skin_size" go straight into text views.
        Map<String, String> map = list.get(position);
        ((ImageView) convertView.findViewById(R.id.skin_img)).setImageResource(Integer.parseInt(map.get("skin_img")));
        ((TextView) convertView.findViewById(R.id.skin_name)).setText(map.get("skin_name"));
        ((TextView) convertView.findViewById(R.id.skin_size)).setText(map.get("skin_size"));
        TextView use = (TextView) convertView.findViewById(R.id.skin_use);
        // The selected row reads 使用中 and its label is put in the selected state; every other row
        // reads 使用.
        use.setText(position == selection ? "使用中" : "使用");
        use.setSelected(position == selection);
        // The listener is set again on every bind, because a recycled view would otherwise report
        // the position it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.clickListener(v, position);
                }
            }
        });
        return convertView;
    }
}
