/*
 * Loads a patient's vaccination dose records, both applications and schedulings, as
 * RegistroDoseDto rows built by QueryDSL. execute turns the filter into a single boolean criterion
 * and passes it to load, which adds joins, the patient restriction, the optional atendimento
 * exclusion and the ordering. The criterion and the projection are built fresh on each call, so
 * the repository keeps no state between calls besides the injected DAO.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.next.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QGrupoAtendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.module.vacinacao.model.equivalencia.OrigemAplicacaoVacinacao
import br.ufsc.bridge.pec.backend.module.vacinacao.next.model.RegistrosDoseVacinacaoFilterNext
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
import br.ufsc.bridge.pec.model.enums.TipoRegistroVacinacaoDbEnum
import br.ufsc.bridge.pec.model.lotacao.q4.QLotacao
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologico
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoFabricante
import br.ufsc.bridge.pec.model.loteimuno.q4.QImunobiologicoLote
import br.ufsc.bridge.pec.model.profissional.q4.QProfissional
import br.ufsc.bridge.pec.model.unidadesaude.q4.QUnidadeSaude
import br.ufsc.bridge.pec.model.vacinacao.q4.QDoseImunobiologico
import br.ufsc.bridge.pec.model.vacinacao.q4.QEstrategiaVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QLocalAplicacaoVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QRegistroVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QVacinacao
import br.ufsc.bridge.pec.model.vacinacao.q4.QViaAdministracaoVacina
import com.querydsl.core.BooleanBuilder
import org.springframework.stereotype.Repository

@Repository
class LoadRegistrosDoseVacinacaoQueryNext(
    private val dao: DAO,
) {
    /**
     * Builds one criterion of the form ((requested applications) OR (scheduling of the consulted
     * dose)) AND (atendimento not cancelled). For example, dosesParaDetalhar [(1,10),(2,20)] and
     * doseConsultada (3,30) give applications of imunobiologico 1 dose 10 or imunobiologico 2 dose
     * 20, plus schedulings of imunobiologico 3 dose 30.
     */
    fun execute(filtro: RegistrosDoseVacinacaoFilterNext): List<RegistroDoseDto> {
        val criterioAplicacoes = BooleanBuilder()
        // Each requested pair must match both imunobiologico and dose together. The pairs are
        // combined with OR, so a record only needs to match one of them.
        filtro.dosesParaDetalhar.forEach {
            criterioAplicacoes.or(
                QImunobiologico.imunobiologico.id
                    .eq(it.imunobiologicoId)
                    .and(QDoseImunobiologico.doseImunobiologico.id.eq(it.doseId)),
            )
        }
        // BooleanBuilder.and changes the builder in place, so the result need not be assigned.
        // When dosesParaDetalhar is empty, the builder starts without a value and this leaves only
        // the application type and date conditions, with no imunobiologico or dose restriction.
        criterioAplicacoes
            .and(QRegistroVacinacao.registroVacinacao.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APLICACAO.id))
            .and(QRegistroVacinacao.registroVacinacao.dataAplicacao.isNotNull)

        val doseConsultada = filtro.doseConsultada
        // Schedulings are matched only for the single consulted dose, not for the doses in
        // dosesParaDetalhar.
        val criterioAprazamentos =
            QImunobiologico.imunobiologico.id
                .eq(doseConsultada.imunobiologicoId)
                .and(QDoseImunobiologico.doseImunobiologico.id.eq(doseConsultada.doseId))
                .and(QRegistroVacinacao.registroVacinacao.idTipoRegistroVacinacao.eq(TipoRegistroVacinacaoDbEnum.APRAZAMENTO.id))
                .and(QRegistroVacinacao.registroVacinacao.dataAprazamento.isNotNull)

        // or and and change criterioAplicacoes itself and return it, so criterio is that same
        // builder. The grouping follows the call order, so the cancellation check applies to both
        // branches.
        val criterio =
            criterioAplicacoes
                .or(criterioAprazamentos)
                .and(QAtendimentoProfissional.atendimentoProfissional.stCancelado.isFalse)

        return load(
            prontuarioId = filtro.prontuarioId,
            atendimentoProfissionalIdExcluir = filtro.atendimentoProfissionalIdExcluir,
            criterio = criterio,
        )
    }

    /**
     * Runs the query for every prontuario in the same group as prontuarioId. Rows come back newest
     * atendimento first.
     */
    private fun load(
        prontuarioId: Long,
        atendimentoProfissionalIdExcluir: Long?,
        criterio: BooleanBuilder,
    ): List<RegistroDoseDto> {
        // Separate aliases are needed because QProntuario and QCbo are each joined twice: once
        // through the default path and once here. One alias per role keeps the two joins apart.
        val qProntuarioGrupo = QProntuario("qProntuarioGrupo")
        val qCboPrescritor = QCbo("qCboPrescritor")

        val projection =
            SelectBuilder(RegistroDoseDto::class).run {
                bind(QRegistroVacinacao.registroVacinacao.id, RegistroDoseDto::idRegistroOrigem)
                // Each row is marked with the PEC origin as a constant, not read from a column.
                bind(const(OrigemAplicacaoVacinacao.PEC), RegistroDoseDto::origemRegistro)
                bind(QImunobiologico.imunobiologico.id, RegistroDoseDto::imunobiologicoId)
                bind(QImunobiologico.imunobiologico.nome, RegistroDoseDto::imunobiologicoNome)
                bind(QImunobiologico.imunobiologico.sigla, RegistroDoseDto::imunobiologicoSigla)
                bind(QDoseImunobiologico.doseImunobiologico.id, RegistroDoseDto::doseId)
                bind(QImunobiologicoLote.imunobiologicoLote.lote, RegistroDoseDto::lote)
                bind(QViaAdministracaoVacina.viaAdministracaoVacina.nome, RegistroDoseDto::viaAdministracao)
                bind(QLocalAplicacaoVacinacao.localAplicacaoVacinacao.nome, RegistroDoseDto::localAplicacao)
                bind(QDoseImunobiologico.doseImunobiologico.nome, RegistroDoseDto::doseNome)
                bind(QDoseImunobiologico.doseImunobiologico.sigla, RegistroDoseDto::doseSigla)
                bind(QEstrategiaVacinacao.estrategiaVacinacao.nome, RegistroDoseDto::estrategia)
                // identificador da estratégia é texto; convertido para Long (null se não numérico)
                cbind(QEstrategiaVacinacao.estrategiaVacinacao.identificador, RegistroDoseDto::estrategiaId).convert { if (it != null) it.toLongOrNull() else null }
                bind(QRegistroVacinacao.registroVacinacao.dataAplicacao, RegistroDoseDto::dataAplicacao)
                bind(QRegistroVacinacao.registroVacinacao.dataAprazamento, RegistroDoseDto::dataAprazamento)
                bind(QImunobiologicoLote.imunobiologicoLote.dataValidade, RegistroDoseDto::dataValidadeLote)
                bind(QRegistroVacinacao.registroVacinacao.observacoes, RegistroDoseDto::descricao)
                bind(QRegistroVacinacao.registroVacinacao.stRegistroAnterior, RegistroDoseDto::isRegistroAnterior)
                bind(QRegistroVacinacao.registroVacinacao.stAplicadoExterior, RegistroDoseDto::isAplicadoExterior)
                bind(QGrupoAtendimento.grupoAtendimento.nome, RegistroDoseDto::grupoAtendimento)
                bind(QImunobiologicoFabricante.imunobiologicoFabricante.nome, RegistroDoseDto::fabricante)
                bind(QImunobiologicoFabricante.imunobiologicoFabricante.codigoRnds, RegistroDoseDto::codigoRndsFabricante)
                bind(QImunobiologicoFabricante.imunobiologicoFabricante.sigla, RegistroDoseDto::siglaFabricante)
                bind(QCbo.cbo.nome, RegistroDoseDto::cbo)
                bind(QProfissional.profissional.nome(), RegistroDoseDto::profissional)
                bind(QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim, RegistroDoseDto::dataRegistro)
                bind(QVacinacao.vacinacao.condicaoMaternal, RegistroDoseDto::condicaoMaternal)
                bind(QVacinacao.vacinacao.stViajante, RegistroDoseDto::isViajante)
                bind(QVacinacao.vacinacao.stComunicanteHanseniase, RegistroDoseDto::isComunicanteHanseniase)
                bind(QUnidadeSaude.unidadeSaude.nome, RegistroDoseDto::unidadeSaude)
                bind(QCid10.cid10.nomeCid10, RegistroDoseDto::cid10MotivoIndicacao)
                bind(QCid10.cid10.codigoCid10, RegistroDoseDto::cid10MotivoIndicacaoCodigoCid)
                // Takes the prescriber's CBO code through its own alias. The cbo field above is
                // the name from the professional's lotação.
                bind(qCboPrescritor.cbo2002, RegistroDoseDto::cboPrescritor)
                bind(QRegistroVacinacao.registroVacinacao.stPesquisaClinica, RegistroDoseDto::isPesquisaClinica)
                bind(QRegistroVacinacao.registroVacinacao.anvisaProtocoloEstudo, RegistroDoseDto::anvisaProtocoloEstudo)
                bind(QRegistroVacinacao.registroVacinacao.anvisaProtocoloVersao, RegistroDoseDto::anvisaProtocoloVersao)
                bind(QRegistroVacinacao.registroVacinacao.anvisaNumeroRegistro, RegistroDoseDto::anvisaNumeroRegistro)
                build()
            }

        // The query starts from the requested prontuario and reaches vaccinations through its
        // group.
        val query =
            dao
                .queryFactory()
                .select(projection)
                .from(QProntuario.prontuario)

        // This inner join finds every prontuario that shares the coProntuarioGrupo, including the
        // requested one. If that column is null, SQL equality fails and the query returns no rows.
        query.join(qProntuarioGrupo).on(qProntuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
        // Vaccinations are linked to the group prontuarios, not to the one in the where clause.
        // This is how records from all linked prontuarios are collected.
        query.join(QVacinacao.vacinacao).on(QVacinacao.vacinacao.idProntuario.eq(qProntuarioGrupo.id))
        query.join(QRegistroVacinacao.registroVacinacao).on(QRegistroVacinacao.registroVacinacao.idVacinacao.eq(QVacinacao.vacinacao.id))
        query.join(QRegistroVacinacao.registroVacinacao.imunobiologico(), QImunobiologico.imunobiologico)
        query.join(QRegistroVacinacao.registroVacinacao.doseImunobiologico(), QDoseImunobiologico.doseImunobiologico)
        // The optional attributes use left joins, so a missing strategy, lot, CID or similar
        // leaves the matching DTO fields null instead of dropping the record.
        query.leftJoin(QRegistroVacinacao.registroVacinacao.estrategiaVacinacao(), QEstrategiaVacinacao.estrategiaVacinacao)
        query.leftJoin(QRegistroVacinacao.registroVacinacao.grupoAtendimento(), QGrupoAtendimento.grupoAtendimento)
        query.leftJoin(QRegistroVacinacao.registroVacinacao.viaAdministracao(), QViaAdministracaoVacina.viaAdministracaoVacina)
        query.leftJoin(QRegistroVacinacao.registroVacinacao.localAplicacao(), QLocalAplicacaoVacinacao.localAplicacaoVacinacao)
        query.leftJoin(QRegistroVacinacao.registroVacinacao.lote(), QImunobiologicoLote.imunobiologicoLote)
        query.leftJoin(QRegistroVacinacao.registroVacinacao.cid10MotivoIndicacao(), QCid10.cid10)
        query.leftJoin(QRegistroVacinacao.registroVacinacao.cboPrescritor(), qCboPrescritor)
        query.leftJoin(QImunobiologicoLote.imunobiologicoLote.fabricante(), QImunobiologicoFabricante.imunobiologicoFabricante)
        // These joins are inner, so a record whose atendimento lacks a lotação, CBO, professional
        // or health unit is not returned.
        query.join(QVacinacao.vacinacao.atendProf(), QAtendimentoProfissional.atendimentoProfissional)
        query.join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
        query.join(QLotacao.lotacao.cbo(), QCbo.cbo)
        query.join(QLotacao.lotacao.profissional(), QProfissional.profissional)
        query.join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)

        // The patient restriction sits on the starting prontuario. The group join then widens it
        // to the whole group.
        query.where(QProntuario.prontuario.id.eq(prontuarioId))
        query.where(criterio)
        // The block passed to notNull adds a not-equal filter on idAtendProf. This leaves out
        // vaccinations recorded in the given atendimento.
        atendimentoProfissionalIdExcluir.notNull { query.where(QVacinacao.vacinacao.idAtendProf.ne(it)) }

        // The record id breaks ties between records of the same atendimento, so the order does not
        // change between runs.
        query.orderBy(
            QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim.desc(),
            QRegistroVacinacao.registroVacinacao.id.desc(),
        )

        // The rows are fetched in one round trip. If nothing matches, the result is an empty list.
        return query.fetch()
    }
}
