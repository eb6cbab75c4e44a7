/*
 * Bridges an asset-download library to a Unity game. One shared instance keeps parallel arrays of
 * managers, delegates, paths and flags for the Generic and Localized types, and reports results to
 * the Unity object "AmpsManager" with UnitySendMessage. Callers set the paths, device and size
 * strings, then call createAssetManager, which builds the managers and restores or flags each
 * local catalog. Then they call setContext before canProcess, and checkForUpdates before any
 * download. Catalog results come back through AssetManagerDelegate, while each download's
 * callbacks arrive here, where the file is verified, every catalog is saved and Unity is told the
 * outcome.
 */
package com.jaldatra.ampsbridge;

import static com.jaldatra.ampsbridge.Values.*;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.zalmevia.ampslib.DMOAsset;
import com.zalmevia.ampslib.DMOAssetDownloaderDelegateProtocol;
import com.zalmevia.ampslib.DMOAssetManager;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Passes itself as the downloader delegate in downloadAsset, so every download callback below
 * receives the userInfo string built there.
 */
public class AmpsManager implements DMOAssetDownloaderDelegateProtocol {

	// Singleton instance
	public static AmpsManager _sharedInstance = null;
	/**
	 * Creates the instance on the first call and runs init, so every array is allocated before any
	 * setter or createAssetManager; later calls return the same object, which is how
	 * AssetManagerDelegate reaches it.
	 */
	public static AmpsManager sharedInstance() {
		if(_sharedInstance == null) {
			_sharedInstance = new AmpsManager();
			_sharedInstance.init();
		}
		return _sharedInstance;
	}
	
	// ========== Private variables : Begin ==========
	private Context context;
	/**
	 * Parallel arrays indexed by AssetManagerType.index(): slot i of each array belongs to the
	 * same manager.
	 */
	private DMOAssetManager[] assetManagers;
	private AssetManagerDelegate[] assetManagerDelegates;
	private CheckForUpdatesResponse[] checkForUpdateResponses;
	private String[] assetPaths;
	private String[] localAssetCatalogFullPaths;
	/**
	 * True for a slot whose catalog file was missing, empty or unreadable; checkForUpdates passes
	 * it to the library so that catalog is built from the server.
	 */
	private boolean[] buildLocalAssetCatalogs;
	
	private String assetDevice;
	private String assetSizeString;
	/**
	 * Suffix that GetInstalledAssetFileName strips from catalog file names; it must be set before
	 * downloadAsset reaches its already-downloaded check.
	 */
	private String downloadingAssetExtension;
	
	private boolean observeProgressUpdate;
	private boolean currentConnectivityToWifiOnly;
	/**
	 * Free-space threshold in bytes, compared with available storage by hasSufficientSpace.
	 */
	private int maxSizePerAsset;
	// ========== Private variables : End ==========
	
	// ========== Initialization : Begin ==========
	private void init() {
		assetManagers = new DMOAssetManager[AssetManagerType.count()];
		assetManagerDelegates = new AssetManagerDelegate[AssetManagerType.count()];
		checkForUpdateResponses = new CheckForUpdatesResponse[AssetManagerType.count()];
		assetPaths = new String[AssetManagerType.count()];
		localAssetCatalogFullPaths = new String[AssetManagerType.count()];
		buildLocalAssetCatalogs = new boolean[AssetManagerType.count()];
		
		// Progress messages go to Unity by default until setObserveProgressUpdate(false) is
		// called.
		observeProgressUpdate = true;
	}
	
	/**
	 * Requires assetPaths to hold a directory for each type, and assetDevice and assetSizeString
	 * to be set, before it runs.
	 */
	public void createAssetManager(String locale) {
		// The generic manager always gets the fixed "Ge" locale argument, while the localized one
		// gets the caller's locale.
		assetManagers[AssetManagerType.Generic.index()] = new DMOAssetManager(
				assetPaths[AssetManagerType.Generic.index()], kAppName, "Ge",
				kQuality, kAppVersion, assetDevice, assetSizeString);
		assetManagers[AssetManagerType.Localized.index()] = new DMOAssetManager(
				assetPaths[AssetManagerType.Localized.index()], kAppName, locale,
				kQuality, kAppVersion, assetDevice, assetSizeString);
		
		for (int i=0; i<AssetManagerType.count(); i++) {
            // Create document directory if it's not exist
            new File(assetPaths[i]).mkdirs();
			// Each manager gets its own delegate object; checkForUpdatesSucceeded and
			// checkForUpdatesFailed find the slot by comparing references.
			assetManagerDelegates[i] = new AssetManagerDelegate();
			assetManagers[i].setMaxConcurrentDownloads(kMaxConcurrent);
			// Runs after mkdirs, so the catalog path points into a directory that exists.
			InitLocalAssetCatalog(AssetManagerType.values()[i]);
		}
	}
	
	private void InitLocalAssetCatalog(AssetManagerType ManagerType)
	{
		// Try restoring local asset catalog state / build catalog by server
        localAssetCatalogFullPaths[ManagerType.index()] = assetPaths[ManagerType.index()] + "/" + kLocalAssetCatalogFileName;
        buildLocalAssetCatalogs[ManagerType.index()] = false;
        
        File file = new File(localAssetCatalogFullPaths[ManagerType.index()]);
        // A zero-length file is treated like a missing one, so the catalog is rebuilt from the
        // server instead of being restored from an empty state.
        if (file.exists() && file.length() > 0) {
        	try {
				assetManagers[ManagerType.index()].restoreLocalAssetCatalogStateFromFileAtPath(localAssetCatalogFullPaths[ManagerType.index()]);
			} catch (IOException e) {
				Log.e("AmpsManager", "Fail to restore local asset catalog from file.");
				buildLocalAssetCatalogs[ManagerType.index()] = true;
			}
        } else {
        	Log.e("AmpsManager", "Build local asset catalog from server!");
        	buildLocalAssetCatalogs[ManagerType.index()] = true;
        }
	}
	// ========== Initialization : End ==========
	
	// ========== DMOAssetDownloaderDelegateProtocol protocol : Begin ==========
	public void onAssetDownloadAllFinished() {
	}
	
	/**
	 * Verifies a finished download and records it in the local catalog; userInfo is the name and
	 * version joined in downloadAsset, e.g. name "hero" and version "3" split back to ["hero",
	 * "3"].
	 */
	public void onAssetDownloadComplete(String userInfo) {
		boolean hasError = false;
		String errorMessage = "";
		Log.e("AmpsManager", "onAssetDownloadComplete : userInfo = '" + userInfo + "'");
		String[] assetArguments = GetAssetArgumentsFromUserInfo(userInfo);
		String assetName = assetArguments[0];
		String assetNewVersion = assetArguments[1];
		Log.e("AmpsManager", "onAssetDownloadComplete : assetName = '" + assetName + "'");
		Log.e("AmpsManager", "onAssetDownloadComplete : assetNewVersion = '" + assetNewVersion + "'");
		// Must reflect file size / version before calling saveLocalAssetCatalogToFile()
        DMOAssetManager assetManager;
        // A name listed in the generic catalog is handled there; any other name falls to the
        // localized manager, even one listed in neither.
        if (assetManagers[AssetManagerType.Generic.index()].isAssetListedInCatalogNamed(assetName)) {
        	assetManager = assetManagers[AssetManagerType.Generic.index()];
        } else {
        	assetManager = assetManagers[AssetManagerType.Localized.index()];
        }
        
        // Get asset from server asset catalog
        DMOAsset serverAsset = null;
        // Both name and new version must match, so a server entry for another version does not
        // count.
        for (DMOAsset thisAsset : assetManager.getServerAssetCatalog()) {
        	if(thisAsset.getAssetName().equals(assetName) &&
        			thisAsset.getAssetVersion().equals(assetNewVersion)) {
        		serverAsset = thisAsset;
        		break;
        	}
        }
        
        if (serverAsset != null) {
            // Get asset from local asset catalog
        	DMOAsset localAsset = assetManager.assetNamed(assetName);
        	if (localAsset != null) {
        		// And then update file size from server asset to local asset
        		localAsset.setFileSizeOnServer(serverAsset.getFileSizeOnServer());
        		localAsset.setFileSizeUncompressed(serverAsset.getFileSizeUncompressed());
        		// Check downloaded file size match
        		String filename = GetAssetFileNameFromLocalCatalog(assetName);
        		// The version and downloaded flag are set, the catalogs saved and Unity told of
        		// success only when this file check passes.
        		if (assetManager.isAssetFileNamed(filename, assetName)) {
        			localAsset.setAssetVersion(assetNewVersion);
        			localAsset.setDownloaded(true);
        			saveLocalAssetCatalogToFile();
        			NotifyUnityDownloadSucceeded(assetName, filename);
        		} else {
        			hasError = true;
        			errorMessage = kErrorMsgFileSizeMismatched;
        		}
        	} else {
        		// A server entry with no matching local entry reports the same message as a size
        		// mismatch.
        		hasError = true;
    			errorMessage = kErrorMsgFileSizeMismatched;
        	}
        } else {
        	hasError = true;
			errorMessage = kErrorMsgNotFoundInServer;
        }
        
        if (hasError) {
        	// On any failure the local entry, if present, is marked not downloaded.
        	DMOAsset asset = assetManager.assetNamed(assetName);
        	if (asset != null) {
        		asset.setDownloaded(false);
        	}
        	NotifyUnityDownloadFailed(assetName, errorMessage, AmpsErrorTypes.AmpsFailOnVerify);
        }
        
		// Runs after success and failure alike, so an insufficient-space failure can follow either
		// message for the same asset.
		if (!hasSufficientSpace()) {
			NotifyUnityDownloadFailed(assetName, kErrorMsgInsufficientSpace, AmpsErrorTypes.AmpsInsufficientSpace);
		}
	}
	
	public void onAssetDownloadFailed(String userInfo, Exception exception) {
		// Once the asset download fails, any downloaded file of the asset is removed
		String assetName = GetAssetNameFromUserInfo(userInfo);
        // An exception without a message, such as a plain timeout, is named by its class.
        String errorMessage = exception.getMessage() != null ? exception.getMessage() : exception.toString();
        
        
        // An exception with no cause logs its own stack and class.
        Throwable cause = exception.getCause() != null ? exception.getCause() : exception;
        for (StackTraceElement elem : cause.getStackTrace()) {
        	Log.e("AmpsManager", "onAssetDownloadFailed() : stack - " + elem.toString());
        }
        
        Log.e("AmpsManager", "onAssetDownloadFailed() : " + exception.getClass().getName() +
        		" : Cause class name = " + cause.getClass().getName() + 
        		" : Message = " + exception.getMessage());
        
        // Each manager whose catalog lists the asset checks its file and removes it, so a name
        // listed in both catalogs is cleaned in both.
        for(int i=0; i<AssetManagerType.count(); i++) {
        	if(assetManagers[i].isAssetListedInCatalogNamed(assetName)) {
        		String fileName = assetManagers[i].assetNamed(assetName).getFileName();
        		Log.e("AmpsManager", "onAssetDownloadFailed() : Trying to remove '" + fileName + "'");
        		if(assetManagers[i].isAssetFileNamed(fileName, assetName)) {
        			Log.e("AmpsManager", "onAssetDownloadFailed() : Trying to remove '" + fileName + "'");
        			assetManagers[i].removeDownloadedAssetFileNamed(fileName);
        		}
        	}
        }
        
		// Failed downloads are always reported to Unity as connection errors, whatever the
		// exception.
		NotifyUnityDownloadFailed(assetName, errorMessage, AmpsErrorTypes.AmpsConnectionError);
	}
	
	public void onAssetDownloadCancelled(String userInfo) {
        String assetName = GetAssetNameFromUserInfo(userInfo);
        
		// Unity receives only the asset name; the version part of userInfo is dropped.
		UnityPlayer.UnitySendMessage("AmpsManager", "ampsDownloadCancelled", assetName);
	}
	
	public void onAssetDownloadStarted(String userInfo) {
        String assetName = GetAssetNameFromUserInfo(userInfo);
        
		UnityPlayer.UnitySendMessage("AmpsManager", "ampsDownloadStarted", assetName);
	}
	
	public void onAssetDownloadProgressUpdate(String userInfo, float percent) {
        String assetName = GetAssetNameFromUserInfo(userInfo);
        // E.g. name "hero" and 42.5 give "hero", the separator, then "42.5".
        String returnValue = assetName + kParamSeperator + percent;
        if (observeProgressUpdate)
        	UnityPlayer.UnitySendMessage("AmpsManager", "ampsDownloadProgressUpdate", returnValue);
	}

    public void onAssetDownloadTotalProgressUpdate( float percent) {
    }
    
    private void NotifyUnityDownloadSucceeded(String assetName, String assetFileName){
		// For a skipped download the file name passed is the literal "skip".
		String returnValue = assetName + kParamSeperator + assetFileName;
		UnityPlayer.UnitySendMessage("AmpsManager", "ampsDownloadSucceeded", returnValue);
    }
    
    private void NotifyUnityDownloadFailed(String assetName, String errorMessage, AmpsErrorTypes errorType) {
    	// Separator matches inside the message become "|", so the payload keeps exactly three
    	// fields: name, message and error type index.
    	String returnValue = assetName + kParamSeperator + 
    			errorMessage.replaceAll(kParamSeperatorRegex, "|") +
    			kParamSeperator + errorType.index();
        UnityPlayer.UnitySendMessage("AmpsManager", "ampsDownloadFailed", returnValue);
    }
    
    private String[] GetAssetArgumentsFromUserInfo(String userInfo)
    {
        // Returns the parts only when userInfo splits into at least two, name then version; a
        // string with no separator gives null.
        String[] assetArguments = userInfo.split(kParamSeperatorRegex);
        if (assetArguments != null && assetArguments.length > 1) {
            return assetArguments;
        } else {
            return null;
        }
    }
    
    private String GetAssetNameFromUserInfo(String userInfo) {
        String assetName = null;
        String[] assetArguments = GetAssetArgumentsFromUserInfo(userInfo);
        // A null from the helper leaves the name null, and that null is what the callers pass on
        // to Unity.
        if (assetArguments != null && assetArguments.length > 0) {
            assetName = assetArguments[0];
        }
        return assetName;
    }
    
    private String GetAssetFileNameFromLocalCatalog(String assetName) {
    	// Searches managers in type order and returns the first match, so a name held in several
    	// local catalogs resolves to the first.
    	for(int i=0; i<AssetManagerType.count(); i++) {
    		DMOAsset asset = assetManagers[i].assetNamed(assetName);
    		if(asset != null) {
    			return asset.getFileName();
    		}
    	}
    	Log.e("AmpsManager", "Fail to get asset file name for asset: " + assetName);
    	
    	return null;
    }
    
    private String GetInstalledAssetFileName(String assetName) {
    	String assetFilename = GetAssetFileNameFromLocalCatalog(assetName);
    	// String.replace removes every occurrence of the extension, not only a trailing one; e.g.
    	// with ".tmp", "hero.tmp" becomes "hero". The asset must be in a local catalog for the
    	// lookup above to return a name.
    	String installedAssetFilename = assetFilename.replace(downloadingAssetExtension, "");
    	return installedAssetFilename;
    }
	// ========== DMOAssetDownloaderDelegateProtocol protocol : End ==========
    
    // ========== public functions : Begin ==========
    public boolean canProcess()
    {
        // Fails until createAssetManager has filled every slot.
        for(int i=0; i<AssetManagerType.count(); i++) {
            if(assetManagers == null || assetManagers[i] == null) {
            	Log.e("AmpsManager", "Asset Manager '" + AssetManagerType.values()[i].toString() + "' is not yet created!");
                return false;
            }
        }
        
        Log.e("AmpsManager", "Checking network reachability...");
        for(int i=0; i<AssetManagerType.count(); i++) {
        	// Every manager must report the network reachable using the stored context; one
        	// failure returns false.
        	if (!assetManagers[i].isNetworkReachable(context))
        	{
        		Log.e("AmpsManager", "Network is not reachable!");
        		return false;
        	}
        }
        Log.e("AmpsManager", "Network is OK.");

        return true;
    }
    
    public void checkForUpdates() {
    	// Before starting, reset response array
    	for(int i=0; i<AssetManagerType.count(); i++) {
    		// Reset so that completion is judged only from responses to this request.
    		checkForUpdateResponses[i] = CheckForUpdatesResponse.None;
    	}
    	
        // Bootstrap asset managers' local asset catalogs based on server asset catalog API
		int currentCatalog = 0;
    	try {
    		for(int i=0; i<AssetManagerType.count(); i++) {
    			// Remembers the index so the catch can report the manager whose request threw;
    			// managers after it are not asked.
    			currentCatalog = i;
        		assetManagers[i].downloadAssetCatalogFromServerBuildAssetCatalog(buildLocalAssetCatalogs[i], assetManagerDelegates[i]);
        	}
    	} catch(Exception e) {
    		Log.e("AmpsManager", "Fail to download asset catalog '" + AssetManagerType.values()[currentCatalog].toString() + "' from server.");
    		// Sends the thrown exception down the same failure path the delegate callbacks use.
    		checkForUpdatesFailed(assetManagerDelegates[currentCatalog], e);
    	}
    }
    
    public void addAssetToCatalog(String assetName) {
    	for(int i=0; i<AssetManagerType.count(); i++) {
    		// Returns as soon as any manager already lists the asset, including one earlier in
    		// order.
    		if(assetManagers[i].isAssetListedInCatalogNamed(assetName)) {
    			return;
    		}
    		// Copies the server entry for the latest version into the first manager whose server
    		// catalog has it; if none has it, the loop falls through to the log.
    		String latestVersion = assetManagers[i].latestVersionForAssetNamed(assetName);
    		for (DMOAsset serverAsset : assetManagers[i].getServerAssetCatalog()) {
    			if(serverAsset.getAssetName().equals(assetName) && serverAsset.getAssetVersion().equals(latestVersion)) {
    				assetManagers[i].getCurrentLocalAssetCatalog().put(assetName, serverAsset);
    				return;
    			}
    		}
    	}
    	Log.e("AmpsManager", "Asset '" + assetName + "' not found in server catalog.");
    }
    
    public int downloadAllAssets() {
    	int totalAssetsToDownload = 0;
    	
    	for(int i=0; i<AssetManagerType.count(); i++) {
        	// Requests every local entry and counts only downloads actually started, so skipped,
        	// up-to-date assets are not counted.
        	Collection<DMOAsset> localAssetCatalog = assetManagers[i].getCurrentLocalAssetCatalog().values(); 
        	if(localAssetCatalog != null && localAssetCatalog.size() > 0) {
	        	for(DMOAsset asset : localAssetCatalog) {
	        		Log.e("AmpsManager", "downloadAllAssets() : Download asset named : '" + asset.getAssetName() + "'");
	        		if(downloadAsset(asset.getAssetName(), AssetManagerType.values()[i])) {
	        			totalAssetsToDownload++;
	        		}
	        	}
        	} else {
        		Log.e("AmpsManager", "Skip download because local asset catalog '" + AssetManagerType.values()[i].toString() + "' is empty!");
        		// An empty catalog makes the method return 0 and leaves later managers unvisited.
        		totalAssetsToDownload = 0;
        		break;
        	}
    	}
    	
    	return totalAssetsToDownload;
    }
    
    public int getTotalSizeToDownload() {
    	int totalSizeToDownload = 0;
    	
    	for(int i=0; i<AssetManagerType.count(); i++) {
        	for(DMOAsset asset : assetManagers[i].getCurrentLocalAssetCatalog().values()) {
            	// Only assets whose file check fails count, each size narrowed to int before
            	// adding; e.g. missing assets of 1000 and 2500 bytes give 3500.
            	if(assetManagers[i].isAssetFileNamed(asset.getFileName(), asset.getAssetName()) == false) {
            		int fileSize = (int)asset.getFileSizeOnServer();
            		Log.e("AmpsManager", "Asset to download, name : '" + asset.getAssetName() + "', size : " + fileSize);
            		totalSizeToDownload += fileSize;
            	}
        	}
    	}
    	
    	return totalSizeToDownload;
    }
    
    public boolean downloadAsset(String assetName) {
    	// Uses the first manager, in type order, whose local catalog lists the name.
    	for(int i=0; i<AssetManagerType.count(); i++) {
    		if(assetManagers[i].isAssetListedInCatalogNamed(assetName) == true) {
    			return downloadAsset(assetName, AssetManagerType.values()[i]);
    		}
    	}
    	Log.e("AmpsManager", "Asset '" + assetName + "' not found in catalog.");
    	return false;
    }
    
    /**
     * Returns true only when a download was handed to the library; this object receives its
     * callbacks.
     */
    public boolean downloadAsset(String assetName, AssetManagerType managerType)
    {
        boolean canStart = false;

        // GET THE CORRECT ASSET MANAGER FOR THE GIVEN ASSET
        DMOAssetManager assetManager = assetManagers[managerType.index()];
        DMOAsset asset = assetManager.assetNamed(assetName);
        
        // IMPORTANT : Should check if asset exists in the asset catalog before doing other checking (including isAssetFileDownloadedNamed()).
        if (!assetManager.isAssetListedInCatalogNamed(assetName))
        {
           Log.e("AmpsManager", "Asset '" + assetName + "' not found in catalog '" + managerType.toString() + "'.");
           NotifyUnityDownloadFailed(assetName, kErrorMsgNotFoundInCatalog, AmpsErrorTypes.AmpsFailToStartDownload);
        }
        // If file is already downloaded, notify immediately and no need to continue
        else if (assetManager.isAssetFileDownloadedNamed(GetInstalledAssetFileName(assetName), asset.getFileSizeUncompressed()) && !assetManager.serverHasNewerVersionForAssetNamed(assetName))
        {
        	// Taken when the installed file has the expected uncompressed size and the server has
        	// no newer version; Unity is told of success, yet false is returned.
        	Log.e("AmpsManager", "Skip download: " + assetName);
        	NotifyUnityDownloadSucceeded(assetName, "skip");
        }
        // Start to download asset
        else
        {
            // Downloads the latest server version and packs name and version into userInfo, which
            // the callbacks parse back.
            String newVersion = assetManager.latestVersionForAssetNamed(assetName);
            String userInfo = assetName + kParamSeperator + newVersion;
            Log.e("AmpsManager", "downloadAsset : download asset with userInfo : '" + userInfo + "'");
            assetManager.downloadAssetNamed(assetName, newVersion, false, false, userInfo, this);
            Log.e("AmpsManager", "Downloading asset : '" + assetName + "'");
            canStart = true;
        }
        
        return canStart;
    }
    
    public boolean saveLocalAssetCatalogToFile() {
		int currentCatalog = 0;
    	// An IOException stops the loop, so catalogs after the failing one are not saved; the
    	// method returns true regardless.
    	try {
    		for(int i=0; i<AssetManagerType.count(); i++) {
    			currentCatalog = i;
    			Log.e("AmpsManager", "Save local asset catalog to file: " + localAssetCatalogFullPaths[i]);
    			assetManagers[i].saveLocalAssetCatalogStateToFileAtPath(localAssetCatalogFullPaths[i]);
        	}
    	} catch (IOException e) {
			Log.e("AmpsManager", "Fail to save local asset catalog '" + AssetManagerType.values()[currentCatalog].toString() + "' to file.");
		}
    	return true;
    }
	
	public boolean hasSufficientSpace()
	{
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        // Both factors are widened to long before multiplying, so large volumes do not overflow
        // int; e.g. 4096-byte blocks times 1,000,000 free blocks gives 4,096,000,000 bytes.
        long bytesAvailable = (long)stat.getBlockSize() * (long)stat.getAvailableBlocks();
        
        Log.e("AmpsManager", "Space left : " + bytesAvailable + "; Space needed : " + maxSizePerAsset);
        if (bytesAvailable < maxSizePerAsset)
        {
        	Log.e("AmpsManager", "Insufficient space! Current available space: " + bytesAvailable);
            return false;
        }
        return true;
	}
	
	/**
	 * Synchronized so delegate callbacks update the shared response array one at a time. Unity is
	 * notified once every slot is Succeeded; e.g. the first of two successes returns early and the
	 * second sends the message.
	 */
	public synchronized void checkForUpdatesSucceeded(AssetManagerDelegate delegate) {
		// Update state
		for(int i=0; i<AssetManagerType.count(); i++) {
			if(delegate == assetManagerDelegates[i]) {
				checkForUpdateResponses[i] = CheckForUpdatesResponse.Succeeded;
			}
		}
		
		for(int i=0; i<AssetManagerType.count(); i++) {
			if(checkForUpdateResponses[i] != CheckForUpdatesResponse.Succeeded) {
				return;
			}
		}
		UnityPlayer.UnitySendMessage("AmpsManager", "ampsCheckForUpdatesSucceeded", "");
	}
	
	/**
	 * E.g. the generic catalog fails first, the count reaches 1 and Unity is told; when the
	 * localized one fails later the count reaches 2 and nothing more is sent.
	 */
	public synchronized void checkForUpdatesFailed(AssetManagerDelegate delegate, Throwable Error) {
		// Update state
		for(int i=0; i<AssetManagerType.count(); i++) {
			if(delegate == assetManagerDelegates[i]) {
				checkForUpdateResponses[i] = CheckForUpdatesResponse.Failed;
			}
		}
		
		// Notify Unity only for the first failed catalog
		int failedCount = 0;
		for(int i=0; i<AssetManagerType.count(); i++) {
			if(checkForUpdateResponses[i] == CheckForUpdatesResponse.Failed) {
				failedCount++;
				if(failedCount > 1) {
				return;
				}
			}
		}
		
		UnityPlayer.UnitySendMessage("AmpsManager", "ampsCheckForUpdatesFailed", Error.getMessage());
	}
	// ========== public functions : End ==========
	
	// Set parameters : Begin
	public void setContext(Context value) {
		this.context = value;
	}
	
	/**
	 * Replacement arrays need one slot per AssetManagerType, since every loop runs up to count().
	 */
	public void setAssetManagers(DMOAssetManager[] value)  {
		this.assetManagers = value;
	}
	
	public void setassetManagerDelegates(AssetManagerDelegate[] value)  {
		this.assetManagerDelegates = value;
	}
	
	public void setCheckForUpdatesResponses(CheckForUpdatesResponse[] value)  {
		this.checkForUpdateResponses = value;
	}
	
	public void setAssetPaths(String[] value) {
		this.assetPaths = value;
	}
	
	public void setLocalAssetCatalogFullPaths(String[] value) {
		this.localAssetCatalogFullPaths = value;
	}
	
	public void setDuildLocalAssetCatalogs(boolean[] value) {
		this.buildLocalAssetCatalogs = value;
	}
	
	public void setAssetDevice(String value) {
		this.assetDevice = value;
	}
	
	public void setAssetSizeString(String value) {
		this.assetSizeString = value;
	}
	
	public void setDownloadingAssetExtension(String value) {
		this.downloadingAssetExtension = value;
	}
	
	public void setObserveProgressUpdate(boolean value) {
		this.observeProgressUpdate = value;
	}
	
	/**
	 * Stores the choice and pushes it to every manager, so createAssetManager must have run first.
	 */
	public void setCurrentConnectivityToWifiOnly(boolean value) {
		this.currentConnectivityToWifiOnly = value;
		
		for(int i=0; i<AssetManagerType.count(); i++) {
			assetManagers[i].setNetworkUseWifiOnly(this.currentConnectivityToWifiOnly);
		}
	}
	
	public void setMaxSizePerAsset(int value) {
		this.maxSizePerAsset = value;
	}
	
	
	// Get parameters : Begin
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * Array getters return the internal arrays themselves, so writes through them change this
	 * object's state.
	 */
	public DMOAssetManager[] getAssetManagers() {
		return this.assetManagers;
	}
	
	public AssetManagerDelegate[] getAssetManagerDelegates() {
		return this.assetManagerDelegates;
	}
	
	public CheckForUpdatesResponse[] getCheckForUpdatesResponses() {
		return this.checkForUpdateResponses;
	}
	
	public String[] getAssetPaths() {
		return this.assetPaths;
	}
	
	public String[] getLocalAssetCatalogFullPaths() {
		return this.localAssetCatalogFullPaths;
	}
	
	public boolean[] getDuildLocalAssetCatalogs() {
		return this.buildLocalAssetCatalogs;
	}
	
	public String getAssetDevice() {
		return this.assetDevice;
	}
	
	public String getAssetSizeString() {
		return this.assetSizeString;
	}
	
	public String getDownloadingAssetExtension() {
		return this.downloadingAssetExtension;
	}
	
	public boolean getObserveProgressUpdate() {
		return this.observeProgressUpdate;
	}
	
	public boolean getCurrentConnectivityToWifiOnly() {
		return this.currentConnectivityToWifiOnly;
	}
	
	public int getMaxSizePerAsset() {
		return this.maxSizePerAsset;
	}
}
