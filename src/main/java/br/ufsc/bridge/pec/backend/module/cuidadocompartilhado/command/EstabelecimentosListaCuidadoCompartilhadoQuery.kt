/*
 * Lists the distinct health units on the other side of the shared cares shown in the list, to fill
 * the list's establishment filter. The query starts from the shared cares and joins the requesting
 * lotação alias exported by CuidadoCompartilhadoListaFiltro. It then joins the unit picked by role
 * and reuses that object's where clause, so the options match the listed cares. An optional name
 * filter is added last.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command.CuidadoCompartilhadoListaFiltro.lotacaoSolicitante
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.CuidadoCompartilhadoQueryFilterEnum
import br.ufsc.bridge.pec.backend.module.graphql.cuidadocompartilhado.model.EstabelecimentosListaCuidadoCompartilhadoQueryInput
import br.ufsc.bridge.pec.backend.util.isNotBlank
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.stereotype.Repository

/**
 * The units on the other side of the shared cares of the list: the requesting units for the executante, the executing
 * units otherwise.
 */
@Repository
class EstabelecimentosListaCuidadoCompartilhadoQuery(private val dao: DAO) {

    fun execute(
        input: EstabelecimentosListaCuidadoCompartilhadoQueryInput,
        profissionalId: Long,
        equipeId: Long?,
        unidadeSaudeId: Long,
        isEstabelecimentoEspecializado: Boolean,
    ): Set<UnidadeSaude> {
        // For the executante role the join target is the requesting lotação's unit. For any other
        // role it is the care's current executing unit.
        val alvo = if (input.role == CuidadoCompartilhadoQueryFilterEnum.EXECUTANTE) {
            lotacaoSolicitante.unidadeSaude().id
        } else {
            cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id
        }
        val query = dao.queryFactory().select(unidadeSaude).from(cuidadoCompartilhado)
            .join(lotacaoSolicitante).on(cuidadoCompartilhado.lotacaoSolicitante().id.eq(lotacaoSolicitante.id))
            .join(unidadeSaude).on(unidadeSaude.id.eq(alvo))
            .where(
                CuidadoCompartilhadoListaFiltro.where(
                    input.role, input.somenteSemExecutante, profissionalId, equipeId, unidadeSaudeId, isEstabelecimentoEspecializado,
                ),
            )
            .orderBy(unidadeSaude.nome.asc())
        // JPAQuery is mutable, so this where joins the conditions already on the query. It is
        // added only through isNotBlank on input.query.
        isNotBlank(input.query) { query.where(unidadeSaude.nomeFiltro.likeRemoveDiacritics(it)) }
        // distinct removes units repeated across many cares, and the LinkedHashSet keeps the name
        // order from orderBy.
        return query.distinct().fetch().toCollection(LinkedHashSet())
    }
}
