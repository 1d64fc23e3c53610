/*
 * Exposes allergy lookups for patient records through one Spring-managed service. Each public
 * method passes its arguments unchanged to a single injected query object or to the DAO, and
 * returns that result as is. The service keeps no state of its own beyond these
 * constructor-injected collaborators, so its methods need no particular call order. Paged methods
 * take GraphQL input objects and return Spring Data pages, while the batch methods take sets of
 * ids and return lists. The medication-allergy check reuses the same by-record query that loads
 * allergies.
 */
package br.ufsc.bridge.pec.backend.module.alergia.service

import br.gov.bradebex.esus.model.res.Alergia
import br.gov.bradebex.esus.model.res.AlergiaEvolucao
import br.gov.bradebex.esus.model.res.receita.PrincipioAtivo
import br.ufsc.bridge.pec.backend.module.alergia.command.query.AlergiaByIdsQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.AlergiaEvolucaoByIdsQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.AlergiasByProntuarioIdsQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.AlergiasPagingQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.CategoriaSubstanciaEspecificaIdByAlergiaIdQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.ManifestacoesAlergiaPagingQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.PrincipiosAtivosAlergiasByProntuarioIdQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.ProntuarioHasAlergiasResolvidasRefutadasQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.SubstanciaEspecificaByIdQuery
import br.ufsc.bridge.pec.backend.module.alergia.command.query.SubstanciasCbaraAlergiaPagingQuery
import br.ufsc.bridge.pec.backend.module.alergia.model.AlergiaMedicamentoFilter
import br.ufsc.bridge.pec.backend.module.alergia.model.SubstanciaCbaraAlergiaDto
import br.ufsc.bridge.pec.backend.module.alergia.model.SubstanciaEspecificaAlergiaDto
import br.ufsc.bridge.pec.backend.module.graphql.alergia.model.AlergiasQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.alergia.model.ManifestacoesAlergiaQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.alergia.model.SubstanciasCbaraAlergiaQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.alergia.ManifestacaoAlergia
import org.springframework.data.domain.Page
import org.springframework.stereotype.Component

/**
 * Spring creates this bean and supplies every constructor argument, so each query dependency must
 * itself be available as a bean in the context.
 */
@Component
class AlergiaService(
    private val dao: DAO,
    private val hasAlergiasResolvidasRefutadas: ProntuarioHasAlergiasResolvidasRefutadasQuery,
    private val pagingQuery: AlergiasPagingQuery,
    private val substanciasCbaraPagingQuery: SubstanciasCbaraAlergiaPagingQuery,
    private val manifestacoesPagingQuery: ManifestacoesAlergiaPagingQuery,
    private val categoriaSubstanciaEspecificaIdByAlergiaIdQuery: CategoriaSubstanciaEspecificaIdByAlergiaIdQuery,
    private val principiosAtivosAlergiasByProntuarioIdQuery: PrincipiosAtivosAlergiasByProntuarioIdQuery,
    private val substanciaEspecificaByIdQuery: SubstanciaEspecificaByIdQuery,
    private val alergiaByIdsQuery: AlergiaByIdsQuery,
    private val alergiaEvolucaoByIdsQuery: AlergiaEvolucaoByIdsQuery,
    private val alergiasByProntuarioIdsQuery: AlergiasByProntuarioIdsQuery,
) {

    /**
     * Paging, sorting and filtering are decided by the query object from the input, and the
     * service adds no defaults of its own.
     */
    fun getPage(filter: AlergiasQueryInput): Page<Alergia> = pagingQuery.execute(filter)

    /**
     * Looks the allergy up by entity class and primary key through the DAO instead of through a
     * dedicated query object.
     */
    fun getById(id: Long): Alergia = dao.safeFind(Alergia::class.java, id)

    fun getSubstanciasCbaraPage(filter: SubstanciasCbaraAlergiaQueryInput): Page<SubstanciaCbaraAlergiaDto> =
        substanciasCbaraPagingQuery.execute(filter)

    fun getManifestacoesPage(filter: ManifestacoesAlergiaQueryInput): Page<ManifestacaoAlergia> =
        manifestacoesPagingQuery.execute(filter)

    fun hasAlergiasResolvidasRefutadas(prontuarioId: Long): Boolean {
        // Used without a call, this name resolves to the injected query property, not to the
        // enclosing method with the same name.
        return hasAlergiasResolvidasRefutadas.execute(prontuarioId)
    }

    fun getCategoriaSubstanciaEspecifica(alergiaId: Long): Long {
        return categoriaSubstanciaEspecificaIdByAlergiaIdQuery.execute(alergiaId)
    }

    fun getPrincipiosAtivosAlergias(prontuarioId: Long): List<PrincipioAtivo> {
        return principiosAtivosAlergiasByProntuarioIdQuery.execute(prontuarioId)
    }

    /**
     * Ids arrive as a set, so any duplicates are already merged before the query runs. The shown
     * code makes no promise about the order of the returned list.
     */
    fun getByIds(keys: Set<Long>): List<Alergia> {
        return alergiaByIdsQuery.execute(keys)
    }

    fun getAlergiaEvolucaoByIds(keys: Set<Long>): List<AlergiaEvolucao> {
        return alergiaEvolucaoByIdsQuery.execute(keys)
    }

    fun getSubstanciaEspecificaAlergiaDtoByIds(keys: Set<Long>): List<SubstanciaEspecificaAlergiaDto> {
        return substanciaEspecificaByIdQuery.execute(keys)
    }

    /**
     * Uses the same query object as hasAlergiaMedicamento, which calls that object's exists method
     * instead of execute.
     */
    fun getAlergiasByProntuarioIds(keys: Set<Long>): List<Alergia> {
        return alergiasByProntuarioIdsQuery.execute(keys)
    }

    /**
     * Verifica se existe alguma alergia a medicamento
     * que case com os critérios do filtro para o prontuário informado.
     */
    fun hasAlergiaMedicamento(prontuarioId: Long, filter: AlergiaMedicamentoFilter): Boolean {
        // The single record id is wrapped in a one-element set so the batch query can be reused.
        // For example, record 42 becomes setOf(42), and the filter's criteria are passed on
        // unchanged.
        return alergiasByProntuarioIdsQuery.exists(setOf(prontuarioId), filter)
    }
}
