/*
 * Groups RespostaMarcadoresConsumoAlimentarInput answers under one faixaEtaria; id defaults to
 * null, while the other two fields must be given.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.objetivo.model

import br.gov.bradebex.esus.cds.common.api.enums.fichaconsumoalimentar.FaixaEtariaConsumoAlimentar

data class MarcadoresConsumoAlimentarInput(
    val id: Long? = null,
    val faixaEtaria: FaixaEtariaConsumoAlimentar,
    val respostas: List<RespostaMarcadoresConsumoAlimentarInput>
)
