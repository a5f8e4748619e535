/*
 * Shows a list of credit card offers fetched from the server. onCreateView inflates the root view
 * once, resets cardList and calls initInfo, which sends an asynchronous GET with the stored
 * username and token. On success, a result of "3" sends the user to log in again. Otherwise each
 * element of the result array becomes a string map that is handed to CardAdapter, and tapping a
 * row opens that card's cardLocation as a URI. On failure, a data error is shown when a body came
 * back and a network error when none did.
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

import com.briletro.account.jzb.Adapter.CardAdapter;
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

public class CreditCardFragment extends Fragment {
	/**
	 * Root view kept across onCreateView calls, so the layout is inflated only on the first call
	 * for this fragment instance.
	 */
	View v;
	ListView card_listview;
	CardAdapter  adapter; 
	/**
	 * Rows keyed card_img, cardName, cardSlogan, cardIcon and cardLocation; the click handler
	 * looks rows up by list position, so this list must stay in the same order the adapter shows.
	 */
	List<Map<String,String>> cardList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		if (v == null) {
			v = inflater.inflate(R.layout.card_fragment, null);

		}
		// A reused root view can still be attached to the container from an earlier creation;
		// detaching it first lets the framework attach it again.
		ViewGroup parent = (ViewGroup) v.getParent();
		if (parent != null) {
			parent.removeView(v);

		}
		
		card_listview = (ListView)v.findViewById(R.id.card_listview);
		// A fresh list on every view creation, so the new response does not append onto rows from
		// an earlier request.
		cardList = new ArrayList<Map<String,String>>();
		initInfo();
		return v;
	}
	//信用卡接口
		public void initInfo(){
			//获取账号信息，及token信息
			String Toke = SharedXmlUtil.getInstance(getActivity()).read(key.TOKEN, null);
			// Both values default to null when nothing is stored; they are sent as the tel and
			// token query parameters.
			String Name = SharedXmlUtil.getInstance(getActivity()).read(key.USERNAME, null);
			String url = com.briletro.account.jzb.util.api.HOST + "/Project/countbook/queryAllCreditCardData.do";
			RequestParams rParams=new RequestParams();
	        rParams.put("tel",Name);
	        rParams.put("token",Toke);
	        AsyncHttpClient asyncHttpclient=new AsyncHttpClient();
	        asyncHttpclient.get(url, rParams,new AsyncHttpResponseHandler() {
	        	@Override
	        	public void onSuccess(int statusCode, Header[] headers,
	        			byte[] responseByte) {
	        		// The response can arrive after the fragment has left its activity; returning
	        		// here avoids building an adapter or showing errors without a context.
	        		if (getActivity() == null) {
	        			return; // 页面已关闭
	        		}
	        		String successStr = new String(responseByte);
	        		Log.e("successStr", "responseBody===" + successStr);
	        		try {
	        			JSONObject jObject = new JSONObject(successStr);
	        			// The same "result" key is read as a string only to test for "3"; any
	        			// other value must be a JSON array, or getJSONArray throws and the catch
	        			// shows a data failure.
	        			String result = jObject.getString("result");
	        			if("3".equals(result))
	        			{
	        				ErrorUtils.AgainLogin(getActivity());
	        			}else{
	        				JSONArray resultArray = jObject.getJSONArray("result");
		        			for(int i=0;i< resultArray.length();i++){
		        				JSONObject jsonObject = resultArray.optJSONObject(i);
		        				// getString throws when a key is missing, so one incomplete card
		        				// ends parsing and no list is shown at all.
		        				String cardImg  = jsonObject.getString("cardImg");
		        				String cardName = jsonObject.getString("cardName");
		        				String  cardSlogan = jsonObject.getString("cardSlogan");
		        				String  cardIcon = jsonObject.getString("cardIcon");
		        				String cardLocation = jsonObject.getString("cardLocation");
		        				Map<String,String> map=new HashMap<String,String>();
		            			map.put("card_img",cardImg);
		            			map.put("cardName",cardName);
		            			map.put("cardSlogan",cardSlogan);
		            			map.put("cardIcon",cardIcon);
		            			map.put("cardLocation",cardLocation);
		            			cardList.add(map);
		        			}
		        			// The adapter is created only after every row has been parsed, so the
		        			// list appears in one step.
		        			adapter = new CardAdapter(getActivity(),cardList);
		        			card_listview.setAdapter(adapter);
		        			card_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// position indexes cardList directly; for example, tapping the
									// third row opens the cardLocation of the third element in the
									// response.
									Uri uri = Uri.parse(cardList.get(position).get("cardLocation"));
									Intent intent = new Intent(Intent.ACTION_VIEW,uri);
									startActivity(intent);
							
								}
							});
	        			}
	        			
	        		} catch (JSONException e1) {
	        			e1.printStackTrace();
	        			// Reached on malformed JSON or any missing field, whichever comes first.
	        			ErrorUtils.DataFail(getActivity());
	        		}
	        		
	        	}
	        	
	        	@Override
	        	public void onFailure(int statusCode, Header[] headers,
	        			byte[] responseBody, Throwable throwable) {
	        		if (getActivity() == null) {
	        			return; // 页面已关闭
	        		}
	        		// A body with a failure status means the server answered, so this is reported
	        		// as a data error rather than a network error.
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
