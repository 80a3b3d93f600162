/*
 * Names authentication outcomes and login methods as enums, each constant carrying a lowercase
 * snake_case string in mName, e.g. SAML_AUTO maps to "saml_auto".
 */
package com.mibevo.neomobile.model.types;

public interface AuthTypes {
	enum AuthResult {
		SUCCESS("success"),
		NETWORK_FAILURE("network_failure"),
		INVALID_CREDENTIALS("invalid_credentials"),
		GENERIC_FAILURE("generic_failure");
		
		public String mName;
		AuthResult(final String name) {
			this.mName = name;
		}
	}
	
	enum AuthMethod {
		REGULAR("regular"),
		SAML("saml"),
		SAML_AUTO("saml_auto"),
		REGULAR_AUTO("regular_auto");
		
		public String mName;
		AuthMethod(final String name) {
			this.mName = name;
		}
	}

}
