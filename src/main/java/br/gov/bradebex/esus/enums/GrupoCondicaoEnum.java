/*
 * Twenty-two constants, each pairing a Long id with a description, with two lookups. getEnumById
 * matches an exact id. getEnumsByDescription matches a substring of the description, ignoring
 * accents and case. normalize is the shared helper that makes the text search tolerant, and it is
 * applied to both the query and every description.
 */
package br.gov.bradebex.esus.enums;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum GrupoCondicaoEnum implements EnumId<Long>, EnumDescription {

	ASMA(1L, "Asma"),
	DESNUTRICAO(2L, "Desnutrição"),
	DIABETES(3L, "Diabetes"),
	DPOC(4L, "DPOC"),
	HIPERTENSAO(5L, "Hipertensão arterial"),
	OBESIDADE(6L, "Obesidade"),
	PRE_NATAL(7L, "Pré-natal"),
	PUERICULTURA(8L, "Puericultura"),
	PUERPERIO(9L, "Puerpério (até 42 dias)"),
	SAUDE_SEXUAL_REPRODUTIVA(10L, "Saúde sexual e reprodutiva"),
	TABAGISMO(11L, "Tabagismo"),
	USUARIO_ALCOOL(12L, "Usuário de álcool"),
	USUARIO_OUTRAS_DROGAS(13L, "Usuário de outras drogas"),
	SAUDE_MENTAL(14L, "Saúde mental"),
	REABILITACAO(15L, "Reabilitação"),
	DOENCA_TRANSMISSIVEL_DENGUE(16L, "Dengue"),
	DST(17L, "DST"),
	HANSENIASE(18L, "Hanseníase"),
	TUBERCULOSE(19L, "Tuberculose"),
	CANCER_COLO_UTERO(20L, "Câncer do colo do útero"),
	CANCER_MAMA(21L, "Câncer de mama"),
	RISCO_CARDIOVASCULAR(22L, "Risco cardiovascular");

	private final Long id;
	private final String descricao;

	GrupoCondicaoEnum(Long id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	public static GrupoCondicaoEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (GrupoCondicaoEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * A constant matches when its normalised description contains the normalised query, and the
	 * result is a new list in declaration order. "hipertensao" finds HIPERTENSAO, and "CANCER"
	 * finds both CANCER_COLO_UTERO and CANCER_MAMA. A null query is treated as empty text rather
	 * than throwing.
	 */
	public static List<GrupoCondicaoEnum> getEnumsByDescription(String query) {
		final String normalizedQuery = normalize(query);
		final List<GrupoCondicaoEnum> result = new ArrayList<>();
		for (GrupoCondicaoEnum value : values()) {
			if (normalize(value.descricao).contains(normalizedQuery)) {
				result.add(value);
			}
		}
		return result;
	}

	/**
	 * NFD splits each accented letter into its base letter and a combining mark, and \p{M} removes
	 * the marks. Lowercasing with Locale.ROOT avoids locale-specific case rules, so "Câncer"
	 * becomes "cancer". trim only strips the ends, so spaces inside the text still have to match.
	 */
	private static String normalize(String value) {
		return Normalizer.normalize(value == null ? "" : value, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
	}
}
