/*
 * Builds the role-based condition that both shared-care filter-option queries put in their where
 * clause, and owns the requesting-lotação alias they join.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoQueryFilterEnum
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import com.querydsl.core.types.dsl.BooleanExpression

/**
 * The shared cares whose options fill the filters of the shared-care list, by the role the list is seen in: those
 * that the professional or his team executes (EXECUTANTE; in a specialised establishment, also those that it
 * executes), those that they requested (SOLICITANTE), or those of the unit on either side (GERENTE).
 */
internal object CuidadoCompartilhadoListaFiltro {

    /**
     * This alias is shared. The GERENTE condition refers to it, so a query using this filter must
     * join the requesting lotação under this same alias, as both list queries do.
     */
    val lotacaoSolicitante = QLotacao("lotacaoSolicitante")

    fun where(
        role: CuidadoCompartilhadoQueryFilterEnum,
        somenteSemExecutante: Boolean,
        profissionalId: Long,
        equipeId: Long?,
        unidadeSaudeId: Long,
        isEstabelecimentoEspecializado: Boolean,
    ): BooleanExpression {
        var where: BooleanExpression = when (role) {
            CuidadoCompartilhadoQueryFilterEnum.EXECUTANTE -> {
                var executante = cuidadoCompartilhado.profissionalExecutanteAtual().id.eq(profissionalId)
                // A null equipeId adds no team alternative. With professional 7 and team 3, the
                // condition matches executante 7 or team 3.
                equipeId?.let { executante = executante.or(cuidadoCompartilhado.equipeExecutanteAtual().id.eq(it)) }
                if (isEstabelecimentoEspecializado) {
                    executante = executante.or(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id.eq(unidadeSaudeId))
                }
                executante
            }
            CuidadoCompartilhadoQueryFilterEnum.SOLICITANTE -> {
                var solicitante = cuidadoCompartilhado.profissionalSolicitante().id.eq(profissionalId)
                equipeId?.let { solicitante = solicitante.or(cuidadoCompartilhado.equipeSolicitante().id.eq(it)) }
                solicitante
            }
            // Either side counts: the requester's unit through the joined lotação, or the current
            // executing unit.
            CuidadoCompartilhadoQueryFilterEnum.GERENTE ->
                lotacaoSolicitante.unidadeSaude().id.eq(unidadeSaudeId)
                    .or(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id.eq(unidadeSaudeId))
        }
        // The null check wraps the whole alternative built above, giving (professional 7 or team
        // 3) and no current executing lotação, and it applies to every role.
        if (somenteSemExecutante) {
            where = where.and(cuidadoCompartilhado.lotacaoExecutanteAtual().id.isNull)
        }
        return where
    }
}
