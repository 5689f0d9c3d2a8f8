/*
 * Holds a channel id set at runtime; getMarketKey returns it when non-empty, otherwise a built-in
 * default key.
 */
package com.dorvinia.lizhifm.sdk.platformtools;

public class MerchantKeyHolder {
	
	private static String channelId; 
	
	public static void setChannelId(String channel){
		channelId = channel;
	}
	
	public static String getMarketKey(){
		
		String key = "b0be7b4513b34e507adc5ea14b510676";
		if(!StringUtils.isNullOrEmpty(channelId)){
			key = channelId;
			
			LogUtils.debug("getMarketKey channelId=%s", channelId);
			
		}
		return key;
	}

}
