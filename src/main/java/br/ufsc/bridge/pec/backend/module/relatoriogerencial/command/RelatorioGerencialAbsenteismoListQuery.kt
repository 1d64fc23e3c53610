/*
 * Lists consultation appointments marked as not attended or not waited whose start time falls
 * within a date range, with the unit, municipality, team, professional, occupation and citizen
 * data each row reports. The method first builds a projection onto the DTO. It then builds a base
 * query with joins and fixed conditions, narrows it with each non-null field of the content
 * filter, and orders and fetches the rows. Each call builds a new query, and only the injected DAO
 * is kept between calls.
 */
package br.ufsc.bridge.pec.backend.module.relatoriogerencial.command

import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.common.util.DateUtils
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.DateRangeInput
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.filter.common.RelatorioGerencialResourceContentFilter
import br.ufsc.bridge.pec.backend.module.relatoriogerencial.model.RelatorioGerencialAbsenteismoDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.agenda.q4.QAgendado
import br.ufsc.bridge.pec.model.agenda.q4.QSituacaoAgendamento
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cidadao.q4.QCidadao
import br.ufsc.bridge.pec.model.endereco.q4.QLocalidade
import br.ufsc.bridge.pec.model.enums.SituacaoAgendamentoEnum
import br.ufsc.bridge.pec.model.enums.TipoAgendamento
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import org.springframework.stereotype.Repository

@Repository
class RelatorioGerencialAbsenteismoListQuery (private val dao: DAO) {

    fun absenteismos(
            dateRangeInput: DateRangeInput,
            contentFilter: RelatorioGerencialResourceContentFilter
    ): List<RelatorioGerencialAbsenteismoDto> {

        // A second alias is needed because the chart and its group chart are both QProntuario
        // paths, and the group join must not reuse the default alias already bound to the chart.
        val prontuarioGrupo = QProntuario("prontuarioGrupo")

        val builder = SelectBuilder(RelatorioGerencialAbsenteismoDto::class).apply {
                bind(QAgendado.agendado.id, RelatorioGerencialAbsenteismoDto::id)
                bind(QAgendado.agendado.horarioInicial, RelatorioGerencialAbsenteismoDto::horaAgendado)
                bind(QLocalidade.localidade.nome, RelatorioGerencialAbsenteismoDto::municipio)
                bind(QUnidadeSaude.unidadeSaude.nome, RelatorioGerencialAbsenteismoDto::unidadeSaude)
                bind(QEquipe.equipe.nome, RelatorioGerencialAbsenteismoDto::equipe)
                bind(QProfissional.profissional.nome(), RelatorioGerencialAbsenteismoDto::nomeProfissional)
                bind(QProfissional.profissional.cns, RelatorioGerencialAbsenteismoDto::cnsProfissional)
                bind(QSituacaoAgendamento.situacaoAgendamento.nomeSituacaoAgendado, RelatorioGerencialAbsenteismoDto::nomeSituacaoAgendamento)
                bind(QAgendado.agendado.dataCriacao, RelatorioGerencialAbsenteismoDto::dataCriacao)
                bind(QAgendado.agendado.data, RelatorioGerencialAbsenteismoDto::dataAgendado)
                bind(QCbo.cbo.cbo2002, RelatorioGerencialAbsenteismoDto::cbo2002)
                bind(QCidadao.cidadao.dataNascimento, RelatorioGerencialAbsenteismoDto::dataNascimento)
                bind(QCbo.cbo.nome, RelatorioGerencialAbsenteismoDto::cbo)
        }

        val select = builder.build()

        // Inner joins drop any appointment that lacks one of these entities. Only the team is
        // left-joined, so appointments of a lotação without a team are kept with a null team name.
        // The range runs from the start of the first day to the end of the last day: a range from
        // the 1st to the 3rd covers 00:00 on the 1st through the end of the 3rd.
        var baseQuery = dao.queryFactory()
                .select(select)
                .from(QAgendado.agendado)
                .join(QAgendado.agendado.situacaoAgendamento(), QSituacaoAgendamento.situacaoAgendamento)
                .join(QAgendado.agendado.lotacaoAgendada(), QLotacao.lotacao)
                .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
                .join(QUnidadeSaude.unidadeSaude.endereco().municipio(), QLocalidade.localidade)
                .leftJoin(QLotacao.lotacao.equipe(), QEquipe.equipe)
                .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
                .join(QLotacao.lotacao.cbo(), QCbo.cbo)
                .join(QAgendado.agendado.prontuario(), QProntuario.prontuario)
                .join(QProntuario.prontuario.prontuarioGrupo(), prontuarioGrupo)
                .join(prontuarioGrupo.cidadao(), QCidadao.cidadao)
                .where(
                        QAgendado.agendado.horarioInicial
                                .between(DateUtils.atStartOfDay(dateRangeInput.startDate), DateUtils.atEndOfDay(dateRangeInput.endDate))
                                .and(
                                        QAgendado.agendado.tipoAgendamento.eq(TipoAgendamento.CONSULTA)
                                                .and(QAgendado.agendado.situacaoAgendamento().id.`in`(
                                                        SituacaoAgendamentoEnum.NAO_COMPARECEU.id,
                                                        SituacaoAgendamentoEnum.NAO_AGUARDOU.id
                                                ))
                                )
                )

        // Each where call adds its condition to the same query in place, combined with AND. The
        // returned value is not needed, and null filter fields add nothing.
        notNull(contentFilter.ufSigla) {
            baseQuery.where(QUnidadeSaude.unidadeSaude.endereco().uf().sigla.eq(it))
        }

        notNull(contentFilter.municipioIbge) {
            baseQuery.where(QUnidadeSaude.unidadeSaude.endereco().municipio().ibge.eq(it))
        }

        notNull(contentFilter.unidadeSaudeCnes) {
            baseQuery.where(QUnidadeSaude.unidadeSaude.cnes.eq(it))
        }

        // "-" selects appointments without a team
        notNull(contentFilter.equipeIne) {
            // Because the team is left-joined, a null ine matches appointments without a team and
            // also teams whose ine is null.
            if (it.equals("-")) {
                baseQuery.where(QEquipe.equipe.ine.isNull)
            } else {
                baseQuery.where(QEquipe.equipe.ine.eq(it))
            }
        }

        notNull(contentFilter.lotacaoCbo) {
            // The professional CNS is compared only when a CBO is given, so a CNS sent without a
            // CBO does not narrow the result.
            baseQuery.where(QCbo.cbo.cbo2002.eq(it).and(QProfissional.profissional.cns.eq(contentFilter.profissionalCns)))
        }

        // Ordering by appointment id gives the same row order on repeated calls with the same
        // data.
        baseQuery.orderBy(QAgendado.agendado.id.asc())

        // All matching rows are returned in one list with no paging, and the list is empty when
        // nothing matches.
        return baseQuery.fetch()
    }

}
