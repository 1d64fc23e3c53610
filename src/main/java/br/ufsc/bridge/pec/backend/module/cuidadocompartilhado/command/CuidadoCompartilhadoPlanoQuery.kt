/*
 * Lists the shared-care records of every prontuário that belongs to the same group as the given
 * prontuário, mapped into CompartilhamentoCuidadoPlanoDto. The query starts from the given
 * prontuário and joins the other prontuários by group id. It then joins each shared-care record
 * with its priority classification, requesting lotação, CBO, executing unit and optional codes.
 * SelectBuilder pairs each column or entity with a DTO property, and one fetch returns the
 * results.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QClassificacaoPrioridadeCuidado.classificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QCuidadoCompartilhado.cuidadoCompartilhado
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import br.ufsc.bridge.pec.model.ciap.q4.QCiap.ciap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10.cid10
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude

import com.querydsl.core.types.dsl.Expressions

import org.springframework.stereotype.Repository

@Repository
class CuidadoCompartilhadoPlanoQuery(
    private val dao: DAO
) {
    /**
     * A second prontuário alias is needed because the query reads that table twice: once for the
     * given record and once for each record in its group.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")
    private val lotacaoSolicitante = QLotacao("lotacaoSolicitante")
    /**
     * Separate aliases let the requesting lotação and the current executing lotação join the same
     * entity independently.
     */
    private val lotacaoExecutante = QLotacao("lotacaoExecutante")

    /**
     * Returns one DTO per matching shared-care row, so an unknown id or a group without shared
     * care gives an empty list.
     */
    fun execute(prontuarioId: Long): List<CompartilhamentoCuidadoPlanoDto> {
        val select = SelectBuilder(CompartilhamentoCuidadoPlanoDto::class).apply {
            bind(cuidadoCompartilhado.id, CompartilhamentoCuidadoPlanoDto::id)
            bind(cuidadoCompartilhado.cidadaoAceitaAtendTic, CompartilhamentoCuidadoPlanoDto::cidadaoAceitaAtendTic)
            bind(lotacaoSolicitante, CompartilhamentoCuidadoPlanoDto::lotacaoSolicitante)
            bind(cuidadoCompartilhado.discussao, CompartilhamentoCuidadoPlanoDto::discussao)
            bind(cuidadoCompartilhado.iniciadoEm, CompartilhamentoCuidadoPlanoDto::dataInicio)
            bind(cbo, CompartilhamentoCuidadoPlanoDto::cbo)
            bind(classificacaoPrioridadeCuidado.classificacaoPrioridade, CompartilhamentoCuidadoPlanoDto::classificacaoPrioridadeAtual)
            bind(ciap, CompartilhamentoCuidadoPlanoDto::ciap)
            bind(cid10, CompartilhamentoCuidadoPlanoDto::cid10)
            bind(unidadeSaude, CompartilhamentoCuidadoPlanoDto::unidadeSaude)
            bind(lotacaoExecutante, CompartilhamentoCuidadoPlanoDto::lotacaoExecutanteAtual)
            // A constant, so every DTO from this query has isEncaminhamento set to false.
            bind(Expressions.asBoolean(false), CompartilhamentoCuidadoPlanoDto::isEncaminhamento)
            bind(cuidadoCompartilhado.atendimentoProfissional(), CompartilhamentoCuidadoPlanoDto::atendimentoProfissional)
        }.build()

        // prontuários que pertencem ao mesmo grupo do prontuário informado
        val query = dao.queryFactory()
            .select(select)
            .from(prontuarioGrupo)
            .join(prontuario).on(prontuarioGrupo.prontuarioGrupo().id.eq(prontuario.prontuarioGrupo().id))
            .join(cuidadoCompartilhado).on(prontuario.id.eq(cuidadoCompartilhado.prontuario().id))
            .join(classificacaoPrioridadeCuidado).on(cuidadoCompartilhado.classificacaoPrioridadeAtual().id.eq(classificacaoPrioridadeCuidado.id))
            .join(lotacaoSolicitante).on(cuidadoCompartilhado.lotacaoSolicitante().id.eq(lotacaoSolicitante.id))
            .join(cbo).on(cuidadoCompartilhado.cboExecutanteAtual().id.eq(cbo.id))
            .join(unidadeSaude).on(cuidadoCompartilhado.unidadeSaudeExecutanteAtual().id.eq(unidadeSaude.id))
            .leftJoin(ciap).on(cuidadoCompartilhado.ciap().id.eq(ciap.id))
            .leftJoin(cid10).on(cuidadoCompartilhado.cid10().id.eq(cid10.id))
            .leftJoin(lotacaoExecutante).on(cuidadoCompartilhado.lotacaoExecutanteAtual().id.eq(lotacaoExecutante.id))
            .where(prontuarioGrupo.id.eq(prontuarioId))

        // Inner joins drop any record that lacks a priority classification, requesting lotação,
        // CBO or executing unit. Ciap, cid10 and the executing lotação come from left joins, so
        // those DTO fields can be null. A given prontuário with no group id never satisfies the
        // group equality, so it yields an empty list.
        return query.fetch()
    }
}
