/*
 * Groups query criteria with empty list defaults, an optional instant range and default paging.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.exame.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable
import java.time.Instant

data class ExameSolicitadoQueryFilter (
    val cpfProfissional: List<String> = emptyList(),
    val cpfCidadao: List<String> = emptyList(),
    val cnsCidadao: List<String> = emptyList(),
    val cnes: List<String> = emptyList(),
    val uuidRegulacao: List<String> = emptyList(),
    var inicioPeriodo: Instant? = null,
    var fimPeriodo: Instant? = null,
    var pageParams: Pageable = PageParams.DEFAULT,
    val excluirAbSemSigtap: Boolean = true
) {
    /**
     * Being outside the constructor, it is excluded from equals and copy; reading it unassigned
     * throws UninitializedPropertyAccessException.
     */
    lateinit var municipioIds: Set<Long>
}
