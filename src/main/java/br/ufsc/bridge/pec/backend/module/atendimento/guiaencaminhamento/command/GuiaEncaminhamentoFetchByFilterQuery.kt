/*
 * Builds a Querydsl query over referral guides (GuiaEncaminhamento) from a filter and returns one
 * page of results. Each join is added only when a filter field needs that table, so a filter with
 * no criteria reads the guides alone. The joins form a chain: lotacao hangs off
 * atendimentoProfissional, and profissional and unidadeSaude hang off lotacao. The conditions are
 * set so that each parent join is present whenever a child join or its where clause is added.
 */
package br.ufsc.bridge.pec.backend.module.atendimento.guiaencaminhamento.command

import br.gov.bradebex.esus.model.res.cuidadocompartilhado.GuiaEncaminhamento
import br.gov.bradebex.esus.model.res.cuidadocompartilhado.q4.QGuiaEncaminhamento.guiaEncaminhamento
import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional.atendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.gov.bradebex.esus.model.res.q4.QProntuario.prontuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.atendimento.guiaencaminhamento.model.GuiaEncaminhamentoQueryFilter
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.wrapper.SpringQueryWrapper
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao.cidadao
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao.lotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional.profissional
import br.ufsc.bridge.pec.model.regulacao.q4.QRegulacao.regulacao
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude.unidadeSaude
import org.springframework.data.domain.Page
import org.springframework.stereotype.Repository

@Repository
class GuiaEncaminhamentoFetchByFilterQuery(
    private val dao: DAO
) {
    /**
     * A second alias of the prontuario entity, so one query can join a record and its group record
     * without the two aliases clashing.
     */
    private val prontuarioGrupo = QProntuario("prontuarioGrupo")

    fun execute(filter: GuiaEncaminhamentoQueryFilter): Page<GuiaEncaminhamento> {
        val query = dao.queryFactory().selectFrom(guiaEncaminhamento)

        // join AtendimentoProfissional
        if (filter.cpfProfissional.isNotEmpty() || filter.cnes.isNotEmpty() || filter.inicioPeriodo != null || filter.municipioIds.isNotEmpty()) {
            // The professional, CNES, municipality and period filters all need this join, and its
            // condition covers every case that triggers the lotacao join below.
            query.join(atendimentoProfissional).on(guiaEncaminhamento.atendimentoProfissional().id.eq(atendimentoProfissional.id))
        }

        // join Lotacao
        if (filter.cpfProfissional.isNotEmpty() || filter.cnes.isNotEmpty() || filter.municipioIds.isNotEmpty()) {
            // This join depends on the atendimentoProfissional join above, which is always present
            // when this condition holds.
            query.join(lotacao).on(atendimentoProfissional.lotacao().id.eq(lotacao.id))
        }

        // join Prontuario
        if (filter.cpfCidadao.isNotEmpty() || filter.cnsCidadao.isNotEmpty()) {
            // The path runs from prontuario to its group and then to the citizen, so CPF and CNS
            // criteria match the group's citizen.
            query
                .join(prontuario).on(guiaEncaminhamento.prontuario().id.eq(prontuario.id))
                .join(prontuarioGrupo).on(prontuario.prontuarioGrupo().id.eq(prontuarioGrupo.id))
                .join(cidadao).on(prontuarioGrupo.cidadao().id.eq(cidadao.id))
        }

        filter.cnsCidadao.isNotEmpty { cns -> query.where(cidadao.cns.`in`(cns)) }

        filter.cpfCidadao.isNotEmpty { cpf -> query.where(cidadao.cpf.`in`(cpf)) }

        // The lotacao join this depends on was already added, because cpfProfissional is part of
        // that join's condition.
        filter.cpfProfissional.isNotEmpty { cpf ->
            query
                .join(profissional).on(lotacao.profissional().id.eq(profissional.id))
                .where(profissional.cpf.`in`(cpf))
        }

        if (filter.cnes.isNotEmpty() || filter.municipioIds.isNotEmpty()) {
            // A single unidadeSaude join serves both the CNES and municipality filters.
            query.join(unidadeSaude).on(unidadeSaude.id.eq(lotacao.unidadeSaude().id))
        }

        filter.cnes.isNotEmpty { cnes -> query.where(unidadeSaude.cnes.`in`(cnes)) }

        filter.uuidRegulacao.isNotEmpty { uuids ->
            query
                .join(regulacao).on(regulacao.guiaEncaminhamento().id.eq(guiaEncaminhamento.id))
                .where(regulacao.uuid.`in`(uuids))
        }

        filter.municipioIds.isNotEmpty {
            query.where(unidadeSaude.endereco().municipio().id.`in`(filter.municipioIds))
        }

        // Both period bounds go through DateUtils.asDate, and between includes both ends when
        // compared with the attendance start time.
        filter.inicioPeriodo.notNull {
            query.where(
                atendimentoProfissional.dataHorarioInicio.between(
                    DateUtils.asDate(filter.inicioPeriodo),
                    DateUtils.asDate(filter.fimPeriodo)
                )
            )
        }

        // Page size and position come from filter.pageParams.
        return SpringQueryWrapper.wrap(query).fetchPage(filter.pageParams)
    }
}
