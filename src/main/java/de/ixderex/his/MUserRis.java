package de.ixderex.his;

import de.ixderex.tools.RisDate;
import de.ixderex.tools.StringFormat;

import java.sql.Connection;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Benutzereigenschaft eines User im Radis
 *
 */
public class MUserRis extends MPerson implements LoginChecker{

	protected String	carPhone;
	protected String	city;
	protected String	clientID;
	protected Date		employmentEnd;
	protected Date		employmentStart;
	protected boolean	enabled;
	protected int		failedAttempts;
	protected String	field1;
	protected String	field2;
	protected String	field3;
	protected String	initials;
	protected String	name;
	protected Date		passValid;
	protected String	password;
	protected String	phone;
	protected boolean	pool;
	protected String	position;
	protected String	street;
	protected String	telefax;
	protected String	zip;


	/**
	 * Defualt Constructor
	 */
	public MUserRis() {
		super();
	}
	

	/**
	 * Constructor 
	 */
	public MUserRis(Connection con) {
		super(con);
	}


	/**
	 * Constructor
	 */
	public MUserRis(Connection con, String UID) {
	    super(con,UID);
	}


    /**
     * direkte Initialisierung über eine Resultset
     * @param rs
     * @throws Exception
     */
    public MUserRis(ResultSet rs) throws Exception {
        super(rs);
    }
	    

	@Override
    public String getDbQuery(String benID) {
		// Hochkommas verdoppeln, damit die ID den SQL-String nicht verlassen kann
		return "SELECT FIRST * FROM BEN WHERE BEN_ID = '"+(benID == null ? null : benID.replace("'", "''"))+"'";
	}
	
	
	@Override
	public PreparedStorage getPreparedDbQuery(String UID) {
	    return new PreparedStorage("SELECT FIRST * FROM ben WHERE ben_id=?",new String[]{UID});	    
	}
	
	/**
	 * Liest den Benutzer über den Usernamen.
	 * @param userName Username
	 * @return success
	 * @throws Exception
	 */
	public boolean readUsername(String userName) throws Exception{
	    return readFromQuery("SELECT FIRST * FROM ben WHERE ben_username=?",new String[]{userName});	    
	}

    @Override
    public String toString() {
        return this.lastName+", "+this.givenName;
    }

	@Override
    public void clear() {
		super.clear();
		carPhone		= "";
		city			= "";
		clientID		= "0";
		employmentEnd	= null;
		employmentStart	= null;
		enabled			= false;
		failedAttempts	= 0;
		field1			= "";
		field2			= "";
		field3			= "";
		initials		= "";
		name			= "";
		passValid		= null;
		password		= "";
		phone			= "";
		pool			= false;
		position		= "";
		street			= "";
		telefax			= "";
		zip				= "";
	}


	/**
	 * Getter auto.
	 * @return
	 */
	public String getCarPhone() {
		return carPhone;
	}


	/**
	 * Getter ort.
	 * @return
	 */
	public String getCity() {
		return city;
	}


	/**
	 * Getter mandant
	 * @return
	 */
	public String getClientID() {
		return clientID;
	}


	/**
	 * Getter des Ausscheiddatums.
	 * @return
	 */
	public Date getEmploymentEnd() {
		return employmentEnd;
	}


	/**
	 * Getter Einstellungsdatum.
	 * @return
	 */
	public Date getEmploymentStart() {
		return employmentStart;
	}


	/**
	 * Getter Enabled
	 * @return
	 */
	public boolean isEnabled() {
		return enabled;
	}


	/**
	 * Getter Fehlversuche
	 * @return
	 */
	public int getFailedAttempts() {
		return failedAttempts;
	}


	/**
	 * Getter Field1
	 * @return
	 */
	public String getField1() {
		return field1;
	}


	/**
	 * Getter Field2
	 * @return
	 */
	public String getField2() {
		return field2;
	}


	/**
	 * Getter Field3
	 * @return
	 */
	public String getField3() {
		return field3;
	}


	/**
	 * Getter Signatur
	 * @return
	 */
	public String getInitials() {
		return initials;
	}


	/**
	 * Getter Username
	 * @return
	 */
	public String getName() {
		return name;
	}


	/**
	 * Getter Passwort
	 * @return
	 */
	public String getPassword() {
		return password;
	}


	/**
	 * Getter Passwort Gültigkeit
	 * @return
	 */
	public Date getPasswordValidity() {
		return passValid;
	}


	/**
	 * Getter Telefon
	 * @return
	 */
	public String getPhone() {
		return phone;
	}


	/**
	 * Getter Pool
	 * @return
	 */
	public boolean isPool() {
		return pool;
	}


	/**
	 * Getter Stellung
	 * @return
	 */
	public String getPosition() {
		return position;
	}


	/**
	 * Getter Strasse
	 * @return
	 */
	public String getStreet() {
		return street;
	}


	/**
	 * Getter Fax
	 * @return
	 */
	public String getTelefax() {
		return telefax;
	}


	/**
	 * Getter PLZ
	 * @return
	 */
	public String getZipCode() {
		return zip;
	}


	/**
	 * Setter auto
	 * @param value
	 */
	public void setCarPhone(String value){
		this.carPhone = value;
	}


	/**
	 * Setter ort
	 * @param value
	 */
	public void setCity(String value){
		this.city = value;
	}


	/**
	 * Setter mandant
	 * @param value
	 */
	public void setClientID(String value){
		this.clientID = value;
	}


	/**
	 * Setter Austrittsdatum
	 * @param value
	 */
	public void setEmploymentEnd(Date value){
		this.employmentEnd = value;
	}


	/**
	 * Setter Einstellungsdatum
	 * @param value
	 */
	public void setEmploymentStart(Date value){
		this.employmentStart = value;
	}


	/**
	 * Setter Enabled
	 * @param value
	 */
	public void setEnabled(boolean value){
		this.enabled = value;
	}


	/**
	 * Setter Fehlversuche 
	 * @param value
	 */
	public void setFailedAttempts(int value){
		this.failedAttempts = value;
	}


	/**
	 * Setter Field1
	 * @param value
	 */
	public void setField1(String value){
		this.field1 = value;
	}


	/**
	 * Setter Field2
	 * @param value
	 */
	public void setField2(String value){
		this.field2 = value;
	}


	/**
	 * Setter Field3
	 * @param value
	 */
	public void setField3(String value){
		this.field3 = value;
	}


	/**
	 * Setter Signatur
	 * @param value
	 */
	public void setInitials(String value){
		this.initials = value;
	}


	/**
	 * Setter Username
	 * @param value
	 */
	public void setName(String value){
		this.name = value;
	}


	/**
	 * Setter Passwort
	 * @param value
	 */
	public void setPassword(String value){
		this.password = value;
	}


	/**
	 * Setter Passwort gültigkeit
	 * @param value
	 */
	public void setPasswordValidity(Date value){
		this.passValid = value;
	}


	/**
	 * Setter Telefon
	 * @param value
	 */
	public void setPhone(String value){
		this.phone = value;
	}


	/**
	 * Setter Pool
	 * @param value
	 */
	public void setPool(boolean value){
		this.pool = value;
	}


	/**
	 * Setter Stellung
	 * @param value
	 */
	public void setPosition(String value){
		this.position = value;
	}


	/**
	 * Setter Strasse
	 * @param value
	 */
	public void setStreet(String value){
		this.street = value;
	}


	/**
	 * Setter Fax
	 * @param value
	 */
	public void setTelefax(String value){
		this.telefax = value;
	}


	/**
	 * Setter PLZ
	 * @param value
	 */
	public void setZipCode(String value){
		this.zip = value;
	}


	@Override
    public boolean read(ResultSet rs) {
		try{
			ID					= iniVal(rs.getString("BEN_ID"));
			carPhone			= iniVal(rs.getString("BEN_Auto"));
			city				= iniVal(rs.getString("BEN_Ort"));
			clientID			= iniVal(rs.getString("MAN_ID"));
			creationDate		= RisDate.risToDate(rs.getString("BEN_Angelegt"));
			employmentEnd		= RisDate.risToDate(rs.getString("BEN_BeschaeftEnde"));
			employmentStart		= RisDate.risToDate(rs.getString("BEN_EinstellDatum"));
			enabled				= iniVal(rs.getString("BEN_Enabled")).equals("t");//$NON-NLS-1$
			failedAttempts		= rs.getInt("BEN_Fehlversuche");
			field1				= iniVal(rs.getString("BEN_Field1"));
			try{field2			= iniVal(rs.getString("BEN_Field2"));}catch (Exception e){}
			try{field3			= iniVal(rs.getString("BEN_Field3"));}catch (Exception e){}
			givenName			= iniVal(rs.getString("BEN_VORNAME"));
			initials			= iniVal(rs.getString("BEN_Signatur"));
			lastName			= iniVal(rs.getString("BEN_NACHNAME"));
			modifiedDate		= RisDate.risToDate(rs.getString("BEN_Geaendert"));
			name				= iniVal(rs.getString("BEN_Username"));
			namePrefix			= iniVal(rs.getString("BEN_Titel"));
			passValid			= RisDate.risToDate(rs.getString("BEN_PasswortExpire"));
			password			= iniVal(rs.getString("BEN_Passwort"));
			phone				= iniVal(rs.getString("BEN_Telefon"));
			pool				= Boolean.valueOf(rs.getString("BEN_Pool"));
			position			= iniVal(rs.getString("BEN_Stellung"));
			street				= iniVal(rs.getString("BEN_Strasse"));
			telefax				= iniVal(rs.getString("BEN_Fax"));
			zip					= iniVal(rs.getString("BEN_PLZ"));
			return true;
		}
		catch (Exception e){
			Logger.getLogger("de.ixderex.his").error(e);
			return false;
		}
	}


	@Override
    public boolean write(ResultSet rs) {
		try{
			rs.updateString("BEN_Auto",carPhone);
			rs.updateString("BEN_Ort",city);
			rs.updateString("MAN_ID",clientID);
			rs.updateString("BEN_BeschaeftEnde",RisDate.dateToRisDate(employmentEnd));
			rs.updateString("BEN_EinstellDatum",RisDate.dateToRisDate(employmentStart));
			rs.updateString("BEN_Enabled",enabled?"t":"f");
			rs.updateInt("BEN_Fehlversuche",failedAttempts);
			rs.updateString("BEN_Angelegt",RisDate.dateToRisDate(creationDate));
			rs.updateString("BEN_Field1",field1);
			try{rs.updateString("BEN_Field2",field2);}catch (Exception e) {}
			try{rs.updateString("BEN_Field3",field3);}catch (Exception e) {}
			rs.updateString("BEN_VORNAME",givenName);
			rs.updateString("BEN_Signatur",initials);
			rs.updateString("BEN_NACHNAME",lastName);
			rs.updateString("BEN_Geaendert",RisDate.dateToRisDate(modifiedDate));
			rs.updateString("BEN_Username",name);
			rs.updateString("BEN_Titel", namePrefix);
			rs.updateString("BEN_PasswortExpire",RisDate.dateToRisDate(passValid));
			rs.updateString("BEN_Passwort",password);
			rs.updateString("BEN_Stellung",position);
			rs.updateString("BEN_Telefon",phone);
			rs.updateString("BEN_Pool",Boolean.toString(pool));
			rs.updateString("BEN_Strasse",street);
			rs.updateString("BEN_Fax",telefax);
			rs.updateString("BEN_PLZ",zip);
			return true;
		}
		catch (Exception e){
			Logger.getLogger("de.ixderex.his").error(e);
			return false;
		}
	}



	@Override
    public String toString(Locale loc, ResourceBundle bundle) {
		String[] parm = new String[] {
				this.getLastname(),
				this.getGivenname(),
				this.getNamePrefix(),
				this.getName()
			};

		MessageFormat msgf = new MessageFormat(bundle.getString("user.short"));
		return msgf.format(parm);
	}


  


	/**
	 * Überprüft, ob die Daten in Bentutzerinformation enthalten sind.
	 *
	 * @return der Code des Checks
	 */
	@Override
	public int checkLogin(String account, String password){
		if (StringFormat.isBlank(account)) return 4;
		if (StringFormat.isBlank(password)) return 5;
		try {
			if (!this.readFromQuery(
					"SELECT * FROM ben WHERE ben_username=? AND ben_passwort=?",
					new String[]{account,password})) return 4;
			if(pool)
			    return 3;
			// ohne Ablaufdatum gilt das Passwort ebenfalls als abgelaufen
			if(passValid == null || passValid.compareTo(new Date())<0) return 2;

		} catch (Exception ex) {
			ex.printStackTrace();
			String msg = ex.getMessage();

			if (msg != null && ((msg.indexOf("not found") > -1) || msg.indexOf("nicht gefunden")>-1))//$NON-NLS-1$ //$NON-NLS-2$
				return 4;
			return 1;
		}
		return 0;
	}

}
