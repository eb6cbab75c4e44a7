/*
 * Static entry points that forward each call to the shared AmpsManager singleton, which holds all
 * state between calls. _init sets up that state: device and size settings, the generic and
 * localized asset and catalog path slots, and then the asset managers. Several calls first check
 * canProcess and either do nothing or return -1 when it is false. Multi-item arguments arrive as
 * one string split on Values.kAssetSeperator. Per-asset queries walk the asset managers array by
 * AssetManagerType index.
 */
package com.jaldatra.ampsbridge;

import android.content.Context;
import android.util.Log;

import com.zalmevia.ampslib.DMOAsset;

import java.util.Locale;

public class AmpsBinding {
	
	public static void _init(Context context, String localAssetPath, String localization, int screenWidth, int screenHeight, String downloadingAssetFileExtension, int maxSizePerAsset){
		int smallerDimension = Math.min(screenWidth, screenHeight);
		int largerDimension = Math.max(screenWidth, screenHeight);
		
		// Orders dimensions so portrait and landscape give one key, zero-padded to four digits:
		// 1920x1080 or 1080x1920 both become "1080x1920", in ASCII digits whatever the device locale.
		String assetSizeString = String.format(Locale.US, "%04dx%04d", smallerDimension, largerDimension);
		
		// Each setter targets the same instance returned by sharedInstance(), so this bridge keeps
		// no state of its own.
		AmpsManager.sharedInstance().setContext(context);
		AmpsManager.sharedInstance().setAssetDevice(Values.kDeviceAndroid);
		AmpsManager.sharedInstance().setAssetSizeString(assetSizeString);
		AmpsManager.sharedInstance().setDownloadingAssetExtension(downloadingAssetFileExtension);
		AmpsManager.sharedInstance().setMaxSizePerAsset(maxSizePerAsset);
		
		// Generic assets use a fixed "Ge" folder, while localized ones are named by the
		// localization code: base "/data/a" and "fr" give "/data/a/Ge/" and "/data/a/fr/".
		String genericLocalAssetPath = localAssetPath + "/Ge/";
		String localizedLocalAssetPath = localAssetPath + "/" + localization + "/";
		
		// Both catalogs share one file name, so they differ only by folder.
		String genericLocalAssetCatalogPath = genericLocalAssetPath + Values.kLocalAssetCatalogFileName;
		String localizedLocalAssetCatalogPath = localizedLocalAssetPath + Values.kLocalAssetCatalogFileName;
		
		// The arrays returned by the getters are filled slot by slot, using each type's index().
		AmpsManager.sharedInstance().getAssetPaths()[Values.AssetManagerType.Generic.index()] = genericLocalAssetPath;
		AmpsManager.sharedInstance().getAssetPaths()[Values.AssetManagerType.Localized.index()] = localizedLocalAssetPath;
		
		AmpsManager.sharedInstance().getLocalAssetCatalogFullPaths()[Values.AssetManagerType.Generic.index()] = genericLocalAssetCatalogPath;
		AmpsManager.sharedInstance().getLocalAssetCatalogFullPaths()[Values.AssetManagerType.Localized.index()] = localizedLocalAssetCatalogPath;
		
		// Runs last, after all the paths and settings above have been stored.
		AmpsManager.sharedInstance().createAssetManager(localization);
	}
	
	public static void _checkForUpdates(){
		// When the manager cannot process, this is skipped silently and nothing is reported.
		if(AmpsManager.sharedInstance().canProcess())
			AmpsManager.sharedInstance().checkForUpdates();
	}
	
	public static void _addAssetsToCatalog(String jsonStringAssetList){
		if(AmpsManager.sharedInstance().canProcess()){
			// String.split treats the separator as a regular expression and drops trailing empty
			// pieces, while an empty input still yields one empty string, which is then passed on
			// as an asset.
			String[] assetJsonStrings = jsonStringAssetList.split(Values.kAssetSeperator);
			for(String assetJsonString : assetJsonStrings){
				AmpsManager.sharedInstance().addAssetToCatalog(assetJsonString);
			}
		}
	}
	
	public static int _downloadAllAssets(){
		// Readiness and free space must both hold; otherwise the error is logged and -1 is
		// returned as a failure marker.
		if(AmpsManager.sharedInstance().canProcess() && AmpsManager.sharedInstance().hasSufficientSpace()){
			return AmpsManager.sharedInstance().downloadAllAssets();
		}
		
		Log.e("AmpsManager", "Cannot '_downloadAllAssets', returned from function.");
		return -1;
	}
	
	public static int _getTotalSizeToDownload(){
		// -1 marks that the manager cannot process, apart from any real size.
		if(!AmpsManager.sharedInstance().canProcess()) return -1;
		
		return AmpsManager.sharedInstance().getTotalSizeToDownload();
	}
	
	public static int _downloadAssets(String assetsNames){
		if(AmpsManager.sharedInstance().canProcess() && AmpsManager.sharedInstance().hasSufficientSpace()){
			String[] assetNames = assetsNames.split(Values.kAssetSeperator);
			for(String assetName : assetNames){
				AmpsManager.sharedInstance().downloadAsset(assetName);
			}
			
			// Returns how many names were requested, not how many downloads started: "a" and "b"
			// joined by the separator give 2 whatever downloadAsset does.
			return assetNames.length;
		}
		
		Log.e("AmpsManager", "Cannot '_downloadAssets', returned from function.");
		return -1;
	}
	
	public static void _suspendDownload(){
		// Null slots are skipped, so this works when only some managers exist.
		for(int i = 0; i < Values.AssetManagerType.count(); i++){
			if(AmpsManager.sharedInstance().getAssetManagers()[i] != null)
				AmpsManager.sharedInstance().getAssetManagers()[i].suspendDownloadQueue();
		}
	}
	
	public static void _resumeDownload(){
		for(int i = 0; i < Values.AssetManagerType.count(); i++){
			if(AmpsManager.sharedInstance().getAssetManagers()[i] != null)
				AmpsManager.sharedInstance().getAssetManagers()[i].resumeDownloadQueue();
		}
	}
	
	public static void _stopDownload(){
		// The same null-skipping walk, but each queue is stopped instead of paused or resumed.
		for(int i = 0; i < Values.AssetManagerType.count(); i++){
			if(AmpsManager.sharedInstance().getAssetManagers()[i] != null)
				AmpsManager.sharedInstance().getAssetManagers()[i].stopAllDownloads();
		}
	}
	
	public static void _registerProgressUpdateNotification(){
		// function is no needed for Android implementation
	}
	
	public static void _unregisterProgressUpdateNotification(){
		// function is no needed for Android implementation
	}
	
	public static void _setCurrentConnectivityToWiFiOnly(){
		AmpsManager.sharedInstance().setCurrentConnectivityToWifiOnly(true);
	}
	
	public static void _setCurrentConnectivityToAny(){
		AmpsManager.sharedInstance().setCurrentConnectivityToWifiOnly(false);
	}
	
	public static boolean _canProcess(){
		return AmpsManager.sharedInstance().canProcess();
	}
	
	public static int _pendingDownloads(){
		// Sums the queues of every non-null manager, so the result is 0 when none exist.
		int total = 0;
		for(int i = 0; i < Values.AssetManagerType.count(); i++){
			if(AmpsManager.sharedInstance().getAssetManagers()[i] != null){
				total += AmpsManager.sharedInstance().getAssetManagers()[i].pendingDownloads();
			}
		}
		
		return total;
	}
	
	public static void _saveLocalAssetCatalogToFile(){
		// Only the array reference is checked before the manager saves its catalogs.
		if(AmpsManager.sharedInstance().getAssetManagers() != null) AmpsManager.sharedInstance().saveLocalAssetCatalogToFile();
	}
	
	public static boolean _isAssetDownloaded(String assetName){
		// Searches managers in index order and returns true at the first one that knows the asset
		// and whose isAssetFileNamed accepts the asset's file and asset names.
		for(int i = 0; i < Values.AssetManagerType.count(); i++){
			DMOAsset asset = AmpsManager.sharedInstance().getAssetManagers()[i].assetNamed(assetName);
			if(asset != null && AmpsManager.sharedInstance().getAssetManagers()[i].isAssetFileNamed(asset.getFileName(), asset.getAssetName())){
				return true;
			}
		}
		
		return false;
	}
	
	public static String _getAssetFilename(String assetName){
		// The first manager that knows the name wins, and an unknown name gives an empty string
		// rather than null.
		for(int i = 0; i < Values.AssetManagerType.count(); i++){
			DMOAsset asset = AmpsManager.sharedInstance().getAssetManagers()[i].assetNamed(assetName);
			if(asset != null){
				return asset.getFileName();
			}
		}
		
		return "";
	}
	
	public static int _getAssetSize(String assetName){
		Log.e("AmpsManager", "Getting asset size");
		for(int i = 0; i < Values.AssetManagerType.count(); i++){
			DMOAsset asset = AmpsManager.sharedInstance().getAssetManagers()[i].assetNamed(assetName);
			if(asset != null){
				// The server-side size is narrowed to int by the cast, and the -1 below means no
				// manager knows the asset.
				int size = (int)asset.getFileSizeOnServer();
				Log.e("AmpsManager", "Asset '" + asset.getAssetName() + "' size " + size);
				return size;
			}
		}
		
		return -1;
	}
}
