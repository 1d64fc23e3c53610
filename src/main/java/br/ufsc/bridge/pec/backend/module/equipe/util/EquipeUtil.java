/*
 * Holds only constants and static helpers. The class cannot be instantiated, and callers read the
 * type codes through the getters, as EquipeService does for eMulti.
 */
package br.ufsc.bridge.pec.backend.module.equipe.util;

/**
 * The unique code of a team (unit CNES and team INE) and the ministry codes of the kinds of team that some searches
 * leave out.
 */
public class EquipeUtil {

	/**
	 * Ministry code of the oral health team (eSB).
	 */
	private static final String CODIGO_TIPO_EQUIPE_ESB = "71";

	/**
	 * Ministry code of the multiprofessional team (eMulti).
	 */
	private static final String CODIGO_TIPO_EQUIPE_EMULTI = "72";

	/**
	 * Private so the class is used only through its static members.
	 */
	private EquipeUtil() {
	}

	/**
	 * Example: CNES 1234567 and INE 0000012345 give "cnes:1234567/ine:0000012345", in the form of
	 * LotacaoUtil.createCodigoUnico.
	 */
	public static String createCodigoUnico(final String cnes, final String ine) {
		// Nothing is checked or padded: cnes and ine go in as given, and Java string concatenation
		// turns a null into the text null.
		return "cnes:" + cnes + "/ine:" + ine;
	}

	public static String getCodigosTipoEquipeEsb() {
		return CODIGO_TIPO_EQUIPE_ESB;
	}

	public static String getCodigoTipoEquipeEmulti() {
		return CODIGO_TIPO_EQUIPE_EMULTI;
	}
}
