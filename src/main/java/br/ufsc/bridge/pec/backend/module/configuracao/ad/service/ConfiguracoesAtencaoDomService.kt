/*
 * Handles a municipality's home care configuration. It reads the configuration or creates it on
 * first use, pages its attendance settings and eligible teams, saves the appointment duration and
 * the team settings, and deletes settings. Every write is also audited through
 * ConfiguracoesAtencaoDomAuditor. All methods run in a transaction, with the pure reads marked
 * read-only.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.ad.service

import br.ufsc.bridge.pec.backend.module.auditoria.model.AuditoriaTipoAcao
import br.ufsc.bridge.pec.backend.module.configuracao.ad.ConfigAtencaoDomiciliarInsert
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.ConfiguracaoAtencaoDomByLocalidadeQuery
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.ConfiguracoesAtencaoDomAuditor
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.ConfiguracoesAtendimentoDomDelete
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.ConfiguracoesAtendimentoDomPagingQuery
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.ConfiguracoesAtendimentoDomSave
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.EquipesByTipoListQuery
import br.ufsc.bridge.pec.backend.module.configuracao.ad.command.UpdateDuracaoAgendamentoAtencaoDom
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.ConfigAtendimentoDomInput
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.DuracaoAgendamentoAtencaoDomDto
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.DuracaoAgendamentoAtencaoDomInput
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.ConfiguracoesAtendimentosDomInput
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.ad.model.EquipeADInput
import br.ufsc.bridge.pec.model.configuracao.CfgAtencaoDomiciliar
import br.ufsc.bridge.pec.model.configuracao.ConfiguracoesAtendimentosDomiciliares
import br.ufsc.bridge.pec.model.enums.TipoConfiguracoesAtendimentosDomiciliares
import br.ufsc.bridge.pec.model.equipe.Equipe
import org.springframework.data.domain.Page
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional

/**
 * The municipality's home care setting: the duration of its appointments and which teams support or may attend the
 * citizens of which.
 */
@Service
@Transactional
class ConfiguracoesAtencaoDomService(
    private val byLocalidadeQuery: ConfiguracaoAtencaoDomByLocalidadeQuery,
    private val insert: ConfigAtencaoDomiciliarInsert,
    private val pagingQuery: ConfiguracoesAtendimentoDomPagingQuery,
    private val equipesByTipoListQuery: EquipesByTipoListQuery,
    private val save: ConfiguracoesAtendimentoDomSave,
    private val delete: ConfiguracoesAtendimentoDomDelete,
    private val updateDuracao: UpdateDuracaoAgendamentoAtencaoDom,
    private val auditor: ConfiguracoesAtencaoDomAuditor,
) {

    /**
     * The municipality's setting, made with the default duration the first time it is asked for.
     */
    fun getConfiguracaoAD(localidadeId: Long): CfgAtencaoDomiciliar =
        byLocalidadeQuery.execute(localidadeId) ?: run {
            // After the insert, the configuration is read again through the same query that found
            // nothing, within the same transaction.
            insert.execute(localidadeId)
            byLocalidadeQuery.execute(localidadeId)
        }

    /**
     * A read-only transaction replaces the class-level read-write one; a null input is passed
     * straight to the query.
     */
    @Transactional(readOnly = true)
    fun getPageConfiguracoesAtendimentoDom(
        input: ConfiguracoesAtendimentosDomInput?,
        tipo: TipoConfiguracoesAtendimentosDomiciliares,
        idConfigAD: Long,
    ): Page<ConfiguracoesAtendimentosDomiciliares> = pagingQuery.execute(input, tipo, idConfigAD)

    /**
     * A read-only transaction; the type description and municipality go to the query unchanged.
     */
    @Transactional(readOnly = true)
    fun getListEquipesAD(input: EquipeADInput, localidadeId: Long, descricaoTipoEquipe: String): Page<Equipe> =
        equipesByTipoListQuery.execute(input, localidadeId, descricaoTipoEquipe)

    /**
     * The duration is written on the municipality's configuration, which is created first if
     * absent.
     */
    fun saveDuracaoAgendamentoAtencaoDom(input: DuracaoAgendamentoAtencaoDomInput, localidadeId: Long): DuracaoAgendamentoAtencaoDomDto {
        val config = getConfiguracaoAD(localidadeId)
        // The previous duration is captured before updateDuracao runs on the same config, so the
        // audit gets both values, such as 30 before and 45 after.
        val anterior = config.tempoDuracaoConsulta
        val duracao = updateDuracao.execute(input, config)
        // The audit is tied to the municipality through the IBGE code of the configuration's
        // localidade.
        auditor.auditDuracao(duracao, anterior, config.localidade.ibge)
        return DuracaoAgendamentoAtencaoDomDto(duracao)
    }

    fun saveConfiguracoesAtendimentosDom(
        input: ConfigAtendimentoDomInput,
        localidadeId: Long,
        tipo: TipoConfiguracoesAtendimentosDomiciliares,
    ): ConfiguracoesAtendimentosDomiciliares {
        // Going through getConfiguracaoAD creates the municipality's configuration first when it
        // is absent, so a setting always has a parent configuration.
        val config = save.execute(input, getConfiguracaoAD(localidadeId), tipo)
        // Every save made here is audited with the CREATE action.
        auditor.auditConfiguracoesAd(config, AuditoriaTipoAcao.CREATE)
        return config
    }

    /**
     * Audited before it is removed, while the teams can still be read.
     */
    fun remove(idConfig: Long) {
        // Only the id is given to the auditor here, whereas a save passes the saved entity.
        auditor.auditConfiguracoesAd(idConfig, AuditoriaTipoAcao.REMOVE)
        delete.execute(idConfig)
    }
}
