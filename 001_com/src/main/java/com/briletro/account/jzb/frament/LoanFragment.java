/*
 * Shows a list of online loan offers fetched from the server. onCreateView inflates the root view
 * once, resets LoanList and calls initInfo, which sends an asynchronous GET with the stored
 * username and token. On success, a result of "3" sends the user to log in again. Otherwise each
 * array element becomes a string map for LoanAdapter, and tapping a row opens its onLoanLocation
 * as a URI. On failure, a data error is shown when a body came back and a network error when none
 * did.
 */
package com.briletro.account.jzb.frament;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briletro.account.jzb.Adapter.LoanAdapter;
import com.briletro.account.jzb.R;
import com.briletro.account.jzb.util.ErrorUtils;
import com.briletro.account.jzb.util.SharedXmlUtil;
import com.briletro.account.jzb.util.key;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanFragment extends Fragment {
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated only on the first call
	 * for this instance.
	 */
	View v;
	ListView loan_listview;
	LoanAdapter  adapter; 
	/**
	 * Rows keyed onLoanName, onLoanPosition, onLoanLoan, onLoanSlogan, onLoanInterests, onLoanImg
	 * and onLoanLocation; the click handler indexes this list by row position.
	 */
	List<Map<String,String>> LoanList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		if (v == null) {
			v = inflater.inflate(R.layout.loan_fragment, null);

		}
		// A reused root view can still belong to the container from an earlier creation, so it is
		// detached before being returned.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);
		}

		loan_listview = (ListView)v.findViewById(R.id.loan_listview);
		// A new list for each view creation keeps rows from an earlier response from being
		// repeated.
		LoanList = new ArrayList<Map<String,String>>();
		initInfo();

		return v;
	}

	//正在服务的网贷的展示	
		public void initInfo(){
			//获取账号信息，及token信息
			String Toke = SharedXmlUtil.getInstance(getActivity()).read(key.TOKEN, null);
			// Both values default to null when nothing is stored and are sent as tel and token.
			String Name = SharedXmlUtil.getInstance(getActivity()).read(key.USERNAME, null);
			String url = com.briletro.account.jzb.util.api.HOST + "/Project/countbook/queryAllOnLoanData.do";
			RequestParams rParams=new RequestParams();
	        rParams.put("tel",Name);
	        rParams.put("token",Toke);
	        AsyncHttpClient asyncHttpclient=new AsyncHttpClient();
	        asyncHttpclient.get(url, rParams,new AsyncHttpResponseHandler() {
	        	@Override
	        	public void onSuccess(int statusCode, Header[] headers,
	        			byte[] responseByte) {
	        		// Responses that arrive after the fragment has left its activity are dropped,
	        		// because there is no context for the adapter or the error helpers.
	        		if (getActivity() == null) {
	        			return; // 页面已关闭
	        		}
	        		String successStr = new String(responseByte);
	        		Log.e("successStr", "responseBody===" + successStr);
	        		try {
	        			JSONObject jObject = new JSONObject(successStr);
	        			// result is read as a string only to check for "3"; otherwise it must be a
	        			// JSON array, or the catch reports a data failure.
	        			String result = jObject.getString("result");
	        			if("3".equals(result))
	        			{
	        				ErrorUtils.AgainLogin(getActivity());
	        			}else{
	        			JSONArray resultArray = jObject.getJSONArray("result");
	        			for(int i=0;i< resultArray.length();i++){
	        				JSONObject jsonObject = resultArray.optJSONObject(i);
	        				// Every field is read with getString, so any missing key stops parsing
	        				// and no list is shown.
	        				String onLoanName  = jsonObject.getString("onLoanName");
	        				String onLoanPosition = jsonObject.getString("onLoanPosition");
	        				String  onLoanSlogan = jsonObject.getString("onLoanSlogan");
	        				String  onLoanLoan = jsonObject.getString("onLoanLoan");
	        				String  onLoanInterests = jsonObject.getString("onLoanInterests");
	        				String  onLoanImg = jsonObject.getString("onLoanImg");
	        				String onLoanLocation = jsonObject.getString("onLoanLocation");
	        				// Its value is not stored, but the key must still be present or
	        				// parsing fails like the other fields.
	        				jsonObject.getString("onLoanContent");
	        				
	        				Map<String,String> map=new HashMap<String,String>();
	        				map.put("onLoanName",onLoanName);
	            			map.put("onLoanPosition",onLoanPosition);
	            			map.put("onLoanLoan",onLoanLoan);
	            			map.put("onLoanSlogan",onLoanSlogan);
	            			map.put("onLoanInterests",onLoanInterests);
	            			map.put("onLoanImg",onLoanImg);
	            			map.put("onLoanLocation",onLoanLocation);
	            			LoanList.add(map);
	        			}
	        			// The adapter is created once all rows have been parsed.
	        			adapter = new LoanAdapter(getActivity(),LoanList);
	        			loan_listview.setAdapter(adapter);
	        			loan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
									// position indexes LoanList directly; for example, the first
									// row opens the first element's onLoanLocation.
									Uri uri = Uri.parse(LoanList.get(position).get("onLoanLocation"));
									Intent intent = new Intent(Intent.ACTION_VIEW,uri);
									startActivity(intent);
							}
						});
	        			}
	        			
	        		} catch (JSONException e1) {
	        			e1.printStackTrace();
	        			// Covers malformed JSON as well as any missing field.
	        			ErrorUtils.DataFail(getActivity());
	        		}
	        		
	        	}
	        	
	        	@Override
	        	public void onFailure(int statusCode, Header[] headers,
	        			byte[] responseBody, Throwable throwable) {
	        		if (getActivity() == null) {
	        			return; // 页面已关闭
	        		}
	        		// A body with a failure status means the server replied, so this is a data
	        		// error; no body is treated as a network failure.
	        		if (responseBody != null) {
	        			String failStr = new String(responseBody);
	        			Log.e("failStr", "responseBody===" + failStr);
	        			ErrorUtils.DataFail(getActivity());	
	        		} else {
	        			ErrorUtils.NetWorkFail(getActivity());
	        		}
	        	} 	
			});		   	    
		
		}
	
	
}
