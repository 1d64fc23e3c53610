/*
 * Builds one Querydsl predicate step by step, then runs a tuple query over conduct rows joined to
 * their professional attendances. Each tuple becomes an EncaminhamentoExternoDto, and a conduct id
 * the enum does not know yields no element. Rows come newest attendance first, and within one
 * attendance by conduct id. Every filter except the record and the codes is optional and only adds
 * an AND.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QRlAtendProfConduta
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.soap.plano.encaminhamentoexterno.model.TipoEncaminhamentoExternoEnum
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.soap.plano.encaminhamentoexterno.model.EncaminhamentoExternoQueryInput
import br.ufsc.bridge.pec.data.DAO
import com.querydsl.core.BooleanBuilder
import org.springframework.stereotype.Repository

/**
 * The external referrals (conducts such as CAPS, urgency, hospitalization) of the attendances of a record, newest
 * first, narrowed by kind, period, professional's name or CBO, and to the logged-in professional's own.
 */
@Repository
class EncaminhamentosExternosQuery(private val dao: DAO) {

    fun execute(profissionalId: Long, filter: EncaminhamentoExternoQueryInput): List<EncaminhamentoExternoDto> {
        val conduta = QRlAtendProfConduta.rlAtendProfConduta
        val atendimentoProfissional = QAtendimentoProfissional.atendimentoProfissional
        val lotacao = atendimentoProfissional.lotacao()
        // With no tipoEncaminhamento, every code of the enum is used. For example, URGENCIA alone
        // gives [7], and no kind gives [5, 6, 7, 8, 10].
        val codigos = (filter.tipoEncaminhamento?.let { listOf(it) } ?: TipoEncaminhamentoExternoEnum.values().toList()).map { it.codigo }
        val where = BooleanBuilder()
            .and(atendimentoProfissional.atendimento().prontuarioId.eq(filter.prontuarioId))
            .and(conduta.conduta().id.`in`(codigos))
        // Leaves out the attendance being edited, so its own referrals are not listed as history.
        filter.editAtendProfId?.let { where.and(atendimentoProfissional.id.ne(it)) }
        // somenteMeus is a plain Boolean here, so it is tested directly.
        if (filter.somenteMeus) where.and(lotacao.profissional().id.eq(profissionalId))
        // The range runs from DateUtils.asDate of startDate to DateUtils.atEndOfDay of endDate.
        // between includes both ends, so the last day counts up to its end.
        filter.periodo?.let {
            where.and(atendimentoProfissional.dataHorarioInicio.between(DateUtils.asDate(it.startDate), DateUtils.atEndOfDay(it.endDate)))
        }
        // A null or blank query adds nothing. Otherwise the text must match the professional's
        // name or the CBO name, with diacritics removed.
        filter.query?.takeIf { it.isNotBlank() }?.let {
            where.and(lotacao.profissional().nomeFiltro.likeRemoveDiacritics(it).or(lotacao.cbo().nomeFiltro.likeRemoveDiacritics(it)))
        }
        // The codes were already narrowed in SQL, so mapNotNull only drops rows whose conduct id
        // is null or unknown to the enum.
        return dao.queryFactory()
            .select(atendimentoProfissional.id, conduta.conduta().id, atendimentoProfissional.dataHorarioInicio, lotacao.profissional().nomeCivil, lotacao.cbo().nome)
            .from(conduta)
            .join(conduta.atendimentoProfissional(), atendimentoProfissional)
            .where(where)
            .orderBy(atendimentoProfissional.dataHorarioInicio.desc(), conduta.conduta().id.asc())
            .fetch()
            .mapNotNull { tuple ->
                TipoEncaminhamentoExternoEnum.getEnumById(tuple.get(conduta.conduta().id))?.let { tipo ->
                    EncaminhamentoExternoDto(
                        atendimentoProfissionalId = tuple.get(atendimentoProfissional.id)!!,
                        tipo = tipo,
                        dataHorarioInicio = tuple.get(atendimentoProfissional.dataHorarioInicio),
                        profissionalNome = tuple.get(lotacao.profissional().nomeCivil),
                        cboNome = tuple.get(lotacao.cbo().nome),
                    )
                }
            }
    }
}
