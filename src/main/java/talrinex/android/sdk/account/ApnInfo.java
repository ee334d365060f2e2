package talrinex.android.sdk.account;

/** 
 * APN对象
 * 
 */
public class ApnInfo {
	public static String KEY_ID = "_id",
							KEY_NAME = "name",
							KEY_APN = "apn",
							KEY_PROXY = "proxy",
							KEY_PORT = "port",
							KEY_USER = "user",
							KEY_SERVER = "server",
							KEY_PASSWORD = "password",
							KEY_MMSC = "mmsc",
							KEY_MMSPROXY = "mmsproxy",
							KEY_MMSPORT = "mmsport",
							KEY_MCC = "mcc",
							KEY_MNC = "mnc",
							KEY_NUMERIC = "numeric",
							KEY_TYPE = "type";
	
	private long id;
	private String name;
	private String apn;
	private String proxy;
	private int port;
	private String user;
	private String server;
	private String password;
	private String mmsc;
	private String mmsproxy;
	private String mmsport;
	private String mcc;
	private String mnc;
	private String numeric;
	private String type;
	
	/**
	 * @return id _id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @param id the id _id  to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * @return name
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return apn
	 */
	public String getApn() {
		return apn;
	}
	/**
	 * @param apn the apn to set
	 */
	public void setApn(String apn) {
		this.apn = apn;
	}
	/**
	 * @return proxy
	 */
	public String getProxy() {
		return proxy;
	}
	/**
	 * @param proxy the proxy to set
	 */
	public void setProxy(String proxy) {
		this.proxy = proxy;
	}
	/**
	 * @return port
	 */
	public int getPort() {
		return port;
	}
	/**
	 * @param port the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * @return user
	 */
	public String getUser() {
		return user;
	}
	/**
	 * @param user the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * @return server
	 */
	public String getServer() {
		return server;
	}
	/**
	 * @param server the server to set
	 */
	public void setServer(String server) {
		this.server = server;
	}
	/**
	 * @return password
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @return mmsc
	 */
	public String getMmsc() {
		return mmsc;
	}
	/**
	 * @param mmsc the mmsc to set
	 */
	public void setMmsc(String mmsc) {
		this.mmsc = mmsc;
	}
	/**
	 * @return mmsproxy
	 */
	public String getMmsproxy() {
		return mmsproxy;
	}
	/**
	 * @param mmsproxy the mmsproxy to set
	 */
	public void setMmsproxy(String mmsproxy) {
		this.mmsproxy = mmsproxy;
	}
	/**
	 * @return mmsport
	 */
	public String getMmsport() {
		return mmsport;
	}
	/**
	 * @param mmsport the mmsport to set
	 */
	public void setMmsport(String mmsport) {
		this.mmsport = mmsport;
	}
	/**
	 * @return mcc
	 */
	public String getMcc() {
		return mcc;
	}
	/**
	 * @param mcc the mcc to set
	 */
	public void setMcc(String mcc) {
		this.mcc = mcc;
	}
	/**
	 * @return mnc
	 */
	public String getMnc() {
		return mnc;
	}
	/**
	 * @param mnc the mnc to set
	 */
	public void setMnc(String mnc) {
		this.mnc = mnc;
	}
	/**
	 * @return numeric
	 */
	public String getNumeric() {
		return numeric;
	}
	/**
	 * @param numeric the numeric to set
	 */
	public void setNumeric(String numeric) {
		this.numeric = numeric;
	}
	/**
	 * @return type
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
	
}
