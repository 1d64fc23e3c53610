/*
 * Fixes the exam subgroups as constants, each carrying a four-character code and a display
 * description; the codes run in order from 0201 to 0214.
 */
package br.ufsc.bridge.pec.model.procedimento;

import lombok.Getter;

/**
 * The SIGTAP subgroups of group 02, procedures with a diagnostic purpose (the exams): the subgroup code as id.
 */
@Getter
public enum ProcedimentoSubGrupoEnum {

	/**
	 * The ids are Strings so the leading zero is kept; as a number, 0201 would become 201.
	 */
	COLETA_DE_MATERIAL("0201", "Coleta de material"),
	DIAGNOSTICO_EM_LABORATORIO_CLINICO("0202", "Diagnóstico em laboratório clínico"),
	DIAGNOSTICO_POR_ANATOMIA_PATOLOGICA_E_CITOPATOLOGIA("0203", "Diagnóstico por anatomia patológica e citopatologia"),
	DIAGNOSTICO_POR_RADIOLOGIA("0204", "Diagnóstico por radiologia"),
	DIAGNOSTICO_POR_ULTRASONOGRAFIA("0205", "Diagnóstico por ultrasonografia"),
	DIAGNOSTICO_POR_TOMOGRAFIA("0206", "Diagnóstico por tomografia"),
	DIAGNOSTICO_POR_RESSONANCIA_MAGNETICA("0207", "Diagnóstico por ressonância magnética"),
	DIAGNOSTICO_POR_MEDICINA_NUCLEAR_IN_VIVO("0208", "Diagnóstico por medicina nuclear in vivo"),
	DIAGNOSTICO_POR_ENDOSCOPIA("0209", "Diagnóstico por endoscopia"),
	DIAGNOSTICO_POR_RADIOLOGIA_INTERVENCIONISTA("0210", "Diagnóstico por radiologia intervencionista"),
	METODOS_DIAGNOSTICOS_EM_ESPECIALIDADES("0211", "Métodos diagnósticos em especialidades"),
	DIAGNOSTICO_E_PROCEDIMENTOS_ESPECIAIS_EM_HEMOTERAPIA("0212", "Diagnóstico e procedimentos especiais em hemoterapia"),
	DIAGNOSTICO_EM_VIGILANCIA_EPIDEMIOLOGICA_E_AMBIENTAL("0213", "Diagnóstico em vigilância epidemiológica e ambiental"),
	DIAGNOSTICO_POR_TESTE_RAPIDO("0214", "Diagnóstico por teste rápido");

	/**
	 * Lombok generates only getters and both fields are final, so a constant's values never
	 * change.
	 */
	private final String id;
	private final String descricao;

	ProcedimentoSubGrupoEnum(String id, String descricao) {
		this.id = id;
		this.descricao = descricao;
	}
}
