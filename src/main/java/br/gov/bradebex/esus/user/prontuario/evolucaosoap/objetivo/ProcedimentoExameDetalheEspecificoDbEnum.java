/*
 * Exam constants with id, label, two flags and a list of procedure codes. At class load the static
 * sets gather the codes of every constant flagged qualitativo or puericultura, and getEnumById
 * maps a stored id back to a constant.
 */
package br.gov.bradebex.esus.user.prontuario.evolucaosoap.objetivo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import br.ufsc.bridge.pec.model.common.EnumDescription;
import br.ufsc.bridge.pec.model.common.EnumId;

public enum ProcedimentoExameDetalheEspecificoDbEnum implements EnumId<Long>, EnumDescription {

	HEMOGLOBINA_GLICADA(1L, "Hemoglobina glicada", false, false),
	COLESTEROL_TOTAL(2L, "Colesterol total", false, false),
	COLESTEROL_HDL(3L, "Colesterol HDL", false, false),
	COLESTEROL_LDL(4L, "Colesterol LDL", false, false),
	TRIGLICERIDIOS(5L, "Triglicerídios", false, false),
	DOSAGEM_DE_CREATINA(6L, "Dosagem de creatinina", false, false),
	CLEARANCE_DE_CREATINA(7L, "Clearance de creatinina", false, false),
	PRENATAL(8L, "Exames de pré-natal", false, false),
	/**
	 * Java initializes an enum's constants before its other static fields, which is why the sets
	 * below can call values() while being built.
	 */
	PROVA_DO_LACO(9L, "Prova do laço", true, false);

	private final Long id;
	private final String descricao;
	private final boolean qualitativo;
	private final boolean puericultura;
	private final List<String> codigosMs;

	/**
	 * Trailing codes are varargs; a constant given none gets an empty list and contributes nothing
	 * to either set.
	 */
	ProcedimentoExameDetalheEspecificoDbEnum(Long id, String descricao, boolean qualitativo, boolean puericultura, String... codigosMs) {
		this.id = id;
		this.descricao = descricao;
		this.qualitativo = qualitativo;
		this.puericultura = puericultura;
		// Wrapped unmodifiable, so getCodigosMs callers cannot change a constant's shared list.
		this.codigosMs = Collections.unmodifiableList(Arrays.asList(codigosMs));
	}

	/**
	 * Procedure codes (SIGTAP) of the exams whose result is qualitative.
	 */
	public static final Set<String> todosCodigosMsQualitativo = Arrays.stream(values())
			.filter(value -> value.qualitativo)
			.flatMap(value -> value.codigosMs.stream())
			.collect(Collectors.toUnmodifiableSet());

	/**
	 * Procedure codes (SIGTAP) of the puericultura exams.
	 */
	public static final Set<String> todosCodigosMsPuericultura = Arrays.stream(values())
			.filter(value -> value.puericultura)
			.flatMap(value -> value.codigosMs.stream())
			.collect(Collectors.toUnmodifiableSet());

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public String getDescricao() {
		return descricao;
	}

	public List<String> getCodigosMs() {
		return codigosMs;
	}

	/**
	 * Linear scan comparing Long by equals; null or an unknown id gives null, e.g. 9L gives
	 * PROVA_DO_LACO.
	 */
	public static ProcedimentoExameDetalheEspecificoDbEnum getEnumById(Long id) {
		if (id == null) {
			return null;
		}
		for (ProcedimentoExameDetalheEspecificoDbEnum value : values()) {
			if (value.id.equals(id)) {
				return value;
			}
		}
		return null;
	}
}
