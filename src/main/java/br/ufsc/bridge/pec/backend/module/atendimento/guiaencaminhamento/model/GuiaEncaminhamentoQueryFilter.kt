/*
 * Holds the same criteria as ExameSolicitadoQueryFilter but without excluirAbSemSigtap; list
 * filters default to empty.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.guiaencaminhamento.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable
import java.time.Instant

data class GuiaEncaminhamentoQueryFilter (
    val cpfProfissional: List<String> = emptyList(),
    val cpfCidadao: List<String> = emptyList(),
    val cnsCidadao: List<String> = emptyList(),
    val cnes: List<String> = emptyList(),
    val uuidRegulacao: List<String> = emptyList(),
    var inicioPeriodo: Instant? = null,
    var fimPeriodo: Instant? = null,
    var pageParams: Pageable = PageParams.DEFAULT
) {
    /**
     * Must be assigned before any read, since lateinit throws otherwise; as a body property it is
     * ignored by equals, hashCode and copy.
     */
    lateinit var municipioIds: Set<Long>
}
