package com.zalmevia.ampslib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;

import com.zalmevia.ampslib.DMOAsset.DMOAssetDeploymentType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerPNames;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DMOAssetManager {
	//private variable
	private int minFileSpace = 10;
	private String docsDir;
	private int maximumDownloads = 2;

	private String appName; // app name
	private String language;
	private String quality;
	private String appVer;
	private String device;
	private String sizeString;

	private boolean useWifiOnly = true;

	private boolean useStagingServer = false;
	private boolean assetCatalogDownloaded = false;

	/**
	 * This is The Server AssetCatalog, its built by parsing a JSON Array from the server.
	 */
	private List<DMOAsset> serverAssetCatalog = new ArrayList<DMOAsset>();
	/**
	 * This is the current local assetCatalog. (Will be different from server)
	 * Use loadAssetCatalogDefaultPlist() to clear it
	 * Or use downloadAssetCatalogFromServerBuildAssetCatalog to rebuild it from the server catalog.
	 */
	private HashMap<String, DMOAsset> currentLocalAssetCatalog = new HashMap<String, DMOAsset>();
	/**
	 * The latest version of each asset name found in the server catalog.
	 */
	private HashMap<String, String> serverVersionCatalog = new HashMap<String, String>();

	// The queue and the running downloads are shared by the caller, the loop and the download threads.
	private Queue<DMOAssetDownloader> queue = new ConcurrentLinkedQueue<DMOAssetDownloader>();
	private volatile boolean contDl = true;
	private boolean jsonDownloadInProgress = false;

	private Map<String, DMOAssetDownloader> currentDownload = Collections.synchronizedMap(new HashMap<String, DMOAssetDownloader>());

	// download thread, with a message queue so resumeDownloadQueue can post work to it
	private HandlerThread dlThread = new HandlerThread("DMOAssetManager");
	private Handler handler;

	private long totalFileSize;
	private long totalDataDownloaded;

	private int totalNumberOfAssetsToDownload;
	private int numberOfPendingAssetsToDownload;
	
    /**
     * Initializes new instance of AssetManager.
     * @param documentsDir The path of the root directory of the downloaded files
     * @param appName The application name as configured in the portal.
     * @param language The language for which the assets will be requested.
     * @param assetQualityLevel The asset quality level requested for the assets. The Asset
     *        Management Portal allows assets of different quality and version to exist
     *        concurrently in the DB. For example, Low, Medium, High.
     * @param appVersion  The numerical version of the application which holds the AssetManager.
     * @param activity The handle to a generic Android activity. The Activity will be used
     *        to get the display (and thus the surface dimensions of the display).  A reference
     *        to the Activity is not retained.
     * */
    public DMOAssetManager(String documentsDir, String appName, String language, String assetQualityLevel, String appVersion, Activity activity) {
        this.docsDir = documentsDir;
        File f = new File(documentsDir);
	 	if (!f.exists()) f.mkdirs();
	 	
        this.appName = appName;
        this.language = language;
        this.quality = assetQualityLevel;
        this.appVer = appVersion;
		device = "android";
		
		Display display = activity.getWindowManager().getDefaultDisplay(); 
		int width = display.getWidth();
		int height = display.getHeight();
		
		// Height comes first, then width, each zero-padded to four digits. For example, 800 by 480
		// gives "0800x0480". Values over four digits are not truncated.
		sizeString = String.format("%4s", height).replace(' ', '0') + "x" +
				String.format("%4s", width).replace(' ', '0');
		
		dlThread.start();
		handler = new Handler(dlThread.getLooper());
    }
	
	 public DMOAssetManager(String documentsDir, String appName, String language, String assetQualityLevel, String appVersion, String device, String size) {
	        this.docsDir = documentsDir;
	        File f = new File(documentsDir);
		 	if (!f.exists()) f.mkdirs();
		 	
	        this.appName = appName;
	        this.language = language;
	        this.quality = assetQualityLevel;
	        this.appVer = appVersion;
			this.device = device;			
			
			sizeString = size;
			dlThread.start();
			handler = new Handler(dlThread.getLooper());
	    }
	
	/**
	 * isNetworkReachable takes in the application context and determines
	 * if the user has a connection to the network. You can set it to only
	 * be true if they are connected via a WIFI connnection. This is used to
	 * help you determine if you try downloading from the server
	 * @param appContext - Application Context
	 * @return true if network is reachable, false if it isn't
	 */
	public boolean isNetworkReachable( Context appContext )
	{
		boolean isnetwork = false;
		
		try
		{
			//Check connection availability
			NetworkInfo info;
			ConnectivityManager conn = (ConnectivityManager)appContext.getSystemService(Context.CONNECTIVITY_SERVICE); 
			
			if(useWifiOnly)
			{
				info = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// getNetworkInfo can return null, for example on a device without Wi-Fi. The
				// resulting exception is caught and reported as unreachable.
				isnetwork = info.isConnected();
			}
			else
			{
				NetworkInfo wifi;
				boolean mobile;
			
				// A null result, as on a device without mobile data or without Wi-Fi, counts as that
				// network not connected.
				info = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				mobile = info != null && info.isConnected();
				
				wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			
				boolean wifiConnected = wifi != null && wifi.isConnected();
				if(wifiConnected ||mobile)
				{	
					isnetwork = true;
				}
			}
		}
		catch ( Exception e )
		{
			isnetwork = false;
		}

		return isnetwork;
	}

    /**
     * Downloads a list of assets available on the server on a background thread and
     * parses it into the server catalog.
     * buildNewAssetCatalog will automatically build a local asset catalog.
     * The method can be separated into 3 sensible subfunctions.
     * 
     * 1. Build the URL for server
     * 2. Download JSON array from server
     * 3. If buildNewAssetCatalog is set to true, build new local asset catalog
     * 
     * @param buildNewAssetCatalog - Whether to build a new local asset catalog from the server catalog
     * @param delegate - Notified when the list has loaded or failed to load; may be null
     */
    public void downloadAssetCatalogFromServerBuildAssetCatalog( final boolean buildNewAssetCatalog, final DMOAssetManagerDelegateProtocol delegate )
    {
    	// 1. 	Build the URL with the parameters
    	final String compURL = serverToUse() + "listassets/" + appName + "?deviceModel=" + device + "&language=" + language + "&screenSize=" + sizeString + "&assetQuality=" + quality;
    	
    	
    	if (DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "request uri: " + compURL);
    	
    	// The flag is set before the new thread starts, so a second call while it runs is ignored.
    	if(!jsonDownloadInProgress)
    	{
    		jsonDownloadInProgress = true;
    		Thread download = new Thread(new Runnable()
    		{
    			@Override
    			public void run() 
    			{
    				try
    				{
    					
    					// The in-progress flag is cleared on success and on every error path, a
    					// response with no entity among them.
    					// 	Configure HTTP Manager Parameters
    					
    		    		SchemeRegistry schemeRegistry = new SchemeRegistry();
    		    		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    		    		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
    		 
    		    		HttpParams httpparams = new BasicHttpParams();
    		    		httpparams.setParameter(ConnManagerPNames.MAX_TOTAL_CONNECTIONS, 30);
    		    		httpparams.setParameter(ConnManagerPNames.MAX_CONNECTIONS_PER_ROUTE, new ConnPerRouteBean(30));
    		    		httpparams.setParameter(CoreProtocolPNames.USE_EXPECT_CONTINUE, false);
    		    		HttpProtocolParams.setVersion(httpparams, HttpVersion.HTTP_1_1);
    		 
    					//create a connection manager and create an client with it
    		    		ClientConnectionManager cm = new SingleClientConnManager(httpparams, schemeRegistry);
    		    		DefaultHttpClient client = new DefaultHttpClient(cm, httpparams);
    		    		
    		    		HttpGet getRequest = new HttpGet(compURL);
    		    		
    		    		// Values are in milliseconds: 60 seconds to connect and 90 seconds between
    		    		// reads.
    		    		getRequest.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 60000);
    		    		getRequest.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 90000);
    		        
    						if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Connecting to Server...");
    						
    		    		//Make GET request to the given URL
    		    		HttpResponse response = client.execute(getRequest);
    		 
    		    		//Receive response
    		    		HttpEntity entity = response.getEntity();
    				if (entity != null) {
    					InputStream instream = entity.getContent();
    					String result = convertStreamToString(instream);
    					instream.close();
    					cm.shutdown();
    					JSONObject json = new JSONObject(result);
    					
    					if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Server Response:" + json.toString());
    					
    					// The flags are set before the catalog is processed, so a JSON failure
    					// inside processing reports an error after assetCatalogDownloaded was
    					// already true. The catch then resets it.
    					assetCatalogDownloaded = true;
    					jsonDownloadInProgress = false;
    					// Runs on the download thread and mutates the catalogs without
    					// synchronization, so callers must not read them concurrently.
    					processAssetListServerData(buildNewAssetCatalog, json);

   						if( delegate != null )
   							delegate.assetManagerServerListDidFinishLoading();
    					
    					
    				} else {
    					throw new IOException("No asset list in the server's response.");
    				}
    				
    				} catch (JSONException e) {
    					assetCatalogDownloaded = false;
    					jsonDownloadInProgress = false;
    					Log.e(DMOConstants.TAG, "Unable to get assetlist.", e);
   						if(delegate != null)
   						{
   						     RuntimeException re = new RuntimeException("Unable to get assetlist.", e);
   						     delegate.assetManagerServerListDidFailWithError(re);
   						}
    			}catch (Throwable t) {
    				assetCatalogDownloaded = false;
    				jsonDownloadInProgress = false;
    				Log.e(DMOConstants.TAG, "Unable to get assetlist.",t);
    				if(delegate != null)
    				{
    				     RuntimeException re = new RuntimeException("Unable to get assetlist.", t);
						 delegate.assetManagerServerListDidFailWithError(re);
    				}
    			}
    			
    			}
    			
    		});
		
    		download.start();
    	}
    }

    /**
     * Tracks asset download and deletion
     * @param assetName
     * @param isDownloaded
     */
    protected void markAssetNamed( final String assetName, final boolean isDownloaded )
    {
    	DMOAsset asset = currentLocalAssetCatalog.get(assetName);
    	
    	if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "markAssetNamed: " + assetName);
    	
    	if(asset != null)
    	{
	    	asset.setDownloaded(isDownloaded);
	    	
	    	if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG,"isDownloaded: " + isDownloaded);
    	}
    }
    /**
     * Converts an InputStream to String. Used to turn output from the
     * server into a String to pass into JSON OBJECT for parsing
     * @param is - Input Stream
     * @return String representation of InputStream
     */
    public String convertStreamToString(InputStream is) {
		    /*
		     * To convert the InputStream to String we use the
		     * BufferedReader.readLine() method. We iterate until the
		     * BufferedReader return null which means there's no more
		     * data to read. Each line will appended to a StringBuilder
		     * and returned as String.
		     */

		    BufferedReader reader = new BufferedReader(new InputStreamReader(
		            is));
		    StringBuilder sb = new StringBuilder();
		
		    String line = null;
		    try {
		        while ((line = reader.readLine()) != null) {
		            // Line endings are normalized to "\n", and one is appended even after the last
		            // line.
		            sb.append(line + "\n");
		        }
		    } catch (IOException e) {
		        // A read error returns whatever was read so far, and the JSON parse then rejects
		        // the truncated text.
		        e.printStackTrace();
		    } finally {
		        try {
		            is.close();
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		    }
		
		    return sb.toString();
    }
	
    /**
     * Parses the server response to build the server catalog and folds things into assetCatalog if you specify
     * it to build.
     * @param buildAssetCatalogAfterParsing
     * @param input
     */
    private void processAssetListServerData( boolean buildAssetCatalogAfterParsing, JSONObject input )
    {
    	// Both server catalogs are rebuilt from scratch on each response. The local catalog is not
    	// cleared and is only overwritten per asset.
    	serverAssetCatalog.clear();
    	serverVersionCatalog.clear();
		
    	String assetName = null;
    	if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "JSONObject input: " + input.toString());
    	try {
    		JSONArray data = input.getJSONObject("result").getJSONArray("data");
			
    		for (int ind = 0; ind < data.length(); ind++)
    		{
    			boolean isUpdateToExistingAsset = false;
		 		boolean isAddingNewAsset = false;
		 		
    			JSONObject assetData = data.getJSONObject(ind);
    			
    			DMOAsset newAsset = initDMOAssetFromAssetDict( assetData );
    			assetName = newAsset.getAssetName();
    			
    			serverAssetCatalog.add(newAsset);
    			
    			// This code is used to refresh the serverVersionCatalog with the highest version from server.
		    	
    			double assetVer = Double.parseDouble(newAsset.getAssetVersion());
    			
    			String catalogVer = serverVersionCatalog.get(newAsset.getAssetName());
    			
    			if (catalogVer != null) {
    				if (assetVer > Double.parseDouble(catalogVer)) {
    					serverVersionCatalog.put(newAsset.getAssetName(), newAsset.getAssetVersion());
    					isUpdateToExistingAsset = true;
    				}
    			} else {
    				serverVersionCatalog.put(newAsset.getAssetName(), newAsset.getAssetVersion());
    				isAddingNewAsset = true;
    			}
				
    			// Only the first or a higher-versioned entry for a name reaches the local catalog.
    			// A later, lower entry does not overwrite a higher one added earlier in the same
    			// array.
    			if (buildAssetCatalogAfterParsing && (isUpdateToExistingAsset || isAddingNewAsset)) {
    				addServerAssetToAssetList(assetData);
    			}
    			
    		}
		
    	} catch (JSONException e) {
    		// Entries parsed before the failure stay in the server catalogs. assetName names the
    		// last asset read successfully, or null if the first entry failed.
    		throw new RuntimeException("Failed to update server catalog list at or after asset: " + assetName, e);
    	}
        
    }

    /**
     * Helper function, used to add asset to server assetlist.
     * @param assetName
     * @param fileName
     * @param type
     * @param isArchive
     * @param isDirectory
     * @param device
     * @param isDown
     * @param lang
     * @param qual
     * @param screenSize
     * @param size
     * @param sizeUncomp
     * @param ver
     * @param isVerified
     */
	private void addServerAssetToAssetList( String assetName, String fileName, String type, boolean isArchive, boolean isDirectory, String device, boolean isDown, String lang, String qual, String screenSize, long size, long sizeUncomp, String ver, boolean isVerified )
	{
		DMOAsset asset = new DMOAsset();
		
		asset.setAssetName(assetName);
		asset.setFileName(fileName);
		asset.setUserAssetType(type);
	    asset.setArchive(isArchive);
	    asset.setCompoundAsset(isDirectory);
	    asset.setDevice(device);
		asset.setDownloaded(isDown);
		asset.setLocale(lang);
		asset.setQuality(qual);
		asset.setScreenSize(screenSize);
		asset.setFileSizeOnServer(size);
		asset.setFileSizeUncompressed(sizeUncomp);
		asset.setAssetVersion(ver);
		asset.setVerified(isVerified);
		
		serverAssetCatalog.add(asset);
		if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, asset.getAssetName() + " has been added to server catalog");
	}
	
	/**
	 * Used to create a DMOAsset object out of an AssetDict
	 * @param assetData - AssetDict
	 * @return asset - newly created asset
	 */
	public DMOAsset initDMOAssetFromAssetDict( JSONObject assetData )
	{
		DMOAsset newAsset = new DMOAsset();
		
		try {
			//	 Build the asset set and initialize the default properties.
			newAsset.setScreenSize(assetData.getString("screenSize"));
			newAsset.setDevice(assetData.getString("deviceModel")); 
			newAsset.setAssetName(assetData.getString("asset"));
			newAsset.setFileName(assetData.getString("fileName"));
			newAsset.setAssetVersion(assetData.getString("assetVersion"));
			newAsset.setLocale(assetData.getString("language"));
			newAsset.setQuality(assetData.getString("assetQuality"));
	    	newAsset.setDownloaded(false);
	    	newAsset.setArchive(false);
	    	newAsset.setCompoundAsset(false);
	    	newAsset.setVerified(false);
	    	newAsset.setDeploymentType(DMOAssetDeploymentType.AssetTypeRequired);
	    	newAsset.setUserAssetType(assetData.getString("assetType"));
	    	newAsset.setFileSizeOnServer(Long.parseLong(assetData.getString("fileSize")));
	    	newAsset.setFileSizeUncompressed(Long.parseLong(assetData.getString("fileSizeUncompressed")));
	    	
	    	return newAsset;
		} catch ( JSONException jsonException )
		{
			throw new RuntimeException("JSONException occured while create new DMOAsset from Json: " + assetData.toString(), jsonException);
		}
         
	}
	/**
	 * Helper function, used to add an asset from the server list to the local asset catalog.
	 * @param assetData
	 */
	private void addServerAssetToAssetList( JSONObject assetData )
	{
		 DMOAsset newAsset = initDMOAssetFromAssetDict(assetData);
	     
	    // Build the Additional Properties
	    if((newAsset.getFileSizeOnServer() != 0) && (newAsset.getFileSizeUncompressed() == 0))
	    {
	    	newAsset.setFileSizeUncompressed(newAsset.getFileSizeOnServer());
	    	newAsset.setArchive(false);
	    }
	    else if ((newAsset.getFileSizeUncompressed() != 0) && (newAsset.getFileSizeOnServer() != 0) && (newAsset.getFileSizeOnServer() != newAsset.getFileSizeUncompressed()))
	    {
	    	newAsset.setArchive(true);
	    }
	     
	    if(isAssetFileDownloadedNamed(newAsset.getFileName(), newAsset.getFileSizeOnServer()))
	    {
	    	// An archive whose downloaded file size matches is still left not downloaded, so its
	    	// unpacked state is decided by isAssetFileNamed instead.
	    	if(newAsset.isArchive())
	    	{
		        newAsset.setDownloaded(false);
	    	}
	    	else
	    		newAsset.setDownloaded(true);
	    }

		currentLocalAssetCatalog.put(newAsset.getAssetName(),newAsset);

	    DMOAsset newlySavedAsset = assetNamed(newAsset.getAssetName());

	    // Verification compares the file on disk with the uncompressed size, which covers files
	    // already unpacked to that size.
	    if(isAssetFileNamed(newAsset.getFileName(), newAsset.getAssetName()))
	    {
	        newlySavedAsset.setVerified(true);
	        if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Asset " + newAsset.getAssetName() + "(fileName: " + newAsset.getFileName() + ")size verified to be " + newAsset.getFileSizeOnServer() + " bytes");
	    }
		
		
	}
    
    /**
     * Returns the latest version of the named asset available on the server, or
     * null if there is no version found
     * @param assetName (fileName)
     * @return latest version of named asset available on server
     */
    public String latestVersionForAssetNamed( final String assetName )
    {
        return serverVersionCatalog.get(assetName);
    }

    /**
     * Returns a true or false value by checking the local catalog and
     * the server catalog (which should be generated from a download before
     * with downloadAssetCatalogFromServerBuildAssetCatalog.)
     * @param assetName
     * @return True if newer version is found
     */
    public boolean serverHasNewerVersionForAssetNamed( final String assetName )
    {
        try{
	    	DMOAsset asset = assetNamed(assetName);
	    	String serverVer = latestVersionForAssetNamed(assetName);
	    	
	    	if(serverVer != null)
	    	{
	    		// A missing local asset with a known server version counts as newer. A local
	    		// version equal to or above the server version does not. Versions compare as
	    		// doubles, so "1.10" equals "1.1".
	    		return (asset == null && serverVer != null) || !(Double.parseDouble(asset.getAssetVersion()) >= Double.parseDouble(serverVer));
	    	}
	    	else
	    		return false;
        }catch(Exception e)
        {
        	return true;
        }
    }
    
    /**
     * Sets serverToUse to be the staging server or the live server
     * @param bUseStagingServer
     */
    public void useStagingServer( boolean bUseStagingServer )
    {
        useStagingServer = bUseStagingServer;
    }

	/**
     * Saves the local asset catalog to the file at the supplied path.
     * @param path To save the file to
     * @throws IOException 
     */
    public void saveLocalAssetCatalogStateToFileAtPath(final String path) throws IOException 
    {
		
    	File f = new File(path); // don't append the name of asset catalog(amu)
    	// Overwrites the file. One asset description is written per line, in HashMap order, and
    	// the writer is closed on success and on error.
    	BufferedWriter output = new BufferedWriter(new FileWriter(f));
		try {
			Collection<DMOAsset> listOfAssets = currentLocalAssetCatalog.values();
			for(DMOAsset asset: listOfAssets){
				output.write(asset.description());
				output.write("\r\n");
				output.flush();
			}
		} finally {
			output.close();
		}
		
		if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Local Catalog saved to " + path);
    }

    
    /**
     * Restores the asset catalog descriptions from a saved file
     * @param path
     * @throws IOException
     */
    public void restoreLocalAssetCatalogStateFromFileAtPath(final String path) throws IOException 
    {
    	// The catalog is emptied first, so a parse failure leaves it holding only the lines read
    	// before the bad one.
    	currentLocalAssetCatalog.clear();

    	File f = new File(path);
    	BufferedReader input = new BufferedReader(new FileReader(f));
		try {
	    	String line = "";
    	
	    	while(true)
	    	{
	    		line = input.readLine();
    		
	    		if(line == null)
	    			break;
		
		    	DMOAsset asset = new DMOAsset();
	    
		    	int begin=0;
		    	// Fields are found by key text, so a value containing ", " or a key substring such as
		    	// "name=" inside "fileName=" can shift the parse. indexOf returning -1 gives begin = 5
		    	// and a wrong substring or an exception.
		    	begin = line.indexOf("asset=") + 6;
		    	String assetName = line.substring(begin, line.indexOf(",", begin));
		    	asset.setAssetName(assetName);
	    	
		    	begin = line.indexOf("ver=") + 4;
			String assetver = line.substring(begin, line.indexOf(",", begin));
		    	asset.setAssetVersion(assetver);
	    
		    	begin = line.indexOf("quality=") + 8;
			String quality = line.substring(begin, line.indexOf(",", begin));
		    	asset.setQuality(quality);
		
		    	begin = line.indexOf("type=") + 5;
			String type = line.substring(begin, line.indexOf(",", begin));
		    	asset.setUserAssetType(type);
	
		    	begin = line.indexOf("device=") + 7;
			String device = line.substring(begin, line.indexOf(",", begin));
		    	asset.setDevice(device);
	
		    	begin = line.indexOf("name=") + 5;
			String filename = line.substring(begin, line.indexOf(",", begin));
		    	asset.setFileName(filename);
	
		    	begin = line.indexOf("size=") + 5;
			String size = line.substring(begin, line.indexOf(",", begin));
		    	asset.setFileSizeOnServer(Long.parseLong(size));
		
		    	begin = line.indexOf("sizeUncomp=") + 11;
			String sizeUncomp = line.substring(begin, line.indexOf(",", begin));
		    	asset.setFileSizeUncompressed(Long.parseLong(sizeUncomp));
	
		    	begin = line.indexOf("language=") + 9;
			String language = line.substring(begin, line.indexOf(",", begin));
		    	asset.setLocale(language);
	
		    	begin = line.indexOf("screenSize=") + 11;
			String screenSize = line.substring(begin, line.indexOf(",", begin));
		    	asset.setScreenSize(screenSize);
	
		    	begin = line.indexOf("isArchive=") + 10;
			String isArchive = line.substring(begin, line.indexOf(",", begin));
		    	asset.setArchive(Boolean.parseBoolean(isArchive));
	
		    	begin = line.indexOf("isDirectory=") + 12;
			String isDirectory = line.substring(begin, line.indexOf(",", begin));
		    	asset.setCompoundAsset(Boolean.parseBoolean(isDirectory));
	
			begin = line.indexOf("isDownloaded=") + 13;
			String isDownloaded = line.substring(begin, line.indexOf(",", begin));
		    	asset.setDownloaded(Boolean.parseBoolean(isDownloaded));
    	
		    	begin = line.indexOf("isVerified=") + 11;
			// The last field ends at "]" instead of a comma.
			String isVerified = line.substring(begin, line.indexOf("]", begin));
				asset.setVerified(Boolean.parseBoolean(isVerified));
			
				currentLocalAssetCatalog.put(asset.getAssetName(),asset);

	    	}
		} finally {
			input.close();
		}
		if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Local Catalog restored from " + path);
    }
    
    /**
     * Resets the current local asset catalog to an empty catalog.
     */
    public void loadAssetCatalogDefaultPlist()
    {
    	currentLocalAssetCatalog.clear();
    }

    
    /**
     * Adds asset to catalog.
     * @param assetName
     * @param fileName
     * @param deploymentType
     * @param isArchive
     * @param isDirectory
     */
    public void addAssetNamed( String assetName, String fileName, DMOAssetDeploymentType deploymentType , boolean isArchive, boolean isDirectory)
    {
        DMOAsset asset = new DMOAsset();
        
        asset.setAssetName(assetName);
        asset.setFileName(fileName);
        asset.setUserAssetType("Undefined");
        asset.setArchive(isArchive);
        asset.setCompoundAsset(isDirectory);
        asset.setDevice(device);
        asset.setDownloaded(false);
        asset.setLocale(language);
        asset.setQuality(quality);
        asset.setFileSizeOnServer(0);
        asset.setFileSizeUncompressed(0);
        asset.setVerified(false);
        asset.setDeploymentType(deploymentType);
        
        // The size passed is always 0 here, so only an existing empty file marks the asset as
        // downloaded.
        if(isAssetFileDownloadedNamed(fileName, asset.getFileSizeOnServer()))
        {
        	asset.setDownloaded(true);
        }
        
		currentLocalAssetCatalog.put(asset.getAssetName(),asset);
        if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, asset.getAssetName() + " has been added to local catalog");
    }

    /**
     * Returns a DMOAsset with the given assetName, this will be null if there is no
     * asset with that name located in the asset catalog(current)
     * @param assetName
     * @return DMOAsset
     */
    public DMOAsset assetNamed( final String assetName )
    {
        return currentLocalAssetCatalog.get(assetName);
    }

    /**
     * Marks an asset as downloaded.
     * @param assetName
     * @param isDown
     */
    public void markDownloadStatusOfAssetNamed( String assetName, boolean isDown )
    {
    	DMOAsset asset = assetNamed(assetName);
    	
    	if(asset != null)
    		asset.setDownloaded(isDown);
    	
    }

    /**
     * Removes asset from catalog, and deletes the actual file content if rm is true.
     * @param assetName
     * @param rm
     */
    public void removeCatalogAssetNamed( final String assetName, final boolean rm )
    {
        DMOAsset ass = assetNamed(assetName);
        // Throws NullPointerException when the name is not in the catalog.
        String assetFileName = ass.getFileName();
        
        currentLocalAssetCatalog.remove(assetName);
        if(rm)
        	removeDownloadedAssetFileNamed(assetFileName);
    }

    /**
     * Removes the physical file. The file is located in the root of 
     * the documents directory
     * @param fileName
     */
    public void removeDownloadedAssetFileNamed( final String fileName )
    {
        if(!isInDocsDir(fileName))
        {
        	Log.e(DMOConstants.TAG, "File name outside documents directory: " + fileName);
        	return;
        }
        File file = new File(docsDir + "/" + fileName);
        // Only plain files and empty directories are removed. The result of delete is ignored.
        file.delete();
        
        if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, fileName + " has been deleted");
    }

    /**
     * Checks that a file name resolves to a location inside the documents directory.
     * @param fileName
     * @return true if the resolved file lies within the documents directory
     */
    private boolean isInDocsDir( final String fileName )
    {
        try {
        	// Canonical paths resolve ".." and links, and the trailing separator stops a sibling
        	// such as "docs2" from matching "docs".
        	String basePath = new File(docsDir + "/").getCanonicalPath();
        	if(!basePath.endsWith(File.separator))
        		basePath += File.separator;
        	String filePath = new File(docsDir + "/" + fileName).getCanonicalPath();
        	return filePath.startsWith(basePath);
        } catch (IOException e) {
        	return false;
        }
    }

    /**
     * Checks to see if an asset is built into currentLocalAssetCatalog
     * @param assetName
     * @return true if asset is found in catalog
     */
    public boolean isAssetListedInCatalogNamed(String assetName )
    {
        return assetNamed(assetName) != null;
    }

    /**
     * Checks to see if the asset has been downloaded by looking to see if the
     * file exists in the downloads directory with the expected size. If no, this
     * indicates that the asset has not been downloaded.
     * @param fileName
     * @param expectedFileSize
     * @return true if asset is found on disk
     */
    public boolean isAssetFileDownloadedNamed( String fileName, long expectedFileSize )
    {
    	if(!isInDocsDir(fileName))
    		return false;
    	File file = new File(docsDir + "/" + fileName);
    	
    	boolean isExisting = false;
    	
    	// A file exists only if its length equals expectedFileSize exactly. With an expected size
    	// of 0, any empty file counts as downloaded.
    	if(file.exists() && file.length() == expectedFileSize)
    	{
    		isExisting = true;
    		if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "FILE exist: " + fileName);
    	}
    	else
    	{
    		isExisting = false;
    		if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "FILE doesn't exist: " + fileName);
    	}
        
        return isExisting;
    }

    /**
     * This will verify if the asset is properly downloaded
     * Checks if the size of the file in the documents directory matches the
     * known uncompressed size of the asset, and marks the asset verified if so.
     * @param fileName
     * @param assetName
     * @return true if asset is properly downloaded
     */
    public boolean isAssetFileNamed( String fileName, String assetName )
    {
    	boolean verified = false; // Verify will remain false, returned as default
		
    	if(!isInDocsDir(fileName))
    		return verified;
    	// Only the size is checked, not the content. A missing file has length 0 and fails fast.
    	File file = new File(docsDir + "/" + fileName);

    	long fileSize = file.length();
		
    	if (fileSize != 0) { // Quick Fail
    		long assetSize = 0;
    		
    		DMOAsset asset = assetNamed(assetName);
		
	    	if(asset != null)
	    		assetSize = asset.getFileSizeUncompressed();
	    	
	    	// The known uncompressed filesize matches the actual filesize
	    	// This case is used after after files that have been downloaded, and then unzipped and read from disk
	    	if(assetSize == fileSize && assetSize != 0){ 
		        verified = true;
		        // asset is non-null here because a null asset leaves assetSize at 0, which fails
		        // the test above.
		        asset.setVerified(true);
			}
    	}
    	
    	return verified;
    }

    /**
     * Used to verify the disk is capable of accepting a downloaded/archived file
     * of a given size.
     * @param assetName
     * @return true if at least the minimum free space remains after the asset is stored
     */
    public boolean isSufficientFileSpaceForAssetNamed( String assetName )
    {
    	long fileSize = 0;
    	DMOAsset asset = assetNamed(assetName);
    	if(asset != null)
    		fileSize = asset.getFileSizeUncompressed();
    	
    	StatFs stat = new StatFs(docsDir);
    	// Both values are cast to long before multiplying so the product of block count and block
    	// size does not overflow an int.
    	long free_memory = (long)  stat.getAvailableBlocks() * (long)stat.getBlockSize();
    	
    	// minFileSpace is in megabytes. For example, 10 gives 10,485,760 bytes that must remain
    	// free after the asset's uncompressed size.
    	long minMem = (long) minFileSpace * 1024 * 1024;
    	return free_memory - fileSize >= minMem;
    }
    
    /**
     * Download an asset from the local catalog at its catalog version.
     * @param assetName
     * @param userInfo
     * @param assetDownloaderDelegate
     */
    public void downloadAssetNamed( String assetName, String userInfo, DMOAssetDownloaderDelegateProtocol assetDownloaderDelegate  )
    {
    	DMOAsset asset = assetNamed(assetName);

    	if(asset != null)
    	{
    		downloadAssetNamed(assetName, asset.getAssetVersion(), asset.isArchive(), asset.isCompoundAsset(), userInfo, assetDownloaderDelegate);
    	}
    }

    /**
     * Creates an "AssetDownloader" and downloads the named asset to the documents directory.
     * @param assetName
     * @param version
     * @param arc
     * @param dir
     * @param userInfo
     * @param assetDownloaderDelegate
     */
    public void downloadAssetNamed( String assetName, String version, boolean arc, boolean dir, String userInfo, DMOAssetDownloaderDelegateProtocol assetDownloaderDelegate  )
    {
    	final String compURL = serverToUse() + "downloadasset/" + appName + "/" + assetName + "?deviceModel=" + device + "&language=" + language + "&screenSize=" + sizeString + "&assetQuality=" + quality + "&assetVersion=" + version; 
    	
        if(DMOConstants.DEBUG_LOGGING) Log.e(DMOConstants.TAG, "compURL: " + compURL);
        
        

        //	Query the dictionary for a matching resource in the catalog. 
        
        DMOAsset asset = currentLocalAssetCatalog.get(assetName);
        
        // A version that differs from the local entry is looked up in the server catalog by exact
        // string match. If found, that server asset replaces the local entry before the download
        // starts.
        if (asset == null || !(asset.getAssetVersion().equals(version)))
        {
        	asset = null;
        	
        	List<DMOAsset> serverCatalog = getServerAssetCatalog();
        	
        	for(DMOAsset serverAsset : serverCatalog)
        	{
        		if(serverAsset.getAssetName().equals(assetName) && serverAsset.getAssetVersion().equals(version))
        		{
        			asset = serverAsset;
        			// Add the new asset to the current Catalog so we don't have to always change versions
        			currentLocalAssetCatalog.put(assetName, asset);
        			
        			break;
        		}
        	}
        	
        	// Somehow the asset doesn't exist in the server dict
        	if(asset == null)
        	{
        		throw new RuntimeException("Asset: " + assetName + " with version: " + version + " not found in server or local catalogs");
        	}
		 
        }
        
              
        // Refuses file names that resolve outside docsDir, for example "../x", before anything is
        // written to disk.
        if(!isInDocsDir(asset.getFileName()))
        {
        	throw new RuntimeException("Asset: " + assetName + " has a file name outside the documents directory: " + asset.getFileName());
        }
        
        String dest = docsDir + "/" + asset.getFileName();
        
        //	Set up the downloader with the required parameters
        
        DMOAssetDownloadItem dlItem = new DMOAssetDownloadItem(compURL, dest, arc, dir, true, asset.getFileSizeOnServer(), userInfo);
        		
        DMOAssetDownloader download = new DMOAssetDownloader(dlItem);
        
	    
	    DMOAssetDownloadListener dlListener = new DMOAssetDownloadListener() {

			@Override
			public void onDownloadStarted(String userInfo,DMOAssetDownloader downloader) {
				// Active downloads are keyed by userInfo, so two downloads sharing one userInfo
				// occupy a single slot and the first removal clears both.
				currentDownload.put(userInfo, downloader);
				
				if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Added Current Download. Total is " + currentDownload.size());
				
				assetDownloaderDelegate.onAssetDownloadStarted(userInfo);
				
			}

			@Override
			public void onDownloadComplete(String userInfo) {
				markAssetNamed(assetName, true);
				
				if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "Completed Current Download. Total is " + currentDownload.size());
				
				assetDownloaderDelegate.onAssetDownloadComplete(userInfo);
				currentDownload.remove(userInfo);
				
				// Notify once no downloads remain active
				if(currentDownload.size() == 0)
				{
					assetDownloaderDelegate.onAssetDownloadAllFinished();
				}
			}
			
			@Override
			public void onDownloadCancelled(String userInfo) {
				currentDownload.remove(userInfo);
				assetDownloaderDelegate.onAssetDownloadCancelled(userInfo);
			}

			@Override
			public void onDownloadFailed(String userInfo, Exception exception) {
				markAssetNamed(assetName, false);
				currentDownload.remove(userInfo);
				assetDownloaderDelegate.onAssetDownloadFailed( userInfo, exception );
			}

			@Override
			public void onDownloadProgressUpdate( String userInfo, float currentFileDownloaded, long currentFileSize) 
			{
				assetDownloaderDelegate.onAssetDownloadProgressUpdate( userInfo, currentFileDownloaded );
				
				// totalFileSize is only added to by resumeDownloadingAssets and is never reset
				// here. Downloads queued any other way add no total, and the total progress
				// callback is skipped while it is zero.
				if ( totalFileSize > 0 )
				{
					// This is really current total data downloaded for the entire Asset Download List
					totalDataDownloaded += currentFileDownloaded;

					// Integer percent of bytes received across every asset queued by
					// resumeDownloadingAssets. For example, 3,000,000 of 12,000,000 gives 25. The
					// division is integer before the cast, so fractions are dropped.
					float totalPercentDownload = (int) ((totalDataDownloaded * 100) / (totalFileSize));
					
					if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, " total downloadded " + totalPercentDownload + "%" +
							", total data downloaded: " + totalDataDownloaded + ", totalFileSize: " + totalFileSize + 
							", currentFileSize: " + currentFileSize);
					
					assetDownloaderDelegate.onAssetDownloadTotalProgressUpdate(totalPercentDownload);
				}
			}

			
		};
	    
	    download.addDownloadListener(dlListener);
	
	 
	    // Queued downloads start in FIFO order once a slot is free under maximumDownloads.
	    queue.offer(download);
        if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, assetName + " has been added to download queue");

        resumeDownloadQueue();
    }

    /**
     * Suspends the Download Queue.
     */
    public void suspendDownloadQueue()
    {
    	// Stops the handler loop after its current pass. Downloads already started keep running.
    	contDl = false;
    	
    	if(DMOConstants.DEBUG_LOGGING)
    	{
    		Log.d(DMOConstants.TAG, "Downloads Suspended");
    		    		
    		for(DMOAssetDownloader dlItem : queue)
    		{
    			Log.d(DMOConstants.TAG, dlItem.getItem().getUserInfo());
    		}
    	}
}
	
    /**
     * Queues up assets that are not marked as downloaded. This will
     * add them to the download queue and then call resumeDownloadQueue which
     * will start processing assets.
     * @param assetDownloaderDelegate
     * @return number of assets resumed
     */
    public int resumeDownloadingAssets( DMOAssetDownloaderDelegateProtocol assetDownloaderDelegate )
    {
    	Log.i("", "Resume downloading.");
    	int numberOfAssetsToDownload = 0;
    	
    	try
    	{
	    	Collection<DMOAsset> localCatalog = getCurrentLocalAssetCatalog().values();
	    	
	    	if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "local catalog size: " + localCatalog.size());
	    	
	    	for(DMOAsset asset : localCatalog)
	    	{
	    		/**
	    		 *  As of now the only case that justifies changing this to "Does not exist on disk" is when the file exists but does not
	    		 *  match the expected filesize.  This should only ever happen if we have tried to download an asset before during this session,
	    		 *  and were unable to complete it.  This will not resumed partial downloads until the next time the app is opened.
	    		 *  Currently it simply resumes the following download instead.  We need to adjust if we expect it to arrive in unexpected sizes
	    		 *  such as from a third party unzipping our file.
	    		 */
	
	    		if(!asset.isDownloaded())
	    		{
	    			if(DMOConstants.DEBUG_LOGGING) Log.d(DMOConstants.TAG, "fileName: " + asset.getFileName());
	    			
	    			// The asset name is passed as userInfo so the listener can mark the asset by
	    			// name on completion.
	    			downloadAssetNamed(asset.getAssetName(), asset.getAssetVersion(), asset.isArchive(), asset.isCompoundAsset(), asset.getAssetName(), assetDownloaderDelegate);
				
	    			numberOfAssetsToDownload++;
	    			//for progress bar
	    			totalFileSize += asset.getFileSizeOnServer();
	    		}
	    	}    	
    	}catch(Exception e)
    	{
    		//TODO: handle exception
    	}
    	
    	totalNumberOfAssetsToDownload = numberOfAssetsToDownload;
    	
    	return numberOfAssetsToDownload;
    	
    }
    
    /**
     * Resumes the Download Queue
     */
    public void resumeDownloadQueue()
    {
    	contDl = true;
    	
    	// Every posted run shares the single looper thread, so a second post waits until the
    	// current loop exits.
    	handler.post(new Runnable() {
			
			@Override
			public void run() {
				// Busy loop on the handler thread: it keeps spinning while downloads are running
				// and the queue is non-empty, and exits only when the queue drains or
				// suspendDownloadQueue clears contDl. No new download starts while currentDownload
				// already holds maximumDownloads entries.
				while(contDl){
					if (currentDownload.size()<maximumDownloads && queue.peek() != null) {
						DMOAssetDownloader dl = queue.poll();
						dl.startDownload();
					}
					
					if(queue.peek() == null)
						break;
				}	
			}
		});
    	
    	if(DMOConstants.DEBUG_LOGGING)
    	{
    		Log.d(DMOConstants.TAG, "Downloads Resumed: ");
    		
    		for(DMOAssetDownloader dlItem : queue)
    		{
    			Log.d(DMOConstants.TAG, dlItem.getItem().getUserInfo());
    		}
    	}
    	

}

    /**
     * Returns the number of downloader assets in queue.
     * @return pending downloads
     */
    public int pendingDownloads()
    {
    	return queue.size();
    }
    
    /**
     * Clears the queue and cancels any downloads occurring.
     */
    public void stopAllDownloads()
    {
    	// Clearing the queue first stops the handler loop from starting the next item as slots
    	// free up.
    	queue.clear();
    	
    	// Copied first because cancelDownload may remove entries from currentDownload through the
    	// listener while this loop runs.
    	List<DMOAssetDownloader> listDowns = new ArrayList<DMOAssetDownloader>(currentDownload.values());
    	for(DMOAssetDownloader dler : listDowns )
    	{
    		dler.cancelDownload();
    	}
    	
    	currentDownload.clear();
    	
    	if(DMOConstants.DEBUG_LOGGING)
    	{
    		Log.d(DMOConstants.TAG, "Downloads Resumed: ");
    		
    		for(DMOAssetDownloader dlItem : queue)
    		{
    			Log.d(DMOConstants.TAG, "Queued Downloads Cancelled");
    		}
    	}
    }
    
    /**
     * Determines which server to use for composing URL.
     * @return base API URL of the staging server or of the live server
     */
    private String serverToUse()
    {
    	if(useStagingServer)
    		return "http://staging-server.example:8080/api/";
    	else
    		return System.getProperty("amps.server", "https://live-server.example/api/");
    }
    
    /**
     * Iterates through the current server asset catalog and merges those assets into the current local asset
     * catalog.  This is intended to be used in cases where there is a load catalog from disk to keep it up to
     * date and have the server control additional assets introduced into the catalog at a later time.  Any asset
     * with an assetName matching one already in the local asset catalog will be ignored, and only the latest
     * server version of a new asset is added.
     */
    public void appendNewServerAssetsToLocalAssetCatalog()
    {
    	List<DMOAsset> serverCatalog = getServerAssetCatalog();
    	
    	for ( DMOAsset serverAsset : serverCatalog )
    	{
            // Names already in the local catalog are never replaced, even by a newer server
            // version.
            if (!isAssetListedInCatalogNamed(serverAsset.getAssetName()) ) // if it's not in our asset catalog
            {
            	String latestVersion = latestVersionForAssetNamed(serverAsset.getAssetName());
		        
                // Called this to make sure that the asset we see in the server catalog
                // has the latest version available. Otherwise, we would have to iterate
                // through the entire server catalog looking for the highest number before
                // adding an asset. This is better.
        	
                if(serverAsset.getAssetVersion().equals(latestVersion)) // If the numbers don't match we do nothing
                    getCurrentLocalAssetCatalog().put(serverAsset.getAssetName(), serverAsset);
            }
    	}
    }

	public Map<String, DMOAssetDownloader> getCurrentDownload() {
		return currentDownload;
	}

	public List<DMOAsset> getServerAssetCatalog() {
		return serverAssetCatalog;
	}

	public HashMap<String, DMOAsset> getCurrentLocalAssetCatalog() {
		return currentLocalAssetCatalog;
	}
	
	public void setMaxConcurrentDownloads(int maxDownloads)
	{
		// Takes effect the next time the handler loop checks for a free slot.
		maximumDownloads = maxDownloads;
	}
	
	public boolean getDownloadState()
	{
		return assetCatalogDownloaded;
	}
	
	public void setMinFileSpace(int minFileSpace)
	{
		this.minFileSpace = minFileSpace;
	}
	
	public int getMinFileSpace()
	{
		return minFileSpace;
	}
	
	public boolean getNetworkUseWifiOnly()
	{
		return useWifiOnly;
	}
	
	public void setNetworkUseWifiOnly(boolean useWifi)
	{
		useWifiOnly = useWifi;
	}
}
