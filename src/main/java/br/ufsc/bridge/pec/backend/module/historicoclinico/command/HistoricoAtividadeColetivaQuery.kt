/*
 * Builds and runs one Querydsl query that turns collective activity records into HistoricoDto rows
 * for the clinical history. The select block maps activity, professional, CBO, health unit and
 * team columns onto DTO properties, plus two constant ids for record type and data origin. The
 * query joins through the activity's responsible lotacao. It keeps only sent records whose id is
 * in the given set. Optional filters from the input are then added to the same mutable query
 * before it is fetched.
 */
package br.ufsc.bridge.pec.backend.module.historicoclinico.command

import br.ufsc.bridge.pec.backend.module.graphql.historicoclinico.HistoricoQueryInput
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.HistoricoDto
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.OrigemDadosEnum
import br.ufsc.bridge.pec.backend.module.historicoclinico.model.TipoRegistroHistoricoClinicoEnum
import br.ufsc.bridge.pec.backend.util.isNotEmpty
import br.ufsc.bridge.pec.backend.util.isTrue
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.atividadecoletiva.q4.QAtividadeColetiva
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.equipe.q4.QEquipe
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import java.time.ZoneId
import org.springframework.stereotype.Repository

@Repository
class HistoricoAtividadeColetivaQuery(
  private val dao: DAO
) {

  /**
   * Results come only from ids in atividadeColetivaIds, further narrowed by the input's filters.
   */
  fun execute(input: HistoricoQueryInput, atividadeColetivaIds: Set<Long>): List<HistoricoDto> {

    val select = select(HistoricoDto::class) {

      bind(QAtividadeColetiva.atividadeColetiva.id, HistoricoDto::idAtividadeColetiva)

      // The activity has a date, not a time, so it becomes an Instant at midnight in the JVM
      // default zone, and the stored instant depends on the server's zone.
      cbind(QAtividadeColetiva.atividadeColetiva.dataAtividade, HistoricoDto::dataAtendimento)
        .convert {
          it.atStartOfDay(ZoneId.systemDefault()).toInstant()
        }

      bind(
        QAtividadeColetiva.atividadeColetiva.turno().id,
        HistoricoDto::turno
      )

      bind(QAtividadeColetiva.atividadeColetiva.uuid, HistoricoDto::codigoUnicoRegistro)

      bind(
        QAtividadeColetiva.atividadeColetiva.tipoAtividade().id,
        HistoricoDto::coSubtipoAtendimento
      )

      // Constant columns tag every row as a collective activity from PEC, with no table lookup.
      bind(
        const(TipoRegistroHistoricoClinicoEnum.ATIVIDADE_COLETIVA.id),
        HistoricoDto::tipoApresentacaoId
      )

      bind(const(OrigemDadosEnum.PEC.id), HistoricoDto::origemAtendimentoId)

      bind(QProfissional.profissional.cns, HistoricoDto::cnsProfissional)

      bind(QCbo.cbo.cbo2002, HistoricoDto::cboProfissional)

      bind(QUnidadeSaude.unidadeSaude.cnes, HistoricoDto::cnesUnidadeSaude)

      bind(QEquipe.equipe.ine, HistoricoDto::ineEquipe)
    }

    // The inner joins drop any activity whose lotacao lacks a CBO, professional or health unit.
    // The team join is left, so activities without a team still appear with ineEquipe null.
    val query = dao.queryFactory()
      .select(select)
      .from(QAtividadeColetiva.atividadeColetiva)
      .innerJoin(QAtividadeColetiva.atividadeColetiva.lotacaoResponsavel(), QLotacao.lotacao)
      .innerJoin(QCbo.cbo)
      .on(QLotacao.lotacao.cboId.eq(QCbo.cbo.id))
      .innerJoin(QProfissional.profissional)
      .on(QLotacao.lotacao.profissionalId.eq(QProfissional.profissional.id))
      .innerJoin(QUnidadeSaude.unidadeSaude)
      .on(QLotacao.lotacao.unidadeSaudeId.eq(QUnidadeSaude.unidadeSaude.id))
      .leftJoin(QEquipe.equipe)
      .on(QLotacao.lotacao.equipeId.eq(QEquipe.equipe.id))
      .where(
        QAtividadeColetiva.atividadeColetiva.registroEnviado.isTrue()
          .and(QAtividadeColetiva.atividadeColetiva.id.`in`(atividadeColetivaIds))
      )

    // With the own-records flag set but a blank CPF, this is false and the CPF-list filter may
    // apply instead.
    val filterSomenteMeusRegistros = input.somenteMeusRegistros && !input.profissionalCpf.isNullOrBlank()
    // A null CPF list counts as no filter.
    val filterCpfProfissionais = input.filtrosAvancados.cpfProfissionais?.isNotEmpty() ?: false

    // The CPF list filter only applies when "somente meus registros" is not in effect
    filterSomenteMeusRegistros
      .isTrue { query.where(QProfissional.profissional.cpf.eq(input.profissionalCpf)) }
      ?: filterCpfProfissionais
        .isTrue { query.where(QProfissional.profissional.cpf.`in`(input.filtrosAvancados.cpfProfissionais)) }
    // Each extra where call is joined to the earlier conditions with AND.
    isNotEmpty(input.filtrosAvancados.cod2002Cbos) { cbos -> query.where(QCbo.cbo.cbo2002.`in`(cbos)) }
    isNotEmpty(input.filtrosAvancados.ineEquipes) { ineEquipes -> query.where(QEquipe.equipe.ine.`in`(ineEquipes)) }
    // SQL between includes both startDate and endDate.
    notNull(input.filtrosAvancados.periodo) { periodo ->
      query.where(
        QAtividadeColetiva.atividadeColetiva.dataAtividade.between(
          periodo.startDate,
          periodo.endDate
        )
      )
    }

    return query.fetch()
  }
}
