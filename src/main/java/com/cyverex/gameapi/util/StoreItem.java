/*
 * Wraps one store item or purchase order parsed from a JSON object. The constructor reads every
 * field once and the getters expose them, while a few setters let later code overwrite the order
 * key, payment type, platform user id and VIP level. Most values are read with optString, so an
 * absent key leaves an empty string rather than null. The constructor also writes the static
 * GameAPI.tuType flag, so building any item changes that shared setting for the whole program, and
 * the last item built decides its value.
 */
package com.cyverex.gameapi.util;

import com.cyverex.gameapi.GameAPI;

import org.json.JSONObject;

public class StoreItem{
	private String _name = "";
	private String _desc = "";
	private String _orderKey = "";
	private double _unitPrice = 0.0;
	private double _totalPrice = 0.0;
	private double _originPrice = 0.0;
	private String _goldNum = "";
	private String _thirdPay = "";
	private int _count = 0;
	private String _paymentType = "";
	/**
	 * Defaults to usd; the constructor replaces it only when the JSON supplies a non-empty
	 * currency.
	 */
	private String _currency = "usd";
	private String _signature = "";
	private String _zoneID = "";
	private String _userName = "";
	private String _userLv = "";
    private String _gameID = "";
    private String _extraData= "";
	private String _payurl = "";
	private String _userVIPLv = "";
	private String _servertimestamp = "";
	private String _itemIndex = "";
	private String  _id;
	private String _platformId;
	private String  _platformUID;
	private boolean _tu = false;
	private String _payPluginId  = "";
	
	/**
	 * Reads each key once and never throws on a missing key; numeric fields use optDouble and
	 * optInt, so an absent price or count takes those methods' defaults.
	 */
	public StoreItem(JSONObject item){
        _id = item.optString("id");
        
        _platformId = item.optString("pid");
        
        _platformUID = item.optString("platformUserID");

		_name = item.optString("name");
		_desc = item.optString("desc");
		_orderKey = item.optString("order");
		_unitPrice = item.optDouble("unitprice");
		_totalPrice = item.optDouble("price");
		_originPrice = item.optDouble("oldprice");
		_goldNum = item.optString("goldnum");
		_thirdPay = item.optString("thirdpay");
		_count = item.optInt("count");
		_paymentType = item.optString("paymenttype");
		String currency = item.optString("currency");
		if(!currency.isEmpty()){
			_currency = currency;
		}
		_signature = item.optString("signature");
		_zoneID = item.optString("zoneid");
		_userName = item.optString("username");
		_userLv = item.optString("userlv");
		_userVIPLv = item.optString("viplv");
		_gameID = item.optString("gameid");
		_payurl = item.optString("payurl");
		_extraData = item.optString("extra");
		_servertimestamp = item.optString("servertimestamp");

		// Only the exact string "1" turns the shared flag on. Any other value, including an absent
		// key, turns it off, even if an earlier item had set it.
		if(item.optString("tu").equals("1"))
			GameAPI.tuType = true;
		else
			GameAPI.tuType = false;

		_itemIndex = item.optString("itemindex");

		if(_itemIndex.isEmpty())
			_itemIndex = "";
		
		// The plug-in id stays empty unless the key is present in the JSON.
		if(item.has("paypluginid")){
			System.out.println("paypluginid__"+item.optString("paypluginid"));
			_payPluginId =  item.optString("paypluginid"); 
			
		}
	}
	
	public int getCount(){
		return _count;
	}
	public String getCurrency(){
		return _currency;
	}
	public String getDescription(){
		return _desc;
	}
	public String getExtra(){
		return _extraData;
	}
	public String getGameID(){
        return _gameID;
    }
	public String getGoldNum(){
		return _goldNum;
	}
	public String getID(){
		return _id;
	}
	public String getName(){
		return _name;
	}
	public String getOrder(){
		return _orderKey;
	}
	public double getOriginPrice(){
		return _originPrice;
	}
	
	/**
	 * Prefers the platform id over the item id: with pid "p9" and id "42" it returns "p9", and
	 * with an empty or null pid it falls back to "42".
	 */
	public String getPID(){
		String result = _id;
		if( _platformId!=null&&!_platformId.isEmpty()){
			result =  _platformId;
		}
		
		return result;
	}
	public String getPayUrl(){
		return _payurl;
	}
	public String getPaymentType(){
		return _paymentType;
	}
	
	public String getPlatformUID(){
		return _platformUID;
	}
	
	public String getServerTimestamp(){
		return _servertimestamp;
	}
	public String getSignature(){
		return _signature;
	}
	public String getThirdPay(){
		return _thirdPay;
	}
	/**
	 * A stored total of zero is treated as not given and rebuilt as unit price times count. For
	 * example, price 0, unit price 1.5 and count 4 give 6.0. Any non-zero total is returned as is.
	 */
	public double getTotalPrice(){
		if(_totalPrice == 0){
			return _unitPrice * _count;
		}
		return _totalPrice;
	}
	public double getUnitPrice(){
		return _unitPrice;
	}
	public String getUserLv(){
		return _userLv;
	}
	public String getUserName(){
		return _userName;
	}
	public String getUserVIPLv(){
		return _userVIPLv;
	}
	
	public String getZoneID(){
		return _zoneID;
	}
	
	public String itemIndex(){
		return _itemIndex;
	}

	/**
	 * Overwrites the order key read from JSON; the setters below likewise replace their
	 * constructor values after parsing.
	 */
	public void setOrder(String value){
		_orderKey = value;
	}

	public void setPaymentType(String value){
		_paymentType = value;
	}
	
	public void setPlatformUID(String value){
		_platformUID = value;
	}
	
	public void setUserVIPLv(String value){
		_userVIPLv = value;
	}
	
	public String getPayPluginId(){
		return _payPluginId;
	}
}
