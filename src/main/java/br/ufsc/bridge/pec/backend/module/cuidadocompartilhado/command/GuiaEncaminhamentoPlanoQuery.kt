/*
 * Reads the referral guides of a prontuário's whole group as plan DTOs, so they can be listed
 * beside the plan's shared cares. A SelectBuilder maps each selected path or entity onto a DTO
 * property. The query goes from the given prontuário to every prontuário of its group, then to
 * their guides and the attendance that wrote each guide. From there it joins that attendance's
 * lotação, the guide's CBO and priority, and optionally its CID-10.
 */
package br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QClassificacaoPrioridadeCuidado.classificacaoPrioridadeCuidado
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QGuiaEncaminhamento.guiaEncaminhamento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoDto
import br.ufsc.bridge.pec.backend.module.cuidadocompartilhado.model.CompartilhamentoCuidadoPlanoQueryInput
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cbo.q4.QCbo.cbo
import br.ufsc.bridge.pec.model.cid10.q4.QCid10.cid10
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import com.querydsl.core.types.dsl.Expressions
import org.springframework.stereotype.Repository

/**
 * The referrals (guias de encaminhamento) of every prontuário of the group of the prontuário, in the form of the
 * plan's shared cares: the attendance's lotação requests it, from the attendance's start.
 */
@Repository
class GuiaEncaminhamentoPlanoQuery(private val dao: DAO) {

    /**
     * A second alias of the prontuário entity, because the query uses that table twice: once for
     * the given record and once for the members of its group.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    fun execute(input: CompartilhamentoCuidadoPlanoQueryInput): List<CompartilhamentoCuidadoPlanoDto> {
        val select = SelectBuilder(CompartilhamentoCuidadoPlanoDto::class).apply {
            bind(guiaEncaminhamento.id, CompartilhamentoCuidadoPlanoDto::id)
            bind(lotacao, CompartilhamentoCuidadoPlanoDto::lotacaoSolicitante)
            bind(guiaEncaminhamento.discussao, CompartilhamentoCuidadoPlanoDto::discussao)
            bind(atendimentoProfissional.iniciadoEm, CompartilhamentoCuidadoPlanoDto::dataInicio)
            bind(cbo, CompartilhamentoCuidadoPlanoDto::cbo)
            bind(classificacaoPrioridadeCuidado.classificacaoPrioridade, CompartilhamentoCuidadoPlanoDto::classificacaoPrioridadeAtual)
            bind(cid10, CompartilhamentoCuidadoPlanoDto::cid10)
            // The constant true marks every row as a referral, which tells these DTOs apart from
            // shared cares carried in the same type.
            bind(Expressions.asBoolean(true), CompartilhamentoCuidadoPlanoDto::isEncaminhamento)
            bind(atendimentoProfissional, CompartilhamentoCuidadoPlanoDto::atendimentoProfissional)
        }.build()

        return dao.queryFactory()
            .select(select)
            .from(prontuarioGrupo)
            .join(prontuario).on(prontuarioGrupo.prontuarioGrupo().id.eq(prontuario.prontuarioGrupo().id))
            .join(guiaEncaminhamento).on(prontuario.id.eq(guiaEncaminhamento.prontuario().id))
            .join(atendimentoProfissional).on(guiaEncaminhamento.atendimentoProfissional().id.eq(atendimentoProfissional.id))
            .join(lotacao).on(atendimentoProfissional.lotacao().id.eq(lotacao.id))
            .join(cbo).on(guiaEncaminhamento.cbo().id.eq(cbo.id))
            .join(classificacaoPrioridadeCuidado).on(guiaEncaminhamento.classificacaoPrioridade().id.eq(classificacaoPrioridadeCuidado.id))
            .leftJoin(cid10).on(guiaEncaminhamento.cid10().id.eq(cid10.id))
            .where(prontuarioGrupo.id.eq(input.prontuarioId))
            .fetch()
    }
}
