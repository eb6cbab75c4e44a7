package com.zalmevia.ampslib;

/**
 * One entry of an asset catalog: which file an asset is stored in, its version, sizes and state.
 * description() writes it in the one-line form that
 * DMOAssetManager.restoreLocalAssetCatalogStateFromFileAtPath reads back.
 */
public class DMOAsset {
	/**
	 * How an asset is deployed; the catalog marks every server asset as required.
	 */
	public static enum DMOAssetDeploymentType {
		AssetTypeRequired
	}

	/**
	 * assetName is what an asset is asked for by. fileName, the stored file's name, is written as
	 * "name=" in description.
	 */
	private String assetName;
	private String fileName;
	private String assetVersion;
	private String userAssetType;
	private String device;
	private String locale;
	private String quality;
	private String screenSize;
	private long fileSizeOnServer;
	private long fileSizeUncompressed;
	private boolean archive;
	private boolean compoundAsset;
	private boolean downloaded;
	/**
	 * Has no getter; it reaches the saved line only through description.
	 */
	private boolean verified;
	/**
	 * Not written by description, so it is lost when a catalog is saved and read back.
	 */
	private DMOAssetDeploymentType deploymentType;

	public DMOAsset() {
	}

	/**
	 * Every value ends at ", " and isVerified, the last one, at "]"; no key appears inside an
	 * earlier one (the file name is "name="), since the reader finds each key by its first
	 * occurrence. Values must not contain ",".
	 * @return for example "[asset=A, ver=1.0, quality=Hq, ..., isVerified=true]"
	 */
	public String description() {
		// Keys differ from field names: type is userAssetType, name is fileName, language is
		// locale and isDirectory is compoundAsset. Null strings appear as "null". Example:
		// "[asset=intro, ver=1.0, ..., name=intro.txt, size=13, sizeUncomp=13, ...,
		// isVerified=false]".
		return "[asset=" + assetName + ", ver=" + assetVersion + ", quality=" + quality +
				", type=" + userAssetType + ", device=" + device + ", name=" + fileName +
				", size=" + fileSizeOnServer + ", sizeUncomp=" + fileSizeUncompressed +
				", language=" + locale + ", screenSize=" + screenSize + ", isArchive=" + archive +
				", isDirectory=" + compoundAsset + ", isDownloaded=" + downloaded +
				", isVerified=" + verified + "]";
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * @return the version, a number such as "1.0" (it is compared with Double.parseDouble)
	 */
	public String getAssetVersion() {
		return assetVersion;
	}

	public void setAssetVersion(String assetVersion) {
		this.assetVersion = assetVersion;
	}

	public void setUserAssetType(String userAssetType) {
		this.userAssetType = userAssetType;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	/**
	 * @return the number of bytes the server sends
	 */
	public long getFileSizeOnServer() {
		return fileSizeOnServer;
	}

	public void setFileSizeOnServer(long fileSizeOnServer) {
		this.fileSizeOnServer = fileSizeOnServer;
	}

	/**
	 * @return the size on disk once stored (unpacked for an archive, else the size sent)
	 */
	public long getFileSizeUncompressed() {
		return fileSizeUncompressed;
	}

	public void setFileSizeUncompressed(long fileSizeUncompressed) {
		this.fileSizeUncompressed = fileSizeUncompressed;
	}

	public boolean isArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	public boolean isCompoundAsset() {
		return compoundAsset;
	}

	public void setCompoundAsset(boolean compoundAsset) {
		this.compoundAsset = compoundAsset;
	}

	public boolean isDownloaded() {
		return downloaded;
	}

	public void setDownloaded(boolean downloaded) {
		this.downloaded = downloaded;
	}

	/**
	 * @param verified whether the file on disk has the uncompressed size
	 */
	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setDeploymentType(DMOAssetDeploymentType deploymentType) {
		this.deploymentType = deploymentType;
	}
}
