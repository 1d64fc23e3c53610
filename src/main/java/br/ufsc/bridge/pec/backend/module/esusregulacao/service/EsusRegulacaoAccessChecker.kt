/*
 * Decides whether the e-SUS Regulação integration may be used, by combining a feature flag, an
 * application property and the municipality's certificate settings. `check` runs the module test
 * first, then the certificate test for the authenticated user's municipality, and throws
 * `HttpForbidden` on the first one that fails.
 */
package br.ufsc.bridge.pec.backend.module.esusregulacao.service

import br.ufsc.bridge.pec.backend.app.config.properties.BridgeProperties
import br.ufsc.bridge.pec.backend.app.config.properties.flags.Flags
import br.ufsc.bridge.pec.backend.app.config.properties.flags.aspect.FlagPath
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.certificado.service.ConfiguracaoCertificadoService
import br.ufsc.bridge.pec.backend.security.Auth
import br.ufsc.bridge.pec.backend.security.exception.HttpForbidden
import org.springframework.stereotype.Component
import java.time.Clock

@Component
class EsusRegulacaoAccessChecker(
    private val flags: Flags,
    private val properties: BridgeProperties,
    private val configuracaoCertificadoService: ConfiguracaoCertificadoService,
    private val auth: Auth,
    private val clock: Clock,
) {
    /**
     * True only when both the flag and `esusRegulacao.enabled` are on; a missing
     * `integracoesExternas` or `esusRegulacao` section makes the safe call yield null, which is
     * not equal to true.
     */
    fun isModuloHabilitado(): Boolean {
        return flags.isEnabled(FlagPath.API_ESUS_REGULACAO) &&
            properties.integracoesExternas?.esusRegulacao?.enabled == true
    }

    fun isCertificadoConfigurado(municipioId: Long?): Boolean {
        // Without a municipality there is nothing to look up, so the certificate counts as not
        // configured.
        if (municipioId == null) {
            return false
        }

        val configuracaoCertificado = configuracaoCertificadoService.loadConfiguracaoCertificadoHabilitado(municipioId)
        // Needs a loaded configuration with `esusRegulacaoHabilitado` set and an expiry strictly
        // after the injected clock's current instant; an expiry equal to now, or a null expiry,
        // gives false.
        return configuracaoCertificado?.esusRegulacaoHabilitado == true &&
            configuracaoCertificado.dataValidadeCertificado?.isAfter(clock.instant()) == true
    }

    fun check() {
        if (!isModuloHabilitado()) {
            throw HttpForbidden("Integração com o e-SUS Regulação não está habilitada.")
        }

        // Only reached when the module is enabled, so the user's municipality is read only at this
        // point.
        if (!isCertificadoConfigurado(auth.get().acesso.municipioId)) {
            throw HttpForbidden("Certificado do e-SUS Regulação não configurado ou vencido.")
        }
    }
}
