package br.ufsc.bridge.pec.backend.module.atividadecoletiva.validator

import br.ufsc.bridge.pec.backend.module.atividadecoletiva.model.AtividadeColetivaInput
import kotlin.reflect.KProperty1

// Property reference used by validateLotacoes
internal object ValidateLotacoes3LotacaoResponsavelId : KProperty1<AtividadeColetivaInput, Long> by AtividadeColetivaInput::lotacaoResponsavelId
