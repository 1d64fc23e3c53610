/*
 * Loads, for one prontuario, the CIAP and CID10 ids of problems whose prontuario is the group of
 * that prontuario, filtered to the given condition groups, as suggestion DTOs with the date and
 * situation of each problem's latest evolution. The query is built in three steps: a projection
 * mapped onto the DTO, a fixed join chain from problem to latest evolution and its professional
 * attendance, then a group filter that depends on whether the CBO may register CID. Only then is
 * it fetched.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.command.query

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProblema
import br.gov.bradebex.esus.model.res.q4.QProblemaEvolucao
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.CiapCidSugestaoDto
import br.ufsc.bridge.pec.backend.module.atendimento.soap.avaliacao.model.CiapsCidsSugestaoQueryInput
import br.ufsc.bridge.pec.backend.util.isFalse
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.ciap.q4.QCiap
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import br.ufsc.bridge.pec.model.grupocondicao.q4.QGrupoCondicaoCiapCid
import org.springframework.stereotype.Repository

@Repository
class CiapsCidsProblemaByProntuarioIdQuery(
    private val dao: DAO
) {
    fun execute(input: CiapsCidsSugestaoQueryInput): List<CiapCidSugestaoDto> {
        // Destructuring is positional, so the order here must follow the component order of the
        // input class; the second component is not used.
        val (
            prontuarioId,
            _,
            gruposCondicoesIds,
            isCboPodeRegistrarCid
        ) = input

        // Two aliases of the same entity let the CIAP and the CID10 each be matched against a
        // group in a separate join.
        val grupoCondicaoCiap = QGrupoCondicaoCiapCid("grupoCondicaoCiap")
        val grupoCondicaoCid10 = QGrupoCondicaoCiapCid("grupoCondicaoCid10")

        val query = dao.queryFactory()
            .select(
                SelectBuilder(CiapCidSugestaoDto::class).apply {
                    bind(QCiap.ciap.id, CiapCidSugestaoDto::ciapId)
                    bind(QCid10.cid10.id, CiapCidSugestaoDto::cid10Id)
                    // The attendance end timestamp is reduced to a LocalDate before it is set on
                    // the DTO.
                    convert(
                        cbind(QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim, CiapCidSugestaoDto::dataUltimaEvolucao)
                    ) { DateUtils.asLocalDate(it) }
                    bind(QProblemaEvolucao.problemaEvolucao.situacao, CiapCidSugestaoDto::situacao)
                }.build()
            )
            .from(QProblema.problema)
            .leftJoin(QCiap.ciap).on(QCiap.ciap.id.eq(QProblema.problema.ciap().id))
            .leftJoin(QCid10.cid10).on(QCid10.cid10.id.eq(QProblema.problema.cid10().id))
            .join(QProntuario.prontuario).on(QProntuario.prontuario.prontuarioGrupo().id.eq(QProblema.problema.prontuario().id))
            .join(QProblemaEvolucao.problemaEvolucao).on(QProblemaEvolucao.problemaEvolucao.id.eq(QProblema.problema.ultimaEvolucao().id))
            .join(QAtendimentoProfissional.atendimentoProfissional).on(QAtendimentoProfissional.atendimentoProfissional.id.eq(QProblemaEvolucao.problemaEvolucao.atendimentoProfissional().id))
            .leftJoin(grupoCondicaoCiap).on(grupoCondicaoCiap.idCiap.eq(QCiap.ciap.id))
            .where(QProntuario.prontuario.id.eq(prontuarioId))

        // Without CID permission only CIAP-only problems qualify; otherwise CIAP or CID may match the groups
        isFalse(isCboPodeRegistrarCid) {
            // The CID10 alias is never joined in this branch, so only the CIAP's group membership
            // is checked.
            query.where(grupoCondicaoCiap.grupoCondicao().id.`in`(gruposCondicoesIds))
                .where(QProblema.problema.cid10().id.isNull())
        } ?: run {
            // Both group joins are left joins, so a problem passes the OR when either its CIAP or
            // its CID10 belongs to a listed group, even if the other code is absent.
            query.leftJoin(grupoCondicaoCid10).on(grupoCondicaoCid10.idCid10.eq(QCid10.cid10.id))
                .where(
                    grupoCondicaoCiap.grupoCondicao().id.`in`(gruposCondicoesIds).or(
                        grupoCondicaoCid10.grupoCondicao().id.`in`(gruposCondicoesIds)
                    )
                )
        }

        // No distinct is applied, so one problem yields one row per matching group join.
        return query.fetch()
    }
}
