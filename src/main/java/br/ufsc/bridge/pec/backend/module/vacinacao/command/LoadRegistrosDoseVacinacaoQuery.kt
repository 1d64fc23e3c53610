/*
 * Loads every vaccination dose record for one immunobiological and dose, across all patient
 * records that share a record group with the given patient record. A SelectBuilder first maps each
 * queried column onto a RegistroDoseDto property. A query then walks from the patient record
 * through its group to the vaccinations, their dose registrations and the attending professional's
 * allocation, and the DAO runs it. The class holds only the injected DAO, so each execute call
 * builds and runs its own query.
 */
package br.ufsc.bridge.pec.backend.module.vacinacao.command

import br.gov.bradebex.esus.model.res.q4.QAtendimentoProfissional
import br.gov.bradebex.esus.model.res.q4.QGrupoAtendimento
import br.gov.bradebex.esus.model.res.q4.QProntuario
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistroDoseDto
import br.ufsc.bridge.pec.backend.module.graphql.atendimento.vacinacao.model.RegistrosDoseInput
import br.ufsc.bridge.pec.backend.util.notNull
import br.ufsc.bridge.pec.data.DAO
import br.ufsc.bridge.pec.data.SelectBuilder
import br.ufsc.bridge.pec.model.cbo.q4.QCbo
import br.ufsc.bridge.pec.model.cid10.q4.QCid10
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
 * Spring repository bean whose injected DAO supplies the query factory; it keeps no state between
 * calls.
 */
@Repository
class LoadRegistrosDoseVacinacaoQuery(
    private val dao: DAO
) {

    /**
     * Returns one DTO per matching dose registration, newest attendance first, built from the
     * bound projection and the join chain below.
     */
    fun execute(input: RegistrosDoseInput): List<RegistroDoseDto> {
        // Second alias for the patient-record table. The record is joined once to filter by
        // input.prontuarioId and again to reach every record sharing its coProntuarioGrupo.
        // Without a separate alias the two joins would refer to the same table instance.
        val qProntuarioGrupo = QProntuario("qProntuarioGrupo")
        // QCbo.cbo is already used for the professional's allocation CBO, so the prescriber's CBO
        // needs its own alias to be joined independently.
        val qCboPrescritor = QCbo("qCboPrescritor")

        // Each bind pairs a query expression with a DTO property, and build() turns the pairs into
        // the select projection. All bindings must therefore be registered before build() is
        // called.
        val builder = SelectBuilder(RegistroDoseDto::class)
        builder.bind(QImunobiologicoLote.imunobiologicoLote.lote, RegistroDoseDto::lote)
        builder.bind(QViaAdministracaoVacina.viaAdministracaoVacina.nome, RegistroDoseDto::viaAdministracao)
        builder.bind(QLocalAplicacaoVacinacao.localAplicacaoVacinacao.nome, RegistroDoseDto::localAplicacao)
        builder.bind(QDoseImunobiologico.doseImunobiologico.nome, RegistroDoseDto::dose)
        builder.bind(QDoseImunobiologico.doseImunobiologico.sigla, RegistroDoseDto::siglaDose)
        builder.bind(QEstrategiaVacinacao.estrategiaVacinacao.nome, RegistroDoseDto::estrategiaVacinacao)
        // The strategy identifier is read as text and turned into a Long. toLongOrNull gives null
        // for a null or non-numeric value, so "12" becomes 12 and "A1" becomes null.
        builder.convert(builder.cbind(QEstrategiaVacinacao.estrategiaVacinacao.identificador, RegistroDoseDto::identificador)) {
            it?.toLongOrNull()
        }
        builder.bind(QRegistroVacinacao.registroVacinacao.dataAplicacao, RegistroDoseDto::dataAplicacao)
        builder.bind(QRegistroVacinacao.registroVacinacao.dataAprazamento, RegistroDoseDto::dataAprazamento)
        builder.bind(QImunobiologicoLote.imunobiologicoLote.dataValidade, RegistroDoseDto::dataValidadeLote)
        builder.bind(QRegistroVacinacao.registroVacinacao.observacoes, RegistroDoseDto::observacoes)
        builder.bind(QRegistroVacinacao.registroVacinacao.stRegistroAnterior, RegistroDoseDto::stRegistroAnterior)
        builder.bind(QRegistroVacinacao.registroVacinacao.stAplicadoExterior, RegistroDoseDto::stAplicadoExterior)
        builder.bind(QGrupoAtendimento.grupoAtendimento.nome, RegistroDoseDto::grupoAtendimento)
        builder.bind(QImunobiologicoFabricante.imunobiologicoFabricante.nome, RegistroDoseDto::fabricante)
        builder.bind(QImunobiologicoFabricante.imunobiologicoFabricante.codigoRnds, RegistroDoseDto::codigoRnds)
        builder.bind(QImunobiologicoFabricante.imunobiologicoFabricante.sigla, RegistroDoseDto::siglaFabricante)
        // This CBO name comes from the allocation of the professional who attended, not from the
        // prescriber.
        builder.bind(QCbo.cbo.nome, RegistroDoseDto::nomeCbo)
        builder.bind(QProfissional.profissional.nome(), RegistroDoseDto::profissional)
        builder.bind(QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim, RegistroDoseDto::dataRegistro)
        builder.bind(QVacinacao.vacinacao.condicaoMaternal, RegistroDoseDto::condicaoMaternal)
        builder.bind(QVacinacao.vacinacao.stViajante, RegistroDoseDto::stViajante)
        builder.bind(QVacinacao.vacinacao.stComunicanteHanseniase, RegistroDoseDto::stComunicanteHanseniase)
        builder.bind(QUnidadeSaude.unidadeSaude.nome, RegistroDoseDto::unidadeSaude)
        builder.bind(QCid10.cid10.nomeCid10, RegistroDoseDto::nomeCid10)
        builder.bind(QCid10.cid10.codigoCid10, RegistroDoseDto::codigoCid10)
        // cbo2002 is read from the prescriber alias and is null when the registration has no
        // prescriber CBO, because that join is a left join.
        builder.bind(qCboPrescritor.cbo2002, RegistroDoseDto::cbo2002)
        builder.bind(QRegistroVacinacao.registroVacinacao.stPesquisaClinica, RegistroDoseDto::stPesquisaClinica)
        builder.bind(QRegistroVacinacao.registroVacinacao.anvisaProtocoloEstudo, RegistroDoseDto::anvisaProtocoloEstudo)
        builder.bind(QRegistroVacinacao.registroVacinacao.anvisaProtocoloVersao, RegistroDoseDto::anvisaProtocoloVersao)
        builder.bind(QRegistroVacinacao.registroVacinacao.anvisaNumeroRegistro, RegistroDoseDto::anvisaNumeroRegistro)

        // Inner joins drop a registration that lacks an immunobiological, a dose, an attending
        // professional, an allocation, a CBO, a professional or a health unit. Left joins keep the
        // row and leave the optional fields null. The manufacturer is reached only through the
        // lot, so a registration with no lot also has a null manufacturer. The filters on record,
        // immunobiological and dose are all required.
        val query = dao.queryFactory().select(builder.build())
            .from(QProntuario.prontuario)
            .join(qProntuarioGrupo).on(qProntuarioGrupo.coProntuarioGrupo.eq(QProntuario.prontuario.coProntuarioGrupo))
            .join(QVacinacao.vacinacao).on(QVacinacao.vacinacao.idProntuario.eq(qProntuarioGrupo.id))
            .join(QRegistroVacinacao.registroVacinacao).on(QRegistroVacinacao.registroVacinacao.idVacinacao.eq(QVacinacao.vacinacao.id))
            .join(QRegistroVacinacao.registroVacinacao.imunobiologico(), QImunobiologico.imunobiologico)
            .join(QRegistroVacinacao.registroVacinacao.doseImunobiologico(), QDoseImunobiologico.doseImunobiologico)
            .leftJoin(QRegistroVacinacao.registroVacinacao.estrategiaVacinacao(), QEstrategiaVacinacao.estrategiaVacinacao)
            .leftJoin(QRegistroVacinacao.registroVacinacao.grupoAtendimento(), QGrupoAtendimento.grupoAtendimento)
            .leftJoin(QRegistroVacinacao.registroVacinacao.viaAdministracao(), QViaAdministracaoVacina.viaAdministracaoVacina)
            .leftJoin(QRegistroVacinacao.registroVacinacao.localAplicacao(), QLocalAplicacaoVacinacao.localAplicacaoVacinacao)
            .leftJoin(QRegistroVacinacao.registroVacinacao.lote(), QImunobiologicoLote.imunobiologicoLote)
            .leftJoin(QRegistroVacinacao.registroVacinacao.cid10MotivoIndicacao(), QCid10.cid10)
            .leftJoin(QRegistroVacinacao.registroVacinacao.cboPrescritor(), qCboPrescritor)
            .leftJoin(QImunobiologicoLote.imunobiologicoLote.fabricante(), QImunobiologicoFabricante.imunobiologicoFabricante)
            .join(QVacinacao.vacinacao.atendProf(), QAtendimentoProfissional.atendimentoProfissional)
            .join(QAtendimentoProfissional.atendimentoProfissional.lotacao(), QLotacao.lotacao)
            .join(QLotacao.lotacao.cbo(), QCbo.cbo)
            .join(QLotacao.lotacao.profissional(), QProfissional.profissional)
            .join(QLotacao.lotacao.unidadeSaude(), QUnidadeSaude.unidadeSaude)

            .where(QProntuario.prontuario.id.eq(input.prontuarioId))
            .where(QImunobiologico.imunobiologico.id.eq(input.imunobiologicoId))
            .where(QDoseImunobiologico.doseImunobiologico.id.eq(input.doseId))
        // When an attendance id to exclude is given, the block adds a filter that drops
        // vaccinations registered in that attendance. Otherwise no extra condition is added.
        notNull(input.atendimentoProfissionalIdExcluir) { query.where(QVacinacao.vacinacao.idAtendProf.ne(it)) }
        // Sorts by attendance end time, latest first. Ties are broken by the higher registration
        // id, so two doses from attendances ending at the same moment list id 20 before id 15.
        query.orderBy(
            QAtendimentoProfissional.atendimentoProfissional.dataHorarioFim.desc(),
            QRegistroVacinacao.registroVacinacao.id.desc(),
        )

        // Returns all matching rows without paging. The result is an empty list when nothing
        // matches.
        return query.fetch()
    }
}
