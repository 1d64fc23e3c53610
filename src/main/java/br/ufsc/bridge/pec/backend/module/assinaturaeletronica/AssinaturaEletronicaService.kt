/*
 * Exposes a transactional entry point that returns one page of AtendimentoProfissional records for
 * electronic signature. It hands the filter, the UBS id and the coordinator-view flag unchanged to
 * AtendimentosAssinaturaEletronicaPagingQuery.
 */
package br.ufsc.bridge.pec.backend.module.assinaturaeletronica

import br.gov.bradebex.esus.model.res.AtendimentoProfissional
import br.ufsc.bridge.pec.backend.module.atendimento.command.AtendimentosAssinaturaEletronicaPagingQuery
import br.ufsc.bridge.pec.backend.module.graphql.assinaturaeletronica.model.AtendimentosFinalizadosInput
import org.springframework.data.domain.Page
import org.springframework.stereotype.Component
import org.springframework.transaction.annotation.Transactional

@Component
class AssinaturaEletronicaService(private val atendimentosAssinaturaEletronicaPagingQuery: AtendimentosAssinaturaEletronicaPagingQuery) {
    @Transactional
    fun getAtendimentosAssinaturaEletronicaPage(
        filter: AtendimentosFinalizadosInput,
        idUbs: Long,
        isVisualizacaoCoordenador: Boolean
    ): Page<AtendimentoProfissional> {
        // All paging and filtering rules live in the query; this method only adds the transaction
        // boundary around it.
        return atendimentosAssinaturaEletronicaPagingQuery.execute(filter, idUbs, isVisualizacaoCoordenador)
    }
}
