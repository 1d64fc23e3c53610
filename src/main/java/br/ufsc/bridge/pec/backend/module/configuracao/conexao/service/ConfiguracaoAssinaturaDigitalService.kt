/*
 * Keeps two kinds of state: the signature switch and credentials in Configuracao, and three
 * feature states read and written through featureStateService. save writes only the switch, audits
 * it and rereads; the credentials are written only by updateToken. The feature-state toggles hand
 * persistence to featureStateService. checkDocumentosEnvioCidadaoEnabled turns a disabled state
 * into an HTTP forbidden error.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.service

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal
import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.integration.model.auditoria.AuditoriaEventoDto
import br.ufsc.bridge.pec.backend.module.auditoria.service.AuditoriaService
import br.ufsc.bridge.pec.backend.module.configuracao.conexao.model.ConfiguracaoAssinaturaDigitalDto
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.ConfiguracaoFeatureStateDto
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.TipoConfiguracaoFeatureStateEnum
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.service.ConfiguracaoFeatureStateService
import br.ufsc.bridge.pec.backend.module.graphql.configuracao.conexao.model.AlterarConfiguracaoAssinaturaDigitalInput
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import br.ufsc.bridge.pec.model.auditoria.AuditoriaEventosTipoEnum
import org.springframework.stereotype.Service
import org.springframework.transaction.annotation.Transactional
import java.time.Clock
import java.time.LocalDate

/**
 * The digitally signed documents: sending them to the citizen, signing the records and sending them to the RNDS. Each
 * is a feature state that the installation's administrator turns on or off.
 */
@Service
class ConfiguracaoAssinaturaDigitalService(
    private val featureStateService: ConfiguracaoFeatureStateService,
    private val configuracao: Configuracao,
    private val clock: Clock,
    private val auditoriaService: AuditoriaService,
) {

    /**
     * A null stored switch reads as off.
     */
    fun load(): ConfiguracaoAssinaturaDigitalDto = ConfiguracaoAssinaturaDigitalDto(
        configuracao.get(Configuracao.prescricaoDigitalHabilitado) == true,
        configuracao.get(Configuracao.prescricaodigitalUsuario),
    )

    /**
     * The signature server's client signs each request with the stored user and password: turning the signature on
     * stores the ones given.
     */
    fun updateToken(input: AlterarConfiguracaoAssinaturaDigitalInput) {
        // Turning off leaves the stored user and password in place.
        if (input.habilitado) {
            configuracao.set(Configuracao.prescricaodigitalUsuario, input.usuario)
            configuracao.set(Configuracao.prescricaodigitalSenha, input.senha)
        }
    }

    @Transactional
    fun save(input: AlterarConfiguracaoAssinaturaDigitalInput, principal: UserPrincipal): ConfiguracaoAssinaturaDigitalDto {
        // The switch is written first and then audited. The audit text depends only on the
        // requested value, so saving the same value twice records two events.
        configuracao.set(Configuracao.prescricaoDigitalHabilitado, input.habilitado)
        auditoriaService.audit(
            AuditoriaEventoDto.builder()
                .tipo(AuditoriaEventosTipoEnum.ACAO)
                .detalhes(if (input.habilitado) "Habilitação de assinatura digital." else "Desabilitação de assinatura digital.")
                .build(),
            principal,
        )
        // Rereads so the caller sees the stored switch and user, and never the password.
        return load()
    }

    /**
     * Each of these reads its feature state afresh on every call.
     */
    fun isDocumentosEnvioCidadaoEnabled(): Boolean = isEnabled(TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_ENVIO_CIDADAO)

    fun isAssinaturaRegistrosEnabled(): Boolean = isEnabled(TipoConfiguracaoFeatureStateEnum.ASSINATURA_REGISTROS)

    fun isDocumentosRndsEnabled(): Boolean = isEnabled(TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_RNDS)

    /**
     * A guard for callers about to send documents to the citizen; it returns normally when the
     * state is on.
     */
    fun checkDocumentosEnvioCidadaoEnabled() {
        if (!isDocumentosEnvioCidadaoEnabled()) {
            throw HttpForbidden("O envio de documentos assinados digitalmente ao cidadão não está habilitado.")
        }
    }

    fun alterarDocumentosEnvioCidadao(habilitado: Boolean, principal: UserPrincipal): ConfiguracaoFeatureStateDto =
        featureStateService.save(habilitado, TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_ENVIO_CIDADAO, principal)

    /**
     * Turning the signing of records on also records the day it was turned on.
     */
    @Transactional
    fun alterarAssinaturaRegistros(habilitado: Boolean, principal: UserPrincipal): ConfiguracaoFeatureStateDto {
        // Turning off keeps the stored date, and turning on again overwrites it. After on, off,
        // on, the date is that of the last turning on.
        if (habilitado) {
            // The day comes from the injected Clock, so it follows that clock's zone.
            configuracao.set(Configuracao.dataAtivacaoAssinaturaRegistros, LocalDate.now(clock))
        }
        // The date is written before the feature state, within the same transaction.
        return featureStateService.save(habilitado, TipoConfiguracaoFeatureStateEnum.ASSINATURA_REGISTROS, principal)
    }

    fun alterarDocumentosRnds(habilitado: Boolean, principal: UserPrincipal): ConfiguracaoFeatureStateDto =
        featureStateService.save(habilitado, TipoConfiguracaoFeatureStateEnum.DOCUMENTOS_RNDS, principal)

    /**
     * Loads the whole feature state and keeps only its habilitado flag.
     */
    private fun isEnabled(tipo: TipoConfiguracaoFeatureStateEnum): Boolean = featureStateService.load(tipo).habilitado
}
