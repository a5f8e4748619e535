/*
 * Shows a grid of Tubiao items and forwards each tap to an outside listener together with the
 * current list. The host must register the listener through setOnItemClickListe before any tap. It
 * must call setGv_xq only after onCreateView has bound gv_zs; setGv_xq replaces the list and
 * installs a new GridviewAdapter.
 */
package com.briletro.account.jzb.frament;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.briletro.account.jzb.Adapter.GridviewAdapter;
import com.briletro.account.jzb.R;
import com.briletro.account.jzb.util.Tubiao;

import java.util.ArrayList;
import java.util.List;

public class TBXQFragment extends Fragment {
    private GridView gv_zs;
    /**
     * Starts empty, so a tap before setGv_xq still passes a non-null list.
     */
    private List<Tubiao> list = new ArrayList<>();
    private View view;
    private OnItemClickListe onItemClickListe;
    public interface OnItemClickListe {
        void onclick(int position,List<Tubiao> list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
          view=inflater.inflate(R.layout.wdzd_gridview,container,false);
        gv_zs = (GridView) view.findViewById(R.id.gv_zs);
        gv_zs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Passes the list held at tap time, which is the one most recently given to
                // setGv_xq.
                onItemClickListe.onclick(position,list);
            }
        });
        return view;
    }
    public void setGv_xq(List<Tubiao> list){
        this.list=list;
        // gv_zs is set only in onCreateView, so this call depends on the view already existing.
        gv_zs.setAdapter(new GridviewAdapter(list,getActivity()));
    }
    public void setOnItemClickListe(OnItemClickListe onItemClickListe){
        this.onItemClickListe=onItemClickListe;
    }
}
