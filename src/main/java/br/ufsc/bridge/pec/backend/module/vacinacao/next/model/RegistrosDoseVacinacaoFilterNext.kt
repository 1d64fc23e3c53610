package br.ufsc.bridge.pec.backend.module.vacinacao.next.model

import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.DoseVacinacao

/**
 * Filtro dos registros de doses de vacinação de um prontuário.
 *
 * @property prontuarioId Identificador do prontuário;
 * @property cpf CPF do cidadão, ou `null`;
 * @property cns Números do Cartão Nacional de Saúde (CNS) do cidadão;
 * @property doseConsultada Dose que se está consultando;
 * @property dosesEquivalentes Conjunto de doses consideradas equivalentes à dose consultada;
 * @property atendimentoProfissionalIdExcluir Identificador do atendimento profissional a ser excluído da consulta.
 */
data class RegistrosDoseVacinacaoFilterNext(
    val prontuarioId: Long,
    val cpf: String?,
    val cns: List<String>,
    val doseConsultada: DoseVacinacao,
    val dosesEquivalentes: Set<DoseVacinacao> = emptySet(),
    val atendimentoProfissionalIdExcluir: Long? = null
) {

    /** Dose consultada junto com as doses equivalentes. **/
    val dosesParaDetalhar: Set<DoseVacinacao> get() = setOf(doseConsultada) + dosesEquivalentes

}
