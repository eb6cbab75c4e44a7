/*
 * Holds shared app settings, dictionary keys, separators and error message text, plus three enums
 * that pair each constant with an explicit integer index.
 */
package com.jaldatra.ampsbridge;

public class Values
{
	public static String kAppName 		= "trb";
	public static String kAppVersion 	= "1.0";
	public static String kLanguage		= "Ge";
	public static String kQuality      	= "Hq";
	public static String kDeviceAndroid	= "android"; 
	public static int kMaxConcurrent 	= 1;
	public static String kAssetNameKey			= "AssetName";
	public static String kNewVersionKey			= "NewVersion";
	public static String kErrorMsgKey			= "ErrorMsgKey";
	public static String kPercentKey  			= "PercentKey";
	public static String kAssetSeperator 		= ",";
	public static String kParamSeperator 		= "|||";
	/**
	 * The same three-bar separator, escaped for String.split: split takes a regex, and a bare |
	 * there means alternation.
	 */
	public static String kParamSeperatorRegex 	= "\\|\\|\\|";
	public static String kEmptyString			= "";
	public static String kLocalAssetCatalogFileName	= "localAssetCatalog.plist";
	
	public static String 
		kErrorMsgFileSizeMismatched 	= "File size mismatched.",
		kErrorMsgInsufficientSpace  	= "Insufficient Space.",
		
		kErrorMsgNotFoundInCatalog 	= "Asset not found in local catalog.",
		kErrorMsgNotFoundInServer 	= "Asset not found in server catalog.";
	/**
	 * Each constant stores the number passed to its constructor, so index() returns the declared
	 * value (AmpsOtherError gives 4) whatever the declaration order.
	 */
	public enum AmpsErrorTypes {
		AmpsConnectionError 	(0),
		AmpsInsufficientSpace 	(1), 
		AmpsFailToStartDownload	(2),
		AmpsFailOnVerify		(3),
		AmpsOtherError 			(4);
		
		private final int index;
		
		AmpsErrorTypes(final int index) {
			this.index = index;
		}
		
		/**
		 * @return the index
		 */
		public int index() {
			return index;
		}
		
	};
	
	public enum AssetManagerType {
		Generic 	(0),
		Localized 	(1),
		Count 		(2);
		
		private final int index;
		
		AssetManagerType(final int index) {
			this.index = index;
		}
		
		/**
		 * @return the index
		 */
		public int index() {
			return index;
		}

		/**
		 * Count is a sentinel placed after the real types, so its index 2 equals the number of
		 * types before it. A new type must go before Count, and Count's index must be raised to
		 * match.
		 */
		public static int count() {
			return Count.index();
		}
	};

	public enum CheckForUpdatesResponse {
		None 		(0),
		Failed		(1), 
		Succeeded 	(2);
		
		private final int index;
		
		CheckForUpdatesResponse(final int index) {
			this.index = index;
		}
		
		/**
		 * @return the index
		 */
		public int index() {
			return index;
		}
		
		public static int count() {
			return AssetManagerType.Count.index();
		}
	};
	
}
