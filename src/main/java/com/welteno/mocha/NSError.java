package com.welteno.mocha;

/**
 * An error: a domain, a code and a dictionary of further information.
 */
public class NSError extends Exception {
	private static final long serialVersionUID = 1L;
	private static final String kNSErrorExceptionKey = "kNSErrorExceptionKey";

	private final String domain;
	private final int code;
	private final NSDictionary userInfo;

	private NSError(String domain, int code, NSDictionary userInfo, Throwable cause) {
		// The message is the domain and the code, for example "java.io.IOException 0".
		super(domain + " " + code, cause);
		this.domain = domain;
		this.code = code;
		this.userInfo = userInfo;
	}

	public static NSError errorWithDomainCodeAndUserInfo(String domain, int code, NSDictionary userInfo) {
		return new NSError(domain, code, userInfo, null);
	}

	/**
	 * @return an error of code 0 in the exception's class's domain, which holds the exception
	 *         under the key kNSErrorExceptionKey
	 */
	public static NSError errorWithException(Exception exception) {
		// The exception is kept twice: as the chained cause and as the userInfo entry.
		return new NSError(exception.getClass().getName(), 0,
			NSDictionary.dictionaryWithObjectForKey(exception, kNSErrorExceptionKey), exception);
	}

	public String getDomain() {
		return domain;
	}

	public int getCode() {
		return code;
	}

	public NSDictionary getUserInfo() {
		return userInfo;
	}

	public String description() {
		return "NSError domain: " + domain + " code: " + code + " userInfo: " + userInfo;
	}

	@Override
	public String toString() {
		return description();
	}
}
