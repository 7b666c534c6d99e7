/*
 * Holds the game, realm, character, billing and debug settings for one session in a mutable,
 * serializable object. Values arrive through either constructor and can later be replaced in pairs
 * by the change methods. All fields are public, so other code may also read and write them
 * directly.
 */
package tw.com.beltetia.libraries;

import java.io.Serializable;

public class Connection implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts empty and is set only by Set_CP_TxID; neither constructor assigns it.
	 */
	public String CP_TxID = "";
	public String Game_ID = "YOUR_GAME_ID";
	public String Realm_ID = "";
	public String Realm_Name = "";
	public String Character_ID = "";
	public String Character_Name = "";
	public String CompanySecurityKey = "YOUR_COMPANY_SECURITY_KEY";
	public String BillingMode = "1";
	/**
	 * Boxed Booleans hold whatever a constructor passes, including null, which throws when
	 * unboxed.
	 */
	public Boolean showDebugger = false;
	public Boolean isTestServer = false;

	public Connection() {

	}

	public Connection(String Game_ID, String Realm_ID, String Realm_Name, String Character_ID,
			String Character_Name, String CompanySecurityKey, Boolean showDebugger, Boolean isTestServer,
			String BillingMode) {
		this.Game_ID = Game_ID;
		this.Realm_ID = Realm_ID;
		this.Realm_Name = Realm_Name;
		this.Character_ID = Character_ID;
		this.Character_Name = Character_Name;
		this.CompanySecurityKey = CompanySecurityKey;
		this.showDebugger = showDebugger;
		this.isTestServer = isTestServer;
		this.BillingMode = BillingMode;
	}

	public Connection(String Game_ID, String Realm_ID, String Realm_Name, String Character_ID,
			String Character_Name, String CompanySecurityKey, Boolean showDebugger, Boolean isTestServer) {
		// Fills BillingMode with "1", the same value the field starts with.
		this(Game_ID, Realm_ID, Realm_Name, Character_ID, Character_Name, CompanySecurityKey, showDebugger,
				isTestServer, "1");
	}

	public void Set_CP_TxID(String CP_TxID) {
		this.CP_TxID = CP_TxID;
	}

	public void Set_BillingMode(String BillingMode) {
		this.BillingMode = BillingMode;
	}
	/**
	 * Assigns ID and name together so they stay matched; changeRealm does the same for the realm.
	 */
	public void changeCharacter(String Character_ID, String Character_Name){
		this.Character_ID = Character_ID;
		this.Character_Name = Character_Name;
	}
	public void changeRealm(String Realm_ID, String Realm_Name){
		this.Realm_ID = Realm_ID;
		this.Realm_Name = Realm_Name;
	}
}
