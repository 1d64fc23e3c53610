/*
 * Assembles installation and runtime information into one InfoDto: values read from Configuracao,
 * build version and commit, transport version, analytics and Sentry settings, and feature flags.
 * The flag list is built once in init after injection and reused by loadInfo and loadFlags, so it
 * is a startup snapshot. Configuration values are re-read on each loadInfo call. It also derives a
 * key from a CPF through the activation authorizer.
 */
package br.ufsc.bridge.pec.backend.module.info.service

import br.ufsc.bridge.pec.backend.app.config.profiles.RuntimeEnvironment
import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.ativacao.authorizer.AtivacaoPecAuthorizer
import br.ufsc.bridge.pec.backend.module.ativacao.util.NetworkUtil
import br.ufsc.bridge.pec.backend.module.info.model.AnalyticsConfigDto
import br.ufsc.bridge.pec.backend.module.info.model.FlagInfo
import br.ufsc.bridge.pec.backend.module.info.model.InfoDto
import br.ufsc.bridge.pec.backend.module.info.model.SentryConfigDto
import br.ufsc.bridge.pec.backend.transport.version.TransportVersionEnum

import javax.annotation.PostConstruct

import org.springframework.beans.factory.annotation.Value
import org.springframework.boot.info.BuildProperties
import org.springframework.stereotype.Component

@Component
class InfoService(
        private val buildProperties: BuildProperties,
        private val configuracao: Configuracao,
        private val ativacaoPecAuthorizer: AtivacaoPecAuthorizer,
        private val bridgeProperties: BridgeProperties,
        private val flags: Flags,
        private val runtimeEnvironment: RuntimeEnvironment,
        @Value("\${sentry.enabled:false}")
        private val sentryEnabled: Boolean = false,
) {

    @Value("\${bridge.esus.connected:false}")
    private val oldPecConnected: Boolean = true

    @Value("\${bridge.pec.bi.rocksdb-enabled:true}")
    private val rocksdbEnabled: Boolean = true

    /**
     * Built once during construction from the injected sentryEnabled constructor argument.
     */
    private val sentryConfig: SentryConfigDto = SentryConfigDto(sentryEnabled, "https://mockToken@mock.sentry.io/1")

    private lateinit var flagInfo: List<FlagInfo>

    @PostConstruct
    private fun init() {
        // Each flag entry becomes FlagInfo(key ordinal, "<KEY>_ENABLED", value); for example a key
        // named X at ordinal 3 with value true gives FlagInfo(3, "X_ENABLED", true). The list is
        // then ordered by name.
        flagInfo = flags.loadFlags().map { FlagInfo(it.key.ordinal.toLong(), "${it.key.name}_ENABLED", it.value) }.sortedBy(FlagInfo::nome)
    }

    fun loadInfo(): InfoDto {
        val tipoInstalacao = configuracao.get(Configuracao.tipoInstalacao)
        val version = buildProperties.version
        val commit = buildProperties.get("commit")
        val instalacaoAtiva: Boolean = configuracao.get(Configuracao.instalacaoAtiva)
        val versaoBancoDados: String = configuracao.get(Configuracao.versaoBancoDados)
        val competenciaSigtap: String = configuracao.get(Configuracao.competenciaSigtap)
        val internetHabilitada: Boolean = configuracao.get(Configuracao.internetHabilitada)
        val uuidAplicacao: String = configuracao.get(Configuracao.uuidAplicacao)
        val treinamento: Boolean = configuracao.get(Configuracao.treinamento)
        val dto = analyticsConfig()
        val versao = TransportVersionEnum.getCurrent().asString()
        val list = loadFlags()
        // Null when no installation type is configured.
        val descricao = tipoInstalacao?.descricao
        val anexoArquivosHabilitado: Boolean = configuracao.get(Configuracao.anexoArquivosHabilitado)
        val frontendLogLevel = bridgeProperties.frontendLogLevel
        val linkInstalacao = configuracao.get(Configuracao.linkInstalacao)

        return InfoDto(competenciaSigtap, versaoBancoDados, oldPecConnected, descricao, tipoInstalacao, version, commit, internetHabilitada, instalacaoAtiva, uuidAplicacao, treinamento, dto, rocksdbEnabled, versao, list, anexoArquivosHabilitado, sentryConfig, frontendLogLevel, linkInstalacao)
    }

    /**
     * When analytics is off, only the sample rate is passed, leaving host and website id unset.
     */
    private fun analyticsConfig() : AnalyticsConfigDto {
        val analytics = bridgeProperties.analytics
        return if (!isAnalyticsEnabled()) {
            AnalyticsConfigDto(isEnabled = false, analytics.sampleRate)
        } else AnalyticsConfigDto(
                isEnabled = true,
                analytics.sampleRate,
                analytics.host,
                analytics.websiteId
        )

    }

    /**
     * Analytics is reported as enabled if the property is on or the environment is a pilot
     * installation, even when the property is off.
     */
    private fun isAnalyticsEnabled() = bridgeProperties.analytics.isEnabled || runtimeEnvironment.isInstalacaoPiloto

    fun generateChaveByCpf(cpf: String): String {
        // Passes -1, the CPF and this machine's hardware address from NetworkUtil to the
        // authorizer's generateSignKey.
        return ativacaoPecAuthorizer.generateSignKey(-1, cpf, NetworkUtil.getHardwareAddress())
    }

    /**
     * Calling this before init has run throws UninitializedPropertyAccessException, because
     * flagInfo is lateinit.
     */
    fun loadFlags() = flagInfo
}
