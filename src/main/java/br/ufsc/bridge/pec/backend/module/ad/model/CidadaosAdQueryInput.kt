/*
 * Carries the optional filters and paging for a search of citizens in home care: free text, period
 * type and range, conduct outcome, modality and team.
 */
package br.ufsc.bridge.pec.backend.module.ad.model

import br.gov.bradebex.esus.model.res.enums.AtencaoDomiciliarModalidadeDbEnum
import br.gov.bradebex.esus.model.res.enums.CondutaDesfechoDbEnum
import br.ufsc.bridge.pec.backend.common.model.Period
import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable

/**
 * Each filter defaults to null, and pageParams defaults to PageParams.DEFAULT.
 */
data class CidadaosAdQueryInput(
    val query: String? = null,
    val tipoBuscaPeriodo: BuscaPeriodoEnum? = null,
    val periodoBusca: Period? = null,
    val condutaDesfecho: CondutaDesfechoDbEnum? = null,
    val modalidade: AtencaoDomiciliarModalidadeDbEnum? = null,
    val equipeId: Long? = null,
    val pageParams: Pageable = PageParams.DEFAULT
)
