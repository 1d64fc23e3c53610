/*
 * Validates turning one digital-signature service on or off. Only turning on is checked, against
 * the stored signature switch.
 */
package br.ufsc.bridge.pec.backend.module.configuracao.conexao.validator

import br.ufsc.bridge.pec.backend.config.Configuracao
import br.ufsc.bridge.pec.backend.module.configuracao.featurestate.model.TipoConfiguracaoFeatureStateEnum
import br.ufsc.bridge.pec.backend.validation.Validator
import org.springframework.stereotype.Component

/**
 * A service of the digital signature (sending documents to the citizen or to the RNDS, signing the records) is turned
 * on only while the digital signature itself is on; turning it off is always allowed.
 */
@Component
class HabilitarServicoAssinaturaDigitalValidator(
    private val configuracao: Configuracao,
) {

    fun validate(habilitado: Boolean, tipo: TipoConfiguracaoFeatureStateEnum): Validator<TipoConfiguracaoFeatureStateEnum> {
        val errors = Validator.of(tipo)
        // A null stored switch counts as off. tipo is only the validated object and never changes
        // the outcome.
        if (habilitado && configuracao.get(Configuracao.prescricaoDigitalHabilitado) != true) {
            errors.error("Para habilitar este serviço é necessário habilitar a assinatura digital.")
        }
        return errors
    }
}
