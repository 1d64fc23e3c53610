/*
 * Lists the CBOs offered as filter options for the shared-care list. It starts from the shared
 * cares that CuidadoCompartilhadoListaFiltro admits for the role and joins the requesting lotação
 * under the shared alias. It then joins the CBO through a condition picked by role, adds the text
 * filter, and fetches distinct rows ordered by name.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoListaFiltro.lotacaoSolicitante
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CbosListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoQueryFilterEnum
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.cbo.Cbo
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import org.springframework.stereotype.Repository

/**
 * The CBOs on the other side of the shared cares of the list: the requesters' for the executante, the executantes'
 * for the requester, both for the manager.
 */
@Repository
class CbosListaCuidadoCompartilhadoQuery(private val dao: DAO) {

    fun execute(
        input: CbosListaCuidadoCompartilhadoQueryInput,
        equipeId: Long?,
        profissionalId: Long,
        unidadeSaudeId: Long,
        isEstabelecimentoEspecializado: Boolean,
    ): List<Cbo> {
        // The when covers every role, so adding a role does not compile until its CBO side is
        // chosen here.
        val alvo = when (input.role) {
            CuidadoCompartilhadoQueryFilterEnum.EXECUTANTE -> lotacaoSolicitante.cbo().id.eq(cbo.id)
            CuidadoCompartilhadoQueryFilterEnum.SOLICITANTE -> cuidadoCompartilhado.cboExecutanteAtual().id.eq(cbo.id)
            // For the manager a CBO matches from either side: a care from a requester of CBO A to
            // an executante of CBO B offers both A and B.
            CuidadoCompartilhadoQueryFilterEnum.GERENTE ->
                lotacaoSolicitante.cbo().id.eq(cbo.id).or(cuidadoCompartilhado.cboExecutanteAtual().id.eq(cbo.id))
        }
        val query = dao.queryFactory().select(cbo).from(cuidadoCompartilhado)
            .join(lotacaoSolicitante).on(cuidadoCompartilhado.lotacaoSolicitante().id.eq(lotacaoSolicitante.id))
            .join(cbo).on(alvo)
            .where(
                CuidadoCompartilhadoListaFiltro.where(
                    input.role, input.somenteSemExecutante, profissionalId, equipeId, unidadeSaudeId, isEstabelecimentoEspecializado,
                ),
            )
            .orderBy(cbo.nome.asc())
        CbosFiltro.apply(query, input.query)
        // distinct is needed because many shared cares can share one CBO.
        return query.distinct().fetch()
    }
}
