// Stand-in for br.ufsc.bridge.agendamento.api.chave.util.BarCodeModulo10 (the maker's scheduling library, served by no registry): modulo-10 check digits.
package br.ufsc.bridge.agendamento.api.chave.util;

public final class BarCodeModulo10 {

	private BarCodeModulo10() {
	}

	/**
	 * One modulo-10 check digit per byte, each computed over the byte's unsigned decimal value, so
	 * 16 bytes give a 16-digit code.
	 */
	public static String getChecker(byte[] bytes) {
		StringBuilder checker = new StringBuilder(bytes.length);
		for (byte b : bytes) {
			checker.append(digit(Integer.toString(Byte.toUnsignedInt(b))));
		}
		return checker.toString();
	}

	/**
	 * The bar-code modulo-10 check digit of a string of decimal digits: from the rightmost digit,
	 * weights 2, 1, 2, ...; products above 9 count as the sum of their digits; the digit is what
	 * brings the sum to the next multiple of 10.
	 */
	public static int digit(String digits) {
		int sum = 0;
		int weight = 2;
		for (int i = digits.length() - 1; i >= 0; i--) {
			int product = Character.digit(digits.charAt(i), 10) * weight;
			sum += product > 9 ? product - 9 : product;
			weight = weight == 2 ? 1 : 2;
		}
		return (10 - sum % 10) % 10;
	}
}
