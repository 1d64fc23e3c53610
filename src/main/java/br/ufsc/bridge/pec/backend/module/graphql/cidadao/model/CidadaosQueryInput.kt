package br.ufsc.bridge.pec.backend.module.graphql.cidadao.model

import br.ufsc.bridge.pec.data.model.PageParams
import org.springframework.data.domain.Pageable
import java.time.LocalDate

/**
 * The filter of the citizen lists and combos. query is a name, or a CPF or CNS (digits, masks allowed); the service
 * may turn a CPF or CNS into idCidadaoList (the masters of their groups) and drop the query.
 */
data class CidadaosQueryInput(
    var query: String? = null,
    var dataNascimento: LocalDate? = null,
    var nomeMae: String? = null,
    var municipioId: Long? = null,
    var ativo: Boolean? = null,
    var obito: Boolean? = null,
    var cidadaoAldeado: Boolean? = null,
    var idCidadaoList: List<Long>? = null,
    var includedIds: List<Long>? = null,
    var idCidadaoUnificacao: Long? = null,
    var pageParams: Pageable = PageParams.DEFAULT,
)
