// Stand-in for br.gov.authorizer.validate.KeyValidator (the licence-key check, served by no registry): it refuses every key.
package br.gov.authorizer.validate;

/**
 * The licence check stays in force: no key is known to this stand-in, so none is valid.
 */
public final class KeyValidator {

	private KeyValidator() {
	}

	public static boolean isValidKey(String signKey, String authKey) {
		return false;
	}
}
