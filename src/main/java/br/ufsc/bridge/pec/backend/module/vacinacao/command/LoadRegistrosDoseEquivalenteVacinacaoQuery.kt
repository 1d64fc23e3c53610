/*
 * Loads a patient's vaccination dose records for one immunobiological, gathered from every
 * prontuario that shares the given prontuario's group, and maps each row into a RegistroDoseDto.
 * The execute method first declares a projection that binds columns from the vaccination record,
 * dose, lot, manufacturer, strategy and the professional's attendance to DTO properties. It then
 * runs one query that joins these tables, filters by prontuario, immunobiological and optionally
 * dose ids, and returns the rows newest first.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QGrupoAtendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.select
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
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

import org.springframework.stereotype.Repository

/**
 * Spring repository bean; its only state is the injected DAO, which supplies the query factory on
 * each call.
 */
@Repository
class LoadRegistrosDoseEquivalenteVacinacaoQuery(private val dao: DAO) {

    /**
     * prontuarioId picks the starting prontuario, whose group widens the search; doseIdSet, when
     * given, restricts results to those dose ids, and the default null leaves doses unrestricted.
     */
    fun execute(prontuarioId: Long, imunobiologicoId: Long, doseIdSet: Set<Long>? = null): List<RegistroDoseDto> {
        // A second alias is needed because prontuario appears twice in the query: the main path
        // holds the requested prontuario, while this alias matches every prontuario with the same
        // coProntuarioGrupo, e.g. prontuario 10 in group 5 with prontuarios 10 and 11 yields
        // records from both.
        val qProntuarioGrupo = QProntuario("qProntuarioGrupo")

        // Each bind maps a query column to the DTO property filled for every fetched row.
        val select = select<RegistroDoseDto> {

            bind(QImunobiologicoLote.imunobiologicoLote.lote, RegistroDoseDto::lote)
            bind(QViaAdministracaoVacina.viaAdministracaoVacina.nome, RegistroDoseDto::viaAdministracao)
            bind(QLocalAplicacaoVacinacao.localAplicacaoVacinacao.nome, RegistroDoseDto::localAplicacao)
            bind(QDoseImunobiologico.doseImunobiologico.nome, RegistroDoseDto::doseNome)
            bind(QDoseImunobiologico.doseImunobiologico.sigla, RegistroDoseDto::doseSigla)
            bind(QEstrategiaVacinacao.estrategiaVacinacao.nome, RegistroDoseDto::estrategiaNome)
            // The strategy identificador is read as text and turned into a Long; a missing or
            // non-numeric value becomes null instead of failing.
            convert(cbind(QEstrategiaVacinacao.estrategiaVacinacao.identificador, RegistroDoseDto::estrategiaId)) { it?.toLongOrNull() }
            bind(QRegistroVacinacao.registroVacinacao.dataAplicacao, RegistroDoseDto::dataAplicacao)
            bind(QRegistroVacinacao.registroVacinacao.dataAprazamento, RegistroDoseDto::dataAprazamento)
            bind(QImunobiologicoLote.imunobiologicoLote.dataValidade, RegistroDoseDto::dataValidadeLote)
            bind(QRegistroVacinacao.registroVacinacao.observacoes, RegistroDoseDto::descricao)
            bind(QRegistroVacinacao.registroVacinacao.stRegistroAnterior, RegistroDoseDto::isRegistroAnterior)
            bind(QRegistroVacinacao.registroVacinacao.stAplicadoExterior, RegistroDoseDto::isAplicadoExterior)
            bind(QGrupoAtendimento.grupoAtendimento.nome, RegistroDoseDto::grupoAtendimento)
            bind(QImunobiologicoFabricante.imunobiologicoFabricante.nome, RegistroDoseDto::fabricanteNome)
            bind(QImunobiologicoFabricante.imunobiologicoFabricante.codigoRnds, RegistroDoseDto::fabricanteCodigoRnds)
            bind(QImunobiologicoFabricante.imunobiologicoFabricante.sigla, RegistroDoseDto::fabricanteSigla)
            bind(QCbo.cbo.nome, RegistroDoseDto::cboNome)
            // The professional's name comes from a path method rather than a plain column field.
            bind(QProfissional.profissional.nome(), RegistroDoseDto::profissionalNome)
            bind(QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim, RegistroDoseDto::dataRegistro)
            // These three flags come from the parent vaccination, so every record under the same
            // vaccination shares them.
            bind(QVacinacao.vacinacao.condicaoMaternal, RegistroDoseDto::condicaoMaternal)
            bind(QVacinacao.vacinacao.stViajante, RegistroDoseDto::isViajante)
            bind(QVacinacao.vacinacao.stComunicanteHanseniase, RegistroDoseDto::isComunicanteHanseniase)

            bind(QUnidadeSaude.unidadeSaude.nome, RegistroDoseDto::unidadeSaudeNome)

            // A constant true marks every returned row as an equivalent record, as no column holds
            // this value.
            bind(const_(true), RegistroDoseDto::isRegistroEquivalente)
        }

        // Inner joins drop any record lacking an immunobiological, dose, attendance, lotacao, CBO,
        // professional or health unit, while left joins keep records with no strategy, group,
        // route, site or lot; the manufacturer is reached through the lot, so it is null whenever
        // the lot is. Only records with no dataAprazamento are kept, so dataAprazamento is null on
        // every result. Rows are ordered by attendance end time descending, with ties broken by
        // the higher record id first.
        return dao.queryFactory().select(select)
            .from(QProntuario.prontuario)
            // records from every prontuario in the same group
            .join(qProntuarioGrupo).on(
                qProntuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo)
            )
            .join(QVacinacao.vacinacao).on(
                QVacinacao.vacinacao.idProntuario.eq(qProntuarioGrupo.id)
            )
            .join(QRegistroVacinacao.registroVacinacao).on(
                QRegistroVacinacao.registroVacinacao.idVacinacao.eq(QVacinacao.vacinacao.id)
            )
            .join(QRegistroVacinacao.registroVacinacao.imunobiologico(), QImunobiologico.imunobiologico)
            .join(
                QRegistroVacinacao.registroVacinacao.doseImunobiologico(),
                QDoseImunobiologico.doseImunobiologico
            )
            .leftJoin(
                QRegistroVacinacao.registroVacinacao.estrategiaVacinacao(),
                QEstrategiaVacinacao.estrategiaVacinacao
            )
            .leftJoin(
                QRegistroVacinacao.registroVacinacao.grupoAtendimento(),
                QGrupoAtendimento.grupoAtendimento
            )
            .leftJoin(
                QRegistroVacinacao.registroVacinacao.viaAdministracao(),
                QViaAdministracaoVacina.viaAdministracaoVacina
            )
            .leftJoin(
                QRegistroVacinacao.registroVacinacao.localAplicacao(),
                QLocalAplicacaoVacinacao.localAplicacaoVacinacao
            )
            .leftJoin(
                QRegistroVacinacao.registroVacinacao.lote(),
                QImunobiologicoLote.imunobiologicoLote
            )
            .leftJoin(
                QImunobiologicoLote.imunobiologicoLote.fabricante(),
                QImunobiologicoFabricante.imunobiologicoFabricante
            )
            .join(QVacinacao.vacinacao.atendProf(), QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)
            .where(
                QRegistroVacinacao.registroVacinacao.dataAprazamento.isNull()
            )
            .where(
                QImunobiologico.imunobiologico.id.eq(imunobiologicoId)
            )
            .where(
                QProntuario.prontuario.id.eq(prontuarioId)
            )
            .apply {
                // The dose filter is added inside the notNull block, which receives the set as it,
                // so the query gains an IN condition on the dose id only from within that block.
                doseIdSet.notNull {
                    where(
                        QDoseImunobiologico.doseImunobiologico.id.`in`(it)
                    )
                }
            }
            .orderBy(
                QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim.desc(),
                QRegistroVacinacao.registroVacinacao.id.desc()
            )
            .fetch()
    }
}
