// Stand-in for br.ufsc.bridge.agendamento.api.chave.ChaveGenerator (the maker's scheduling library, served by no registry): the installation key.
package br.ufsc.bridge.agendamento.api.chave;

import br.ufsc.bridge.agendamento.api.chave.util.BarCodeModulo10;

import java.math.BigInteger;
import java.util.UUID;

public final class ChaveGenerator {

	private static final BigInteger MODULO = BigInteger.TEN.pow(15);

	private ChaveGenerator() {
	}

	/**
	 * The online-scheduling key of an installation: the low 15 decimal digits of its UUID read as a
	 * 128-bit number, then their modulo-10 check digit, 16 digits in all. The same UUID always gives
	 * the same key.
	 */
	public static String generate(UUID uuid) {
		BigInteger value = new BigInteger(uuid.toString().replace("-", ""), 16).mod(MODULO);
		String digits = String.format("%015d", value);
		return digits + BarCodeModulo10.digit(digits);
	}
}
