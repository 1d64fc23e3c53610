/*
 * Loads, for one professional attendance, its linked observation attendance that is not yet
 * finalized, plus whether the given lotação is registered as responsible for it. The result is a
 * FinalizacaoAtendimentoObservacaoSaveDto of the kind FinalizacaoAtendimentoObservacaoSave
 * consumes.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.command

import br.gov.bradebex.esus.model.res.observacao.q4.QAtendObservacaoResponsavel
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendProfissionalObservacao
import br.gov.bradebex.esus.model.res.observacao.q4.QAtendimentoObservacao
import br.ufsc.bridge.pec.backend.module.atendimento.soap.finalizacao.model.FinalizacaoAtendimentoObservacaoSaveDto
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import org.springframework.stereotype.Repository

@Repository
class FinalizacaoAtendimentoObservacaoSaveDtoQuery(private val dao: DAO) {
    /**
     * When no row matches, fetchOne yields null and a default-constructed DTO is returned instead.
     * More than one matching row makes Querydsl's fetchOne throw rather than pick one.
     */
    fun execute(atendProfId: Long, lotacaoId: Long): FinalizacaoAtendimentoObservacaoSaveDto =
        dao.queryFactory()
            .select(
                select(FinalizacaoAtendimentoObservacaoSaveDto::class) {
                    // The observation comes through the inner join. Only professional attendances
                    // linked to an observation with isFinalizado false produce a row.
                    bind(QAtendimentoObservacao.atendimentoObservacao, FinalizacaoAtendimentoObservacaoSaveDto::atendimentoObservacao)
                    // The responsible id comes from the left join and is null when this lotacaoId
                    // has no responsible row. That gives false; a responsible row for another
                    // lotação also gives false.
                    bind(QAtendObservacaoResponsavel.atendObservacaoResponsavel.id, FinalizacaoAtendimentoObservacaoSaveDto::isResponsavel) { id: Long? -> id != null }
                    // The responsible filter sits in the left join's ON clause rather than in
                    // where. That keeps the observation row when this lotação is not responsible,
                    // instead of dropping it.
                    bind(QAtendObservacaoResponsavel.atendObservacaoResponsavel, FinalizacaoAtendimentoObservacaoSaveDto::atendObservacaoResponsavel)
                }
            ).from(QAtendProfissionalObservacao.atendProfissionalObservacao)
            .join(QAtendimentoObservacao.atendimentoObservacao)
            .on(QAtendimentoObservacao.atendimentoObservacao.id
                .eq(QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoObservacao().id))
            .leftJoin(QAtendObservacaoResponsavel.atendObservacaoResponsavel)
            .on(
                QAtendObservacaoResponsavel.atendObservacaoResponsavel.atendimentoObservacao().id
                    .eq(QAtendimentoObservacao.atendimentoObservacao.id)
                    .and(QAtendObservacaoResponsavel.atendObservacaoResponsavel.responsavel().id.eq(lotacaoId))
            )
            .where(QAtendProfissionalObservacao.atendProfissionalObservacao.atendimentoProfissional().id.eq(atendProfId))
            .where(QAtendimentoObservacao.atendimentoObservacao.isFinalizado.isFalse())
            .fetchOne() ?: FinalizacaoAtendimentoObservacaoSaveDto()
}
