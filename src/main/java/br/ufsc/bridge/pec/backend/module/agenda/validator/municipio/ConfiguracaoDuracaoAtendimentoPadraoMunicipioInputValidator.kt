/*
 * Validates the municipality's default appointment length in one chain of platform Rules: required
 * first, then a range whose ends come from DuracaoAgendamentoEnum.PADRAO.
 */
package br.ufsc.bridge.pec.backend.module.agenda.validator.municipio

import br.ufsc.bridge.pec.backend.module.agenda.model.DuracaoAgendamentoEnum
import br.ufsc.bridge.pec.backend.module.configuracao.municipal.prontuario.model.DuracaoAtendimentoPadraoMunicipioInput
import br.ufsc.bridge.pec.backend.validation.Validator
import br.ufsc.bridge.platform.validation.rules.Rules

import org.springframework.stereotype.Component

/**
 * The municipality's default length of an appointment: required, within the bounds of a booking's length.
 */
@Component
class ConfiguracaoDuracaoAtendimentoPadraoMunicipioInputValidator {

    /**
     * Both checks run on the same property; with !!, a PADRAO entry lacking either bound throws
     * here instead of giving a validation error.
     */
    fun validate(input: DuracaoAtendimentoPadraoMunicipioInput): Validator<DuracaoAtendimentoPadraoMunicipioInput> =
        Validator.of(input)
            .check(DuracaoAtendimentoPadraoMunicipioInput::duracaoAtendimentoPadraoMunicipio, Rules.required)
            .check(
                DuracaoAtendimentoPadraoMunicipioInput::duracaoAtendimentoPadraoMunicipio,
                Rules.range(DuracaoAgendamentoEnum.PADRAO.minimoEmMinutos!!, DuracaoAgendamentoEnum.PADRAO.maximoEmMinutos!!),
            )
}
