/*
 * Sorts an IVCF score into a risk band, using inclusive min and max bounds on each constant.
 */
package br.gov.bradebex.esus.model.res.enums;

public enum IvcfRiscoVulnerabilidadeEnum {

	BAIXO("Baixo risco", 0, 6),
	MODERADO("Moderado risco", 7, 14),
	ALTO("Alto risco", 15, 40);

	private final String descricao;
	private final Integer min;
	private final Integer max;

	IvcfRiscoVulnerabilidadeEnum(String descricao, Integer min, Integer max) {
		this.descricao = descricao;
		this.min = min;
		this.max = max;
	}

	public String getDescricao() {
		return descricao;
	}

	public Integer getMin() {
		return min;
	}

	public Integer getMax() {
		return max;
	}

	/**
	 * Returns the first band where min <= resultado <= max. For example, 10 falls in 7..14 and
	 * gives MODERADO; null, a negative score or a score above 40 gives null.
	 */
	public static IvcfRiscoVulnerabilidadeEnum getRisco(Integer resultado) {
		if (resultado == null) {
			return null;
		}
		for (IvcfRiscoVulnerabilidadeEnum value : values()) {
			if (resultado >= value.min && resultado <= value.max) {
				return value;
			}
		}
		return null;
	}
}
