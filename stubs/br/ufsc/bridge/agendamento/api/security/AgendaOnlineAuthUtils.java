// Stand-in for br.ufsc.bridge.agendamento.api.security.AgendaOnlineAuthUtils (the maker's scheduling library, served by no registry): login and password derivation.
package br.ufsc.bridge.agendamento.api.security;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

public final class AgendaOnlineAuthUtils {

	private static final String SEPARADOR = ";";

	private AgendaOnlineAuthUtils() {
	}

	/**
	 * The login sent to the scheduling server: application uuid, key and client version, in that
	 * order.
	 */
	public static String mountLogin(String uuidAplicacao, String chave, String versao) {
		return String.join(SEPARADOR, uuidAplicacao, chave, versao);
	}

	/**
	 * The password for a login: the hex HMAC-SHA256 of the login keyed by the counter-key, so the
	 * counter-key itself never travels.
	 */
	public static String encode(String login, String contraChave) {
		return new HmacUtils(HmacAlgorithms.HMAC_SHA_256, contraChave).hmacHex(login);
	}
}
