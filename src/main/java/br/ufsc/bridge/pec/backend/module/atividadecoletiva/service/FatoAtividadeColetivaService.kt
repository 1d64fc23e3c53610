/*
 * Provides read access to collective-activity fact records by handing each call to a dedicated
 * injected query object. Single-record and batch lookups pass their ids straight through to their
 * query. The paged lookup first turns the caller's IBGE code into a municipality dimension id,
 * which the paging query takes as its second argument. The service keeps no state beyond its
 * injected collaborators, so its methods can be called in any order.
 */
package br.ufsc.bridge.pec.backend.module.atividadecoletiva.service

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.command.FatoAtividadeColetivaExtByFatoAtividadeColetivaIdQuery
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.command.FatoAtividadeColetivaIntByFatoAtividadeColetivaIdQuery
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.command.FatoAtividadeColetivaPagingQuery
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.command.FatoAtividadeColetivaProfPartByFatoAtividadeColetivaIdQuery
import br.ufsc.bridge.pec.backend.module.atividadecoletiva.command.FatoAtividadeColetivaQuery
import br.ufsc.bridge.pec.backend.module.graphql.atividadecoletiva.model.AtividadeColetivaQueryInput
import br.ufsc.bridge.pec.backend.module.report.service.DimensaoMunicipioService
import br.ufsc.bridge.pec.data.exception.EntityNotFoundException
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetiva
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaExt
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaInt
import br.ufsc.bridge.pec.model.relatorio.FatoAtividadeColetivaProfissionalParticipante
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service

@Service
class FatoAtividadeColetivaService(
    private val fatoQuery: FatoAtividadeColetivaQuery,
    private val fatoPagingQuery: FatoAtividadeColetivaPagingQuery,
    private val fatoAtividadeColetivaIntByFatoAtividadeColetivaIdQuery: FatoAtividadeColetivaIntByFatoAtividadeColetivaIdQuery,
    private val fatoAtividadeColetivaProfPartByFatoAtividadeColetivaIdQuery: FatoAtividadeColetivaProfPartByFatoAtividadeColetivaIdQuery,
    private val fatoAtividadeColetivaExtByFatoAtividadeColetivaIdQuery: FatoAtividadeColetivaExtByFatoAtividadeColetivaIdQuery,
    private val dimensaoMunicipioService: DimensaoMunicipioService
) {
    /**
     * Returns whatever the single-record query produces; this method adds no handling for an id
     * that has no matching fact.
     */
    fun getFatoAtividadeColetiva(fatoAtividadeColetivaId: Long): FatoAtividadeColetiva {
        return fatoQuery.execute(fatoAtividadeColetivaId)
    }

    /**
     * Scopes the page to the caller's municipality by resolving localidadeAcessoIbge to a
     * dimension id before querying.
     */
    fun getPage(input: AtividadeColetivaQueryInput, localidadeAcessoIbge: String): Page<FatoAtividadeColetiva> {
        // Throws EntityNotFoundException when the lookup returns null or its id is null, so an
        // unknown IBGE code never reaches fatoPagingQuery.
        val dimensaoMunicipio =
            dimensaoMunicipioService.getDimensaoMunicipioByCodigoIbge(localidadeAcessoIbge)?.id ?: throw EntityNotFoundException(
                "Dimensão Município não encontrada para o código ibge: $localidadeAcessoIbge.")
        return fatoPagingQuery.execute(input, dimensaoMunicipio)
    }

    /**
     * Accepts a set, so duplicate ids are collapsed before the query runs; the result is one flat
     * list for all requested ids, not grouped by id.
     */
    fun getFatoAtividadeColetivaEmReuniao(fatoAtividadeColetivaIds: Set<Long>): List<FatoAtividadeColetivaInt> {
        return fatoAtividadeColetivaIntByFatoAtividadeColetivaIdQuery.execute(fatoAtividadeColetivaIds)
    }

    /**
     * Follows the same batch pattern with a set of fact ids named keys, returning
     * participating-professional rows for all of them in one list.
     */
    fun getAtividadeColetivaProfPartByFatoAtividadeColetivaId(keys: Set<Long>): List<FatoAtividadeColetivaProfissionalParticipante> {
        return fatoAtividadeColetivaProfPartByFatoAtividadeColetivaIdQuery.execute(keys)
    }

    /**
     * Follows the same batch pattern as the two methods above, with a single query call for every
     * requested id.
     */
    fun getFatoAtividadeColetivaEmSaude(fatoAtividadeColetivaIds: Set<Long>): List<FatoAtividadeColetivaExt> {
        return fatoAtividadeColetivaExtByFatoAtividadeColetivaIdQuery.execute(fatoAtividadeColetivaIds)
    }
}
