/*
 * Pages through allergy manifestations, optionally filtered by free text.
 */
package br.ufsc.bridge.pec.backend.module.alergia.command.query

import br.ufsc.bridge.pec.backend.module.graphql.alergia.model.ManifestacoesAlergiaQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.alergia.ManifestacaoAlergia
import br.ufsc.bridge.pec.model.alergia.q4.QManifestacaoAlergia.manifestacaoAlergia
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class ManifestacoesAlergiaPagingQuery(private val dao: DAO) {

    /** The manifestations whose name holds the text (any case), by name. */
    fun execute(input: ManifestacoesAlergiaQueryInput): Page<ManifestacaoAlergia> {
        val query = dao.queryFactory().selectFrom(manifestacaoAlergia)
        // A null or blank query adds no filter, so every manifestation is listed. Otherwise the
        // text is trimmed, e.g. " tosse " matches "Tosse seca".
        input.query?.takeIf { it.isNotBlank() }?.let { query.where(manifestacaoAlergia.nome.containsIgnoreCase(it.trim())) }
        query.orderBy(manifestacaoAlergia.nome.asc())
        return SpringQueryWrapper.wrap(query).fetchPage(input.pageParams)
    }
}
